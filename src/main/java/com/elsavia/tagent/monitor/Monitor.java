package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Debug counters of the agent, kept in small files so they survive restarts: events left in the
 * cache at the last upload report (on_event.log), lines saved (save_file.log) and lines loaded for
 * upload (get_file.log) since then, and a log of the reports (upl_suc.log).
 */
public class Monitor {
    /**
     * Null until init, which must run before any count is read or written.
     */
    private static File dir;

    public static void init(Context ctx) {
        dir = new File(ctx.getFilesDir(), "tagent_monitor");
        dir.mkdirs();
    }

    public static int getEventCount() {
        return readCount("on_event.log");
    }

    public static int getSaveCount() {
        return readCount("save_file.log");
    }

    public static int getGetCount() {
        return readCount("get_file.log");
    }

    static int readCount(String name) {
        try (RandomAccessFile in = new RandomAccessFile(new File(dir, name), "r")) {
            // A missing file reads as 0; the file holds one number from writeCount.
            return Integer.parseInt(in.readLine().trim());
        } catch (IOException e) {
            return 0;
        }
    }

    public static void writeCount(String name, int count) {
        // Overwrites, so the file holds only the latest count.
        write(name, String.valueOf(count), false);
    }

    /** Appends one line. */
    public static void writeLog(String name, String line) {
        // Append mode: the log grows by one line per call.
        write(name, line + "\n", true);
    }

    private static void write(String name, String text, boolean append) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), append)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // A lost debug count.
        }
    }
}
