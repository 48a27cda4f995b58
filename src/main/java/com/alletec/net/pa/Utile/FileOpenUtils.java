/*
 * Writes and reads whole text files as UTF-8; readFromeSDCard opens a FileInputStream and hands it
 * to readText, which then owns the stream and closes it.
 */
package com.alletec.net.pa.Utile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileOpenUtils {

    /** Writes content (UTF-8) to dir/fileName, creating dir and replacing any older file. */
    public static void saveToSDCard(String fileName, String dir, String content) throws IOException {
        File folder = new File(dir);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; only a folder still missing after mkdirs throws.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readFromeSDCard(String path) throws IOException {
        return readText(new FileInputStream(path));
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end, not per 4096-byte chunk, keeps multi-byte UTF-8 characters
            // that span two reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
