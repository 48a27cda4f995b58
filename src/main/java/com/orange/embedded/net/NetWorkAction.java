/*
 * Lists each server request the SDK makes, each paired with the path it calls. The constant also
 * travels back through AsyncHttpCallBack.onSuccess, so one callback can tell which request
 * finished.
 */
package com.orange.embedded.net;

/**
 * 描述: 请求接口的方法名
 */
public enum NetWorkAction {
    /**
     * SDK配置管理
     */
    ResourceConfig("/resource/config"),
    /**
     * 获取手机验证码
     */
    GetMobileLoginPwd("/account/get_authcode"),
    /**
     * 手机登录
     * 需要参数：手机号(mobile),验证码(password)
     */
    MobileLogin("/account/mobile_authcode_login"),
    /**
     * one_click_login
     * 闪验登录
     */
    OneKeyLogin("/account/one_click_login"),
    /**
     * 任意注册账号(非游客)，参数
     */
    GetFastRegisterAccount("/account/fast_register_account"),
    /**
     * 任意注册账号(非游客)
     * 快速登录和注册
     */
    FastRegister("/account/fast_register_login"),

    /**
     * password_login
     * 密码登录
     */
    AccountLogin("/account/password_login"),
    /**
     * 游客登录
     * tourist_login
     */
    TouristLogin("/account/tourist_login"),
    /**
     * 自动登陆
     */
    AutoLogin("/account/check_token"),
    /**
     * 确认实名认证
     */
    ConfirmCertification("/certification/confirm"),
    /**
     * 提交实名认证
     */
    SubmitCertification("/certification"),
    /**
     * 查询实名认证结果
     */
    QueryCertification("/certification/query"),
    /**
     * 防沉迷轮询
     */
    Polling("/anti-addiction/query/android"),
    /**
     * 数据上报
     */
    ReportRoleInfo("/report/role_info"),
    NetEarnCheck("/netearn/check"),
    /**
     * 微信绑定
     */
    WechatAccredit("/wechat/accredit");
    /**
     * 路径
     */
    public final String functionName;

    /**
     * Each constant stores its path once, at class initialization.
     */
    NetWorkAction(String functionName) {
        this.functionName = functionName;
    }

    /**
     * 获取接口路径
     */
    public String getFunctionName() {
        // Returns the same value as the public field.
        return functionName;
    }

}
