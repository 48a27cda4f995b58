package com.elsavia.tagent;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps flushed events as encrypted files under the app's files dir, at most fileLimit of them
 * (the oldest go first). Files handed out by loadEvents are deleted only after an upload succeeds.
 */
public class FileStore {

    public interface Listener {
        /** A file was written and waits for upload. */
        void onReady();
    }

    Listener listener;
    int fileLimit;
    final Encryptor encryptor = new Encryptor();
    final File dir;
    private final List<File> loaded = new ArrayList<>();

    public FileStore(Context ctx, TagentConfig config) {
        dir = new File(ctx.getFilesDir(), "tagent_events");
    }

    /** Files in the order written: their names are the write times. */
    private List<File> files() {
        File[] files = dir.listFiles();
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        // Names are millisecond times, so sorting by path is write order while the times have the
        // same number of digits.
        Collections.sort(list);
        return list;
    }

    public boolean writeToFile(byte[] data) {
        dir.mkdirs();
        List<File> files = files();
        // Deletes the oldest so that, with the new file, at most fileLimit remain; a limit of 0 or
        // less counts as 1. With limit 3 and 5 files, 3 are deleted and 2 kept plus the new one.
        for (int i = 0; i <= files.size() - Math.max(fileLimit, 1); i++) {
            files.get(i).delete();
        }
        long time = System.currentTimeMillis();
        File file;
        // A name already taken moves on a millisecond, so two writes in the same millisecond don't
        // overwrite each other.
        while ((file = new File(dir, time + ".ev")).exists()) {
            time++;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // Removes the partial file so a later load doesn't read it.
            file.delete();
            return false;
        }
        if (listener != null) {
            listener.onReady();
        }
        return true;
    }

    /** The decrypted lines of all stored files, oldest first. */
    public List<String> loadEvents() {
        // Only files listed in this load are deleted by deleteLoaded; a file written after this
        // call stays.
        loaded.clear();
        List<String> events = new ArrayList<>();
        for (File file : files()) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                String text = encryptor.decrypt(new String(data, "UTF-8"));
                // A file that doesn't decrypt adds no lines but is still marked loaded, so the
                // next successful upload deletes it.
                if (text != null) {
                    for (String line : text.split("\n")) {
                        if (!line.isEmpty()) {
                            events.add(line);
                        }
                    }
                }
                // A file that fails to read isn't marked, so it stays on disk.
                loaded.add(file);
            } catch (IOException e) {
                // Left for the next load.
            }
        }
        return events;
    }

    /** Deletes the files of the last loadEvents, once their events are uploaded. */
    void deleteLoaded() {
        for (File file : loaded) {
            file.delete();
        }
        loaded.clear();
    }
}
