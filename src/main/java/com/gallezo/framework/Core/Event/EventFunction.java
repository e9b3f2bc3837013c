/*
 * Handler type for EventManager; a thrown JSONException is logged by emit, and the other handlers
 * still run.
 */
package com.gallezo.framework.Core.Event;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventFunction {
    void call(String name, JSONObject data) throws JSONException;
}
