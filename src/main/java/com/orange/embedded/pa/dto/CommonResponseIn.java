/*
 * Inner response body carrying a success flag, an error message and a typed info payload E.
 */
package com.orange.embedded.pa.dto;

public class CommonResponseIn<E> {
    private String error_msg;
    private E info;
    private boolean is_success;

    /**
     * Sets only info; is_success stays false and error_msg stays null until set.
     */
    public CommonResponseIn(E info) {
        this.info = info;
    }

    public CommonResponseIn() {
    }

    public String getError_msg() {
        return error_msg;
    }

    public E getInfo() {
        return info;
    }

    public boolean isIs_success() {
        return is_success;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setInfo(E info) {
        this.info = info;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }
}
