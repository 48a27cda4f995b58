/*
 * Lists event ids: login-screen navigation requests and a permission result.
 */
package com.alletec.net.eventbus;

public enum EventEnum {
    ViewFastRegister, ViewLoginByMobile, ViewLoginByAccount, ViewLoginMain, ViewForgetPwd,

    PermissionResult
}
