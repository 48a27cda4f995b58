/*
 * Outer response envelope: an int error code beside a CommonResponseIn body whose info field
 * carries the typed payload E.
 */
package com.alletec.net.pa.dto;

public class CommonResponse<E> {
    private CommonResponseIn<E> data;
    private int error;

    public CommonResponseIn<E> getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public void setData(CommonResponseIn<E> data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }
}
