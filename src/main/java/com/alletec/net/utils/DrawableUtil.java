package com.alletec.net.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alletec.net.pa.business.PeldeRiaCenter;

/**
 * Sizes passed in are dp and are converted with the shared context from PeldeRiaCenter, so that
 * context must be set before any call.
 */
public class DrawableUtil {
    /**
     * 创建一个矩形（无描边）
     *
     * @param roundRadius 圆角半径，单位dp
     * @param fillColor 填充色，16进制颜色值，如#FFFFFF
     */
    public static GradientDrawable createShape(int roundRadius, String fillColor) {
        // A stroke width of -1 together with an empty stroke colour means no stroke is drawn.
        return createShape(-1, roundRadius, GradientDrawable.RECTANGLE, "", fillColor);
    }

    /**
     * 创建一个圆形（无描边）
     *
     * @param fillColor 填充色，16进制颜色值，如#FFFFFF
     */
    public static GradientDrawable createShape(String fillColor) {
        // A radius of -1 is skipped, so no corners are set and the oval is sized by its bounds.
        return createShape(-1, -1, GradientDrawable.OVAL, "", fillColor);
    }

    /**
     * 创建一个矩形（无描边），与 createShape(roundRadius, fillColor) 相同
     *
     * @param roundRadius 圆角半径，单位dp
     * @param drawableColor 填充色，16进制颜色值，如#FFFFFF
     */
    public static GradientDrawable createSelector(int roundRadius, String drawableColor) {
        return createShape(-1, roundRadius, GradientDrawable.RECTANGLE, "", drawableColor);
    }

    /**
     * 创建一个形状
     *
     * @param strokeWidth 描边宽度，单位dp
     * @param roundRadius 圆角半径，单位dp
     * @param shape 形状  GradientDrawable.RECTANGLE为矩形，GradientDrawable.OVAL为椭圆
     * @param strokeColor 描边颜色，16进制颜色值，如#FFFFFF
     * @param fillColor 填充色，16进制颜色值，如#FFFFFF
     */
    public static GradientDrawable createShape(int strokeWidth, int roundRadius, int shape, String strokeColor, String fillColor) {
        // Only positive widths are converted from dp; zero and -1 are kept as they are.
        if (strokeWidth > 0) {
            strokeWidth = AbScreenUtils.dp2px(PeldeRiaCenter.getContext(), strokeWidth);
        }
        if (roundRadius > 0) {
            roundRadius = AbScreenUtils.dp2px(PeldeRiaCenter.getContext(), roundRadius);
        }
        // An empty stroke colour means none was given.
        int strokeColorInt = -1;
        if (!TextUtils.isEmpty(strokeColor)) {
            strokeColorInt = Color.parseColor(strokeColor);
        }
        // The fill colour is required; parseColor throws on an empty or badly formed string.
        int fillColorInt = Color.parseColor(fillColor);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColorInt);
        gd.setShape(shape);
        if (roundRadius > 0) {
            gd.setCornerRadius(roundRadius);
        }
        // The stroke is applied only when the width is not -1 and a colour was given, so a width
        // of 0 still calls setStroke.
        if (-1 != strokeWidth && !TextUtils.isEmpty(strokeColor)) {
            gd.setStroke(strokeWidth, strokeColorInt);
        }
        return gd;
    }
}
