/*
 * Stand-in for the Chuanglan Shanyan one-key login SDK's auth-page look (ShanYanUIConfig and its
 * Builder; not served by any registry). The Builder keeps each value that it is given, under the
 * setter's name without "set" (several arguments as a list), and build() hands them over in values.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ShanYanUIConfig {
    public final Map<String, Object> values;

    private ShanYanUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object... value) {
            values.put(key, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height,
                                      int offsetX, int offsetY, boolean isBottom) {
            return put("dialogTheme", isDialog, width, height, offsetX, offsetY, isBottom);
        }
        public Builder setAuthBGImgPath(Drawable d) { return put("authBGImgPath", d); }
        public Builder setDialogDimAmount(float amount) { return put("dialogDimAmount", amount); }
        public Builder setAuthNavHidden(boolean hidden) { return put("authNavHidden", hidden); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setNavText(String text) { return put("navText", text); }
        public Builder setNavTextColor(int color) { return put("navTextColor", color); }
        public Builder setNavReturnImgPath(Drawable d) { return put("navReturnImgPath", d); }
        public Builder setNavReturnBtnWidth(int dp) { return put("navReturnBtnWidth", dp); }
        public Builder setNavReturnBtnHeight(int dp) { return put("navReturnBtnHeight", dp); }
        public Builder setNavReturnBtnOffsetRightX(int dp) {
            return put("navReturnBtnOffsetRightX", dp);
        }
        public Builder setLogoImgPath(Drawable d) { return put("logoImgPath", d); }
        public Builder setLogoWidth(int dp) { return put("logoWidth", dp); }
        public Builder setLogoHeight(int dp) { return put("logoHeight", dp); }
        public Builder setLogoOffsetY(int dp) { return put("logoOffsetY", dp); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumberSize(int sp) { return put("numberSize", sp); }
        public Builder setNumberBold(boolean bold) { return put("numberBold", bold); }
        public Builder setNumFieldOffsetY(int dp) { return put("numFieldOffsetY", dp); }
        public Builder setLogBtnText(String text) { return put("logBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return put("logBtnTextColor", color); }
        public Builder setLogBtnTextSize(int sp) { return put("logBtnTextSize", sp); }
        public Builder setLogBtnImgPath(Drawable d) { return put("logBtnImgPath", d); }
        public Builder setLogBtnOffsetY(int dp) { return put("logBtnOffsetY", dp); }
        public Builder setLogBtnWidth(int dp) { return put("logBtnWidth", dp); }
        public Builder setLogBtnHeight(int dp) { return put("logBtnHeight", dp); }
        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", name, url);
        }
        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", name, url);
        }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("appPrivacyColor", baseColor, linkColor);
        }
        public Builder setPrivacyText(String t1, String t2, String t3, String t4, String t5) {
            return put("privacyText", t1, t2, t3, t4, t5);
        }
        public Builder setPrivacyTextSize(int sp) { return put("privacyTextSize", sp); }
        public Builder setPrivacyOffsetX(int dp) { return put("privacyOffsetX", dp); }
        public Builder setPrivacyOffsetBottomY(int dp) { return put("privacyOffsetBottomY", dp); }
        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return put("privacyOffsetGravityLeft", left);
        }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setCheckBoxHidden(boolean hidden) { return put("checkBoxHidden", hidden); }
        public Builder setCheckedImgPath(Drawable d) { return put("checkedImgPath", d); }
        public Builder setUncheckedImgPath(Drawable d) { return put("uncheckedImgPath", d); }
        public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
        public Builder setSloganOffsetY(int dp) { return put("sloganOffsetY", dp); }
        public Builder setSloganTextSize(int sp) { return put("sloganTextSize", sp); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(values);
        }
    }
}
