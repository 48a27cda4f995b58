/*
 * Holds the service addresses the configuration supplies: the privacy, user agreement,
 * anti-addiction, forgot-password and user center pages, along with SDK account, SDK function,
 * message, pay and two data statistics addresses. Each getter returns the stored string unchanged,
 * with no URL validation, trimming or default, so a missing entry reads as null.
 */
package com.alletec.net.bean;

public class ResourceUrlBean {
    //隐私地址
    private String privacyUrl;
    //SDK账户地址
    private String sdkAccountUrl;
    //SDK功能地址
    private String sdkFunctionUrl;
    //消息功能地址
    private String msgFunctionUrl;
    //支付功能地址
    private String payFunctionUrl;
    //数据统计地址
    private String dataFunctionUrl;
    //忘记密码
    private String forgotPasswdUrl;
    //用户中心
    private String usercenterUrl;
    //防沉迷地址
    private String antiAddictionUrl;
    //用户协议地址
    private String userAgreementUrl;
    //LB数据统计地址
    private String lbDataFunctionUrl;

    public String getAntiAddictionUrl() {
        return antiAddictionUrl;
    }

    public String getDataFunctionUrl() {
        return dataFunctionUrl;
    }

    public String getForgotPasswdUrl() {
        return forgotPasswdUrl;
    }

    /**
     * Kept separate from getDataFunctionUrl, and neither one falls back to the other when it is
     * unset.
     */
    public String getLbDataFunctionUrl() {
        return lbDataFunctionUrl;
    }

    public String getMsgFunctionUrl() {
        return msgFunctionUrl;
    }

    public String getPayFunctionUrl() {
        return payFunctionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Returned as stored; nothing here ensures a trailing slash, so any caller that appends a path
     * must handle both forms.
     */
    public String getSdkAccountUrl() {
        return sdkAccountUrl;
    }

    public String getSdkFunctionUrl() {
        return sdkFunctionUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getUsercenterUrl() {
        return usercenterUrl;
    }

    public void setAntiAddictionUrl(String antiAddictionUrl) {
        this.antiAddictionUrl = antiAddictionUrl;
    }

    public void setDataFunctionUrl(String dataFunctionUrl) {
        this.dataFunctionUrl = dataFunctionUrl;
    }

    public void setForgotPasswdUrl(String forgotPasswdUrl) {
        this.forgotPasswdUrl = forgotPasswdUrl;
    }

    public void setLbDataFunctionUrl(String lbDataFunctionUrl) {
        this.lbDataFunctionUrl = lbDataFunctionUrl;
    }

    public void setMsgFunctionUrl(String msgFunctionUrl) {
        this.msgFunctionUrl = msgFunctionUrl;
    }

    public void setPayFunctionUrl(String payFunctionUrl) {
        this.payFunctionUrl = payFunctionUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setSdkAccountUrl(String sdkAccountUrl) {
        this.sdkAccountUrl = sdkAccountUrl;
    }

    public void setSdkFunctionUrl(String sdkFunctionUrl) {
        this.sdkFunctionUrl = sdkFunctionUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public void setUsercenterUrl(String usercenterUrl) {
        this.usercenterUrl = usercenterUrl;
    }
}
