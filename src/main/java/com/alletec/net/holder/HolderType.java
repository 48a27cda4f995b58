/*
 * Names the screens the login flow can show, with UnKnown meaning that no screen is chosen.
 */
package com.alletec.net.holder;

public enum HolderType {

    /**
     * 无指定显示页面.
     */
    UnKnown(),
    /**
     * 登录主页面.(包含手机一键登录，手机号登录，游戏账号登录)
     */
    LoginMain(),
    /**
     * 快速注册页面.
     */
    FastRegister(),
    /**
     * 手机号登录.
     */
    MobileLogin(),
    /**
     * 游戏账号登录(游戏帐号登录、忘记密码 所包含.)
     */
    AccountLogin(),
    /**
     * 忘记密码.
     */
    ForgetPwd(),
    /**
     * 切换登录帐号.
     */
    ChangeAccount();

}
