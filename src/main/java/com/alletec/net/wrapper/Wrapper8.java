/*
 * Returns the shared public Pictures directory on external storage through an API level 8
 * Environment call.
 */
package com.alletec.net.wrapper;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import java.io.File;

@TargetApi(Build.VERSION_CODES.FROYO)
class Wrapper8
{
    static File getExternalPicturesDirectory()
    {
        return Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    }
}
