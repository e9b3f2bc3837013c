/*
 * String keys for EventManager; each value equals its constant's name, and any events that share a
 * string share handlers.
 */
package com.gallezo.framework.Core.Event;

public class EventName {
    /**
     * The payload's CALL_BACK value names the JS function and its other keys form the argument, so
     * {"CALL_BACK":"f","x":1} becomes f({"x":1}).
     */
    public static final String Event_JS_CALL_BACK = "Event_JS_CALL_BACK";
    public static final String EVENT_AD = "EVENT_AD";
    public static final String EVENT_AD_REVENUE = "EVENT_AD_REVENUE";
    public static final String Event_Login = "Event_Login";
    public static final String ACTIVITY_ON_CREATE = "ACTIVITY_ON_CREATE";
    public static final String ACTIVITY_ON_START = "ACTIVITY_ON_START";
    public static final String ACTIVITY_ON_RESUME = "ACTIVITY_ON_RESUME";
    public static final String ACTIVITY_ON_PAUSE = "ACTIVITY_ON_PAUSE";
    public static final String ACTIVITY_ON_STOP = "ACTIVITY_ON_STOP";
    public static final String ACTIVITY_ON_DESTROY = "ACTIVITY_ON_DESTROY";
    public static final String ACTIVITY_ON_RESULT = "ACTIVITY_ON_RESULT";
}
