/*
 * Callback that reports an authentication result as one of the three codes below, together with an
 * identity card string and a real name.
 */
package com.alletec.net.pa.bean;

public interface AuthenticationListener {
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_REVIEWING = 2; //审核中
    public static final int RESULT_CODE_NOT_YET = 3; //还不能

    public void onResult(int result_code,String identityCard,String realName);
}
