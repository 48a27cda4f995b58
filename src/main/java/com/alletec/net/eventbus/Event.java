/*
 * Carries one bus message: an EventEnum id plus a string-keyed parameter map whose usual keys are
 * the KEY_ constants.
 */
package com.alletec.net.eventbus;

import java.util.HashMap;

public class Event {
    public EventEnum id;

    public HashMap<String, Object> params = new HashMap<>();

    public static final String KEY_BEAN = "bean";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_STATE = "state";


    /**
     * Builds an event with the given id and an empty params map.
     */
    public static Event CreateEvent(EventEnum eventId) {
        Event event = new Event();
        event.id = eventId;
        return event;
    }

}
