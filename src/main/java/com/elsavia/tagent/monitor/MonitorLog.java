package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

/**
 * Adds flushed and loaded lines to the monitor counters.
 */
public class MonitorLog {

    /** A flush saved one line per key of events. */
    public static void recordSave(HashMap<String, Integer> events) {
        // Adds keys, not events: one saved line per key, however many times that event occurred.
        Monitor.writeCount("save_file.log", Monitor.getSaveCount() + events.size());
    }

    /** An upload loaded these lines from the files. */
    public static void record(List<String> lines) {
        // Files stay after a failed upload and are loaded again, so their lines are counted again
        // on the next load.
        Monitor.writeCount("get_file.log", Monitor.getGetCount() + lines.size());
    }
}
