package com.elsavia.tagent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Only name, id and arguments go into the key; time does not, so events that differ only in time
 * are counted together.
 */
public class EventModel {
    private final String eventName;
    private String eventId;
    private HashMap<String, String> argMap;
    private long time;

    public EventModel(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setArgMap(HashMap<String, String> argMap) {
        this.argMap = argMap;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The part of a stored line that identifies the event: name, id and the arguments in key
     * order, each "k=v" followed by "`". Events with the same key are counted together.
     */
    String key() {
        // A null id is written as the text "null".
        StringBuilder builder = new StringBuilder("ev_nm=").append(eventName).append("`ev_id=").append(eventId).append('`');
        if (argMap != null) {
            // Copied into a TreeMap so equal argument maps give the same key whatever the
            // HashMap's iteration order.
            for (Map.Entry<String, String> arg : new TreeMap<>(argMap).entrySet()) {
                builder.append(arg.getKey()).append('=').append(arg.getValue()).append('`');
            }
        }
        return builder.toString();
    }
}
