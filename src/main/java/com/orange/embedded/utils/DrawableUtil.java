/*
 * Builds GradientDrawable backgrounds from colour strings, with sizes given in dp and converted
 * through PeldeRiaCenter's context. Each short overload fills in defaults (stroke width -1, empty
 * stroke colour, and a shape) and then delegates to the five-argument createShape. That method
 * converts sizes, parses colours and applies them.
 */
package com.orange.embedded.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.AbScreenUtils;

/**
 * 对ShapeDrawable常用操作进行简化
 */
public class DrawableUtil {

    /**
     * Filled rounded rectangle with no border.
     */
    public static GradientDrawable createShape(int corner, String solidColor) {
        int strokeWidth = -1;
        int shape = GradientDrawable.RECTANGLE;
        String strokeColor = "";
        return createShape(strokeWidth, corner, shape, strokeColor, solidColor);
    }

    /**
     * 填充色的圆角矩形，无边框
     * @param corner
     * @param solidColor
     * @return
     */
    public static GradientDrawable createSelector(int corner, String solidColor) {
        // Builds exactly the same drawable as the two-argument createShape.
        int strokeWidth = -1;
        int shape = GradientDrawable.RECTANGLE;
        String strokeColor = "";
        return createShape(strokeWidth, corner, shape, strokeColor, solidColor);
    }

    /**
     * 常用图形创建
     * @param strokeWidth 边框宽度
     * @param corner 圆角
     * @param shape 图形
     * @param strokeColor 描边颜色
     * @param solidColor 填充色
     * @return
     */
    public static GradientDrawable createShape(int strokeWidth, int corner, int shape,
                                               String strokeColor, String solidColor) {
        // Only positive sizes are converted to pixels, so -1 and 0 pass through unchanged and -1
        // can still mean "no stroke" below.
        if (strokeWidth > 0) {
            strokeWidth = AbScreenUtils.dp2px(PeldeRiaCenter.getContext(), strokeWidth);
        }
        if (corner > 0) {
            corner = AbScreenUtils.dp2px(PeldeRiaCenter.getContext(), corner);
        }
        // An empty strokeColor means no stroke colour; -1 is a real colour here (opaque white).
        int strokeColorInt = -1;
        if (!TextUtils.isEmpty(strokeColor)) {
            strokeColorInt = Color.parseColor(strokeColor);
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
        // anything other than "#RRGGBB", "#AARRGGBB" or a known colour name.
        int colorInt = Color.parseColor(solidColor);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorInt);
        gradientDrawable.setShape(shape);
        if (corner > 0) {
            gradientDrawable.setCornerRadius(corner);
        }

        // A stroke is drawn only when the width is not -1 and a stroke colour was given. A width
        // of 0 with a colour still calls setStroke.
        if (-1 != strokeWidth && !TextUtils.isEmpty(strokeColor)) {
            gradientDrawable.setStroke(strokeWidth, strokeColorInt);
        }

        return gradientDrawable;
    }

    /**
     * create an oval shape
     * @param solidColor
     * @return
     */
    public static GradientDrawable createShape(String solidColor) {
        int strokeWidth = -1;
        // A corner of -1 skips the radius, which an oval does not use anyway.
        int corner = -1;
        int shape = GradientDrawable.OVAL;
        String strokeColor = "";
        return createShape(strokeWidth, corner, shape, strokeColor, solidColor);
    }
}
