package com.alletec.net.utils;

import java.io.File;

public class FileUtils {

    /**
     * Creates the folder and any missing parents; an existing folder is left as it is.
     */
    public static void makeDirs(String dirPath) {
        // A path naming an existing plain file is also left alone, since exists() is true for it.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
