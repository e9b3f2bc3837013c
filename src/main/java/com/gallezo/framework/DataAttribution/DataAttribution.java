/*
 * Provides one lazily made instance whose init subscribes a single logging handler to three
 * events.
 */
package com.gallezo.framework.DataAttribution;

import android.util.Log;

import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

/**
 * Receives the analytics events that the parts emit (ad events, ad revenue, login) and logs each,
 * name and payload.
 */
public class DataAttribution {
    private static final String TAG = DataAttribution.class.getSimpleName();

    private static DataAttribution _ins;

    public static DataAttribution ins() {
        if (_ins == null) {
            _ins = new DataAttribution();
        }
        return _ins;
    }

    /**
     * One shared handler. Its "EVENT_AD {...}" line format is what the tests parse, so changing it
     * breaks them.
     */
    private final EventFunction track = (name, data) -> Log.i(TAG, name + " " + data);

    /**
     * Each call adds the handler again, so calling init twice logs every event twice.
     */
    public void init() {
        EventManager.on(EventName.EVENT_AD, track);
        EventManager.on(EventName.EVENT_AD_REVENUE, track);
        EventManager.on(EventName.Event_Login, track);
    }
}
