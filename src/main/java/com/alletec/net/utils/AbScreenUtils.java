package com.alletec.net.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alletec.net.core.DensityUtil;

/**
 * Screen sizes come from the current display metrics, so they follow the orientation.
 */
public class AbScreenUtils {

    /**
     * The dp value is passed to DensityUtil as given.
     */
    public static int dp2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * @param isDp true for the width in dp, false for pixels
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing by density gives dp: 1080 px at density 3.0 is 360 dp. Rounding takes
        // fractional densities to the nearest whole dp.
        return isDp ? Math.round(metrics.widthPixels / metrics.density) : metrics.widthPixels;
    }

    /**
     * @param isDp true for the height in dp, false for pixels
     */
    public static int getScreenHeight(Context context, boolean isDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return isDp ? Math.round(metrics.heightPixels / metrics.density) : metrics.heightPixels;
    }
}
