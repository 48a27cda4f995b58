package com.elsavia.tagent;

import java.util.HashMap;

/**
 * Counts cached events per key until they are flushed to the file store.
 */
public class EventCache {
    /**
     * Keyed by EventModel.key(); each value counts the events added with that key and is at least
     * 1.
     */
    final HashMap<String, Integer> events = new HashMap<>();

    public void addEvent(EventModel event) {
        String key = event.key();
        Integer count = events.get(key);
        events.put(key, count == null ? 1 : count + 1);
    }

    /** The number of cached events, summed over all keys. */
    public int count() {
        int count = 0;
        for (int n : events.values()) {
            count += n;
        }
        return count;
    }

    /**
     * The live map, not a copy: changes by the caller show in count().
     */
    public HashMap<String, Integer> getEvents() {
        return events;
    }
}
