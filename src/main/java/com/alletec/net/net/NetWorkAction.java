/*
 * Lists the server endpoints the SDK calls, each constant holding its request path in
 * functionName. Callers such as MobileLoginHolder.onSuccess switch on the constant to tell which
 * request a reply belongs to.
 */
package com.alletec.net.net;

public enum NetWorkAction {
    ResourceConfig("/resource/config"),
    GetMobileLoginPwd("/account/get_authcode"),
    MobileLogin("/account/mobile_authcode_login"),
    OneKeyLogin("/account/one_click_login"),
    GetFastRegisterAccount("/account/fast_register_account"),
    FastRegister("/account/fast_register_login"),
    AccountLogin("/account/password_login"),
    TouristLogin("/account/tourist_login"),
    AutoLogin("/account/check_token"),
    ConfirmCertification("/certification/confirm"),
    SubmitCertification("/certification"),
    QueryCertification("/certification/query"),
    Polling("/anti-addiction/query/android"),
    ReportRoleInfo("/report/role_info"),
    NetEarnCheck("/netearn/check"),
    WechatAccredit("/wechat/accredit"),
    ReportRedDot("/report/hang/red_dot/");


    public final String functionName;

    NetWorkAction(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }
}
