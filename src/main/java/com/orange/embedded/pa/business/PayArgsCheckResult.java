/*
 * Reports the outcome of checking payment arguments, or of a payment itself, as a code and a
 * message. 0 means the arguments passed, and codes from 1000 up name an argument problem or a
 * real-name block. The 5000 to 5003 range carries the payment platform's success, failure, cancel
 * and wait results. Only code and message are instance state; the constants are shared by whoever
 * sets or tests the code.
 */
package com.orange.embedded.pa.business;

/**
 * 支付参数校验结果
 *
 */

public class PayArgsCheckResult {
    /**
     * 8888 is kept apart from both the 1000 and 5000 ranges, so an uninitialised call cannot be
     * mistaken for a check or payment result.
     */
    public static final int NOT_INIT = 8888;//未初始化异常
    public static final int CHECK_RESULT_OK = 0;//一切正常
    public static final int CHECK_RESULT_NULL = 1000;//支付参数为空
    public static final int CHECK_RESULT_PAY_CALLBACK_NULL = 1001;//支付回调为空
    public static final int CHECK_RESULT_PAY_INVALID_AMOUNT = 1002;//amount无效
    public static final int CHECK_RESULT_PAY_INVALID_APP_ID = 1003;//APP_ID为空
    public static final int CHECK_RESULT_PAY_INVALID_APP_NAME = 1004;//APP_NAME为空
    public static final int CHECK_RESULT_PAY_INVALID_ORDER_ID = 1005;//APP_ORDER_ID为空
    public static final int CHECK_RESULT_PAY_INVALID_APP_USER_ID = 1006;//APP_USER_ID为空
    public static final int CHECK_RESULT_PAY_INVALID_APP_USER_NAME = 1007;//APP_USER_NAME为空
    public static final int CHECK_RESULT_PAY_INVALID_NOTIFY_URI = 1008;//NOTIFY_URI为空
    public static final int CHECK_RESULT_PAY_INVALID_OPEN_UID = 1009;//PA_OPEN_UID为空
    public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_ID = 1010;//PRODUCT_ID为空
    public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_NAME = 1011;//PRODUCT_NAME为空
    public static final int CHECK_RESULT_PAY_INVALID_APP_KEY = 1012;//APP_KEY为空
    public static final int CHECK_RESULT_PAY_INVALID_APP_PRIVATE_KEY = 1013;//APP_PRIVATE_KEY为空
    public static final int CHECK_RESULT_PAY_ERROR = 1014;//支付异常

    public static final int CHECK_NOT_REALNAME = 1013;//未实名
    /**
     * 1015 marks a user who is not a real-name user, and comes after the checking codes 1000 to
     * 1014.
     */
    public static final int CHECK_ERROR_NO_REAL = 1015; //不是实名用户


    /**
     * 移动平台支付结果对应的返回码
     * PAPAPay_RESULT_CODE_SUCCESS：支付成功返回码
     * PAPAPay_RESULT_CODE_FAILURE：支付失败返回码
     * PAPAPay_RESULT_CODE_CANCEL：取消支付返回码
     * PAPAPay_RESULT_CODE_WAIT：支付等待返回码
     */
    public static final int PAPAPay_RESULT_CODE_SUCCESS = 5000;//支付成功返回码
    /**
     * Failure, cancel and wait follow success in consecutive order, 5001 to 5003.
     */
    public static final int PAPAPay_RESULT_CODE_FAILURE = 5001;//支付失败返回码
    public static final int PAPAPay_RESULT_CODE_CANCEL = 5002;//取消支付返回码
    public static final int PAPAPay_RESULT_CODE_WAIT = 5003;//支付等待返回码

    /**
     * code为0表示一切OK
     * code为1000表示支付参数为空
     * code为1001表示支付回调为空
     * code为1002表示amount无效
     * code为1003表示APP_ID为空
     * code为1004表示APP_NAME为空
     * code为1005表示APP_ORDER_ID为空
     * code为1006表示APP_USER_ID为空
     * code为1007表示APP_USER_NAME为空
     * code为1008表示NOTIFY_URI为空
     * code为1009表示PA_OPEN_UID为空
     * code为1010表示PRODUCT_ID为空
     * code为1011表示PRODUCT_NAME为空
     * code为1012表示APP_KEY为空
     * code为1013表示APP_PRIVATE_KEY为空
     *
     */
    private int code;
    /**
     * Free text to go with the code; nothing here ties a particular message to a particular code.
     */
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
