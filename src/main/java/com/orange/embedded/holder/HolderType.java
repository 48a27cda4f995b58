package com.orange.embedded.holder;

/**
 * UnKnown is the first constant, so its ordinal is 0.
 */
public enum HolderType {

    UnKnown,
    LoginMain,//主登陆
    FastRegister,//快速注册
    MobileLogin,//手机号
    AccountLogin,//帐号密码
    ForgetPwd,//忘记密码
    ChangeAccount,//切换账号

}
