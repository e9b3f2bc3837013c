/*
 * Handlers live in a static map for the whole process, so they outlast any single activity.
 */
package com.gallezo.framework.Core.Event;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events between the parts. Handlers of a name run in the order they were added, on the
 * emitter's thread; a handler that throws is logged and the others still run.
 */
public class EventManager {
    private static final String TAG = EventManager.class.getSimpleName();

    private static final Map<String, List<EventFunction>> handlers = new ConcurrentHashMap<>();

    public static void on(String name, EventFunction function) {
        // computeIfAbsent is atomic on this map, so threads adding the first handlers of a name
        // share one list; adding the same function twice makes it run twice per emit.
        handlers.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(function);
    }

    public static void emit(String name, JSONObject data) {
        // The loop walks a snapshot of the list, so a handler added during an emit first runs at
        // the next emit; a name with no handlers does nothing.
        List<EventFunction> list = handlers.get(name);
        if (list == null) return;
        for (EventFunction function : list) {
            try {
                function.call(name, data);
            } catch (Exception e) {
                Log.e(TAG, "handler of " + name + " failed", e);
            }
        }
    }
}
