/*
 * Describes a guide prompt: image, text and sub-text, button text and event, a close-button flag
 * and event, a display time, welfare info and a show_type that selects the kind of prompt. It can
 * nest another PrefectGuide as its certification config. GameProcessManager stamps uid on it
 * before use and opens the certification dialog when show_type is certification, passing close_btn
 * as the skip flag.
 */
package com.alletec.net.pa.bean;

public class PrefectGuide {
    /**
     * close_btn : 是否执行关闭操作
     * close_btn_event : 关闭执行事件
     */

    String uid;
    String token;
    String img;
    String text;
    String sub_text;
    int pop_window_time;
    String close_btn_event;
    /**
     * The type nests itself, so a guide can carry its own certification guide, as deep as the data
     * goes.
     */
    PrefectGuide certification_config;
    String btn_text;
    /**
     * GameProcessManager reads this field directly within the package and passes it to the
     * certification dialog as whether it may be skipped.
     */
    boolean close_btn;

    public String getClose_btn_event() {
        return close_btn_event;
    }

    public void setClose_btn_event(String close_btn_event) {
        this.close_btn_event = close_btn_event;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public PrefectGuide getCertification_config() {
        return certification_config;
    }

    public void setCertification_config(PrefectGuide certification_config) {
        this.certification_config = certification_config;
    }

    public void setUid(String uid) {
        // GameProcessManager sets this to the current uid from PrefUtil right before showing the
        // guide.
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    String btn_event;
    WelfareInfo welfare;
    /**
     * Compared with the certification event in GameProcessManager; any other value opens no
     * certification dialog there.
     */
    String show_type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSub_text() {
        // Same escaped-newline replacement as PerfectWarmInfo.getMsg, applied to the sub-text;
        // null stays null.
        return sub_text == null ? null : sub_text.replace("\\n","\n");
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public int getPop_window_time() {
        return pop_window_time;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public WelfareInfo getWelfare() {
        return welfare;
    }

    public void setWelfare(WelfareInfo welfare) {
        this.welfare = welfare;
    }


    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public boolean isClose_btn() {
        return close_btn;
    }

    public void setClose_btn(boolean close_btn) {
        this.close_btn = close_btn;
    }

    public String getBtn_event() {
        return btn_event;
    }

    public void setBtn_event(String btn_event) {
        this.btn_event = btn_event;
    }

}
