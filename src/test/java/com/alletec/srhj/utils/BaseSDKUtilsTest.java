/*
 * Checks, under Robolectric, that BaseSDKUtils reads manifest meta-data (a missing key gives an
 * empty string rather than null), hashes text to lowercase-hex MD5, and builds the device id as
 * the uppercased MD5 of the Android id followed by the build serial.
 */
package com.alletec.srhj.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSDKUtilsTest {

    @Test
    public void readsManifestMetaDataAndHashesTheDeviceId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("10001", BaseSDKUtils.getMetaParam(context, "PA_APP_KEY"));
        assertEquals("", BaseSDKUtils.getMetaParam(context, "NO_SUCH_KEY"));

        // The expected value is the standard MD5 digest of "abc", so this pins both the algorithm
        // and the lowercase hex output.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BaseSDKUtils.toMD5("abc"));
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The expected id is recomputed from the same two inputs, so the check holds whatever
        // Robolectric returns for them.
        assertEquals(BaseSDKUtils.toMD5(androidId + Build.SERIAL).toUpperCase(), BaseSDKUtils.getUniqueId(context));
    }
}
