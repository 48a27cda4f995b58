/*
 * Holds the result of a payment-argument check as a numeric code and an optional message, and
 * defines the code values for it. The constants fall into groups: 0 for the initial state, 1000 to
 * 1015 for check failures, 8888 for the not-initialized state, and 5000 to 5003 for payment
 * outcomes. Callers set a code and read it back; the class itself never chooses one.
 */
package com.alletec.net.pa.business;

public class PayArgsCheckResult {

    /**
     * An int field defaults to 0, which equals CHECK_RESULT_OK, until setCode is called.
     */
    private int code;//校验结果
    private String message;//异常信息

//    PA相关
    public static final int CHECK_RESULT_OK = 0;//初始化值
    public static final int CHECK_RESULT_NULL = 1000;//对象为空

    //PA充值回调
    public static final int CHECK_RESULT_PAY_CALLBACK_NULL = 1001;//充值回调为空
    public static final int CHECK_RESULT_PAY_INVALID_AMOUNT = 1002;//充值金额无效
    public static final int CHECK_RESULT_PAY_INVALID_APP_ID = 1003;//appid
    public static final int CHECK_RESULT_PAY_INVALID_APP_NAME = 1004;//游戏名字
    public static final int CHECK_RESULT_PAY_INVALID_ORDER_ID = 1005;//订单号信息
    public static final int CHECK_RESULT_PAY_INVALID_APP_USER_ID = 1006;//玩家信息
    public static final int CHECK_RESULT_PAY_INVALID_APP_USER_NAME = 1007;//玩家名字
    public static final int CHECK_RESULT_PAY_INVALID_NOTIFY_URI = 1008;//回调uri
    public static final int CHECK_RESULT_PAY_INVALID_OPEN_UID = 1009;//平台用户id
    public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_ID = 1010;//商品id
    public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_NAME = 1011;//商品名称

    public static final int CHECK_RESULT_PAY_INVALID_APP_KEY = 1012;
    public static final int CHECK_RESULT_PAY_INVALID_APP_PRIVATE_KEY = 1013;
    public static final int CHECK_RESULT_PAY_ERROR = 1014;
    public static final int CHECK_ERROR_NO_REAL = 1015;//初始化实名未通过
    /**
     * Holds 1013, the same number as CHECK_RESULT_PAY_INVALID_APP_PRIVATE_KEY, so a code of 1013
     * matches both constants.
     */
    public static final int CHECK_NOT_REALNAME=1013;

    public static final  int NOT_INIT =8888;//未初始化

    public static final int PAPAPay_RESULT_CODE_SUCCESS = 5000;//充值成功

    public static final int PAPAPay_RESULT_CODE_FAILURE = 5001;//充值失败

    public static final int PAPAPay_RESULT_CODE_CANCEL = 5002;//充值取消


    public static final int PAPAPay_RESULT_CODE_WAIT = 5003;//充值等待


    public int getCode() {
        return code;
    }

    /**
     * Takes any int, with no check against the constants above.
     */
    public void setCode(int result) {
        this.code = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
