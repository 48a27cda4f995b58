/*
 * Describes a guide prompt: show_type picks its kind, text and sub_text give its copy, img a
 * picture, btn_text and btn_event the main button, and close_btn and close_btn_event the close
 * control. It also carries a token, a uid, a welfare offer and a nested guide. It only stores
 * values, apart from getSub_text turning escaped line breaks into real ones.
 */
package com.orange.embedded.pa.bean;

import com.alletec.net.pa.bean.WelfareInfo;

public class PrefectGuide {
    String btn_event;
    String btn_text;
    /**
     * A guide may hold another guide of the same type here, so code walking the chain must stop at
     * null.
     */
    PrefectGuide certification_config;
    boolean close_btn;
    String close_btn_event;
    String img;
    int pop_window_time;
    String show_type;
    String sub_text;
    String text;
    String token;
    /**
     * Stored as given; nothing here checks or fills it.
     */
    String uid;
    /**
     * Null unless a welfare offer was set.
     */
    WelfareInfo welfare;

    public String getBtn_event() {
        return this.btn_event;
    }

    public String getBtn_text() {
        return this.btn_text;
    }

    public PrefectGuide getCertification_config() {
        return this.certification_config;
    }

    public String getClose_btn_event() {
        return this.close_btn_event;
    }

    public String getImg() {
        return this.img;
    }

    public int getPop_window_time() {
        return this.pop_window_time;
    }

    public String getShow_type() {
        return this.show_type;
    }

    /**
     * sub_text must be non-null here; the stored characters a, backslash, n, b come back as a,
     * newline, b.
     */
    public String getSub_text() {
        // the server sends line breaks as literal "\n" sequences
        return this.sub_text.replace("\\n", "\n");
    }

    public String getText() {
        return this.text;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public WelfareInfo getWelfare() {
        return this.welfare;
    }

    public boolean isClose_btn() {
        return this.close_btn;
    }

    public void setBtn_event(String btn_event) {
        this.btn_event = btn_event;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public void setCertification_config(PrefectGuide certification_config) {
        this.certification_config = certification_config;
    }

    public void setClose_btn(boolean close_btn) {
        this.close_btn = close_btn;
    }

    public void setClose_btn_event(String close_btn_event) {
        this.close_btn_event = close_btn_event;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWelfare(WelfareInfo welfare) {
        this.welfare = welfare;
    }
}
