/*
 * Holds logo image addresses and builds the addresses of fixed icon files. The logo fields are
 * returned exactly as set. The icon getters, such as getBtnCloseBlue and getPwdVisibleNo, instead
 * join appAddress with a fixed file name. As a result, those derived addresses all depend on
 * appAddress, while the logo fields do not.
 */
package com.alletec.net.bean;

import android.text.TextUtils;

public class ResourceIconBean {
    //全身Logo
    private String fullLogo;
    //左半身Logo
    private String leftHalfLogo;
    //品牌Logo
    private String brandLogo;
    //登录Logo
    private String loginLogo;
    //全身Logo（左）
    private String fullLogoLeft;
    //右半身Logo
    private String rightHalfLogo;
    //品牌Logo（右）
    private String rightBrandLogo;
    //文字Logo
    private String textLogo;

    /**
     * Like the other logo fields, these translucent variants are returned as set, with no
     * derivation from appAddress.
     */
    private String translucentFullLogo;

    private String translucentFullLogoLeft;

    //带小红点的全身Logo
    private String redDotFullLogo;

    //图标资源的基础地址
    private String appAddress;

    public String getBrandLogo() {
        return brandLogo;
    }

    /**
     * Returns an empty string, not null, when appAddress is null or empty. Otherwise it joins the
     * two strings with no separator added, so a base ending in "/img/" gives
     * ".../img/cc_net_v2_btn_close_blue.png" and a base without the trailing slash runs the names
     * together.
     */
    public String getBtnCloseBlue() {
        return TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_btn_close_blue.png";
    }

    public String getFullLogo() {
        return fullLogo;
    }

    public String getFullLogoLeft() {
        return fullLogoLeft;
    }

    public String getLeftHalfLogo() {
        return leftHalfLogo;
    }

    public String getLoginLogo() {
        return loginLogo;
    }

    /**
     * Same rule as getBtnCloseBlue: an empty string when appAddress is empty, otherwise the base
     * followed by this file name.
     */
    public String getLoginPassIcon() {
        return TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_login_pass_icon.png";
    }

    public String getLoginPhoneIcon() {
        return TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_login_phone_icon.png";
    }

    public String getLoginUserNameIcon() {
        return TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_login_username_icon.png";
    }

    public String getMoreAccountIcon() {
        return TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_more_account.png";
    }

    public String getPwdVisibleNo() {
        return TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_pwd_visible_no.png";
    }

    /**
     * Follows the same empty-or-concatenate rule as the other icon getters, so a caller can test
     * for an empty string instead of null.
     */
    public String getPwdVisibleYes() {
        return  TextUtils.isEmpty(appAddress)?"":appAddress + "cc_net_v2_pwd_visible_yes.png";
    }

    public String getRedDotFullLogo() {
        return redDotFullLogo;
    }

    public String getRightBrandLogo() {
        return rightBrandLogo;
    }

    public String getRightHalfLogo() {
        return rightHalfLogo;
    }

    public String getTextLogo() {
        return textLogo;
    }

    public String getTranslucentFullLogo() {
        return translucentFullLogo;
    }

    public String getTranslucentFullLogoLeft() {
        return translucentFullLogoLeft;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setFullLogo(String fullLogo) {
        this.fullLogo = fullLogo;
    }

    public void setFullLogoLeft(String fullLogoLeft) {
        this.fullLogoLeft = fullLogoLeft;
    }

    public void setLeftHalfLogo(String leftHalfLogo) {
        this.leftHalfLogo = leftHalfLogo;
    }

    public void setLoginLogo(String loginLogo) {
        this.loginLogo = loginLogo;
    }

    public void setRedDotFullLogo(String redDotFullLogo) {
        this.redDotFullLogo = redDotFullLogo;
    }

    public void setRightBrandLogo(String rightBrandLogo) {
        this.rightBrandLogo = rightBrandLogo;
    }

    public void setRightHalfLogo(String rightHalfLogo) {
        this.rightHalfLogo = rightHalfLogo;
    }

    public void setTextLogo(String textLogo) {
        this.textLogo = textLogo;
    }

    public void setTranslucentFullLogo(String translucentFullLogo) {
        this.translucentFullLogo = translucentFullLogo;
    }

    public void setTranslucentFullLogoLeft(String translucentFullLogoLeft) {
        this.translucentFullLogoLeft = translucentFullLogoLeft;
    }
}
