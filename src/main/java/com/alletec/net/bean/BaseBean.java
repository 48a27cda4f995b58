package com.alletec.net.bean;

/**
 * Envelope of every SDK server answer: {"code": int, "msg": String, "data": T}.
 * The request succeeded only when code is SUCCESS_CODE.
 */
public class BaseBean<T> {
    /**
     * Any code other than 200 fails, including 0 when the answer has no code field.
     */
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
