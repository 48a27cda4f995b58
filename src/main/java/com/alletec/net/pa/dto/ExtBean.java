/*
 * Serializable pair of from and position strings, with EXT_BEAN as a fixed string key constant.
 */
package com.alletec.net.pa.dto;

import java.io.Serializable;

public class ExtBean implements Serializable {

    public final static String EXT_BEAN = "ext_bean";

    private String from;
    private String position;

    public ExtBean(String from, String position) {
        this.from = from;
        this.position = position;
    }

    /**
     * Leaves both fields null; the setters fill them afterwards.
     */
    public ExtBean() {

    }

    public String getFrom() {
        return from;
    }

    public String getPosition() {
        return position;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
