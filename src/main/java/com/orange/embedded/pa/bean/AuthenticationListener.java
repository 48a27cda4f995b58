/*
 * Callback for an identity check, passing one of the three codes below together with the ID card
 * number and name.
 */
package com.orange.embedded.pa.bean;

public interface AuthenticationListener {
    public static final int RESULT_CODE_NOT_YET = 3;
    public static final int RESULT_CODE_REVIEWING = 2;
    public static final int RESULT_CODE_SUCCESS = 1;

    void onResult(int resultCode, String idCardNo, String realName);
}
