package com.alletec.net.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alletec.net.pa.business.PeldeRiaCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image, keeps it in the app cache and hands it out as a content Uri for sharing.
 * Each step gives null when the one before failed, so a failed download ends in a null Uri.
 */
public class FileUtil {

    /**
     * Opens the image at the url; call it off the main thread. Null when it cannot be read.
     */
    public static InputStream getImageInputStream(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // 10 s each for connecting and for reading. A timeout is an IOException, so it also
            // ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The caller owns the returned stream; saveBitmap closes it.
            return connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the stream and writes it as PNG to fileName.png in the app cache, then closes it.
     */
    public static File saveBitmap(InputStream in, String fileName) {
        if (in == null) return null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that is not an image.
            if (bitmap == null) return null;
            // The same fileName overwrites the earlier file in the cache.
            File file = new File(PeldeRiaCenter.getApplication().getCacheDir(), fileName + ".png");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally so the file handle is released even when compress throws.
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The input is closed on every path, including the early return for an undecodable
            // stream.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Adds an image file to the media store, whose content Uri any app may read, so no
     * FileProvider is needed. Only image types are shared this way; other types give null.
     */
    public static Uri getFileUri(Activity activity, @ShareContentType String contentType, File file) {
        if (file == null || !file.exists() || !contentType.startsWith("image/")) return null;
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            // insertImage gives null when the store refuses the insert.
            return uri == null ? null : Uri.parse(uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
