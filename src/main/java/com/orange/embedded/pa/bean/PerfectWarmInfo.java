/*
 * Describes a pop-up message: its msg and red_msg texts, a button with its text and event, a close
 * button with its own event, a flash_back flag, a display time and an optional nested
 * certification guide. It only stores values, apart from getMsg turning escaped line breaks into
 * real ones.
 */
package com.orange.embedded.pa.bean;

public class PerfectWarmInfo {
    String button_event;
    String button_text;
    PrefectGuide certification_config;
    /**
     * close_btn, flash_back and isComit are false until set.
     */
    boolean close_btn;
    String close_btn_event;
    boolean flash_back;
    boolean isComit;
    String msg;
    int pop_window_time;
    String red_msg;

    public String getButton_event() {
        return this.button_event;
    }

    public String getButton_text() {
        return this.button_text;
    }

    public PrefectGuide getCertification_config() {
        return this.certification_config;
    }

    public String getClose_btn_event() {
        return this.close_btn_event;
    }

    /**
     * msg must be non-null here; for example, the stored characters a, backslash, n, b come back
     * as a, newline, b.
     */
    public String getMsg() {
        // the server sends line breaks as literal "\n" sequences
        return this.msg.replace("\\n", "\n");
    }

    public int getPop_window_time() {
        return this.pop_window_time;
    }

    public String getRed_msg() {
        return this.red_msg;
    }

    public boolean isClose_btn() {
        return this.close_btn;
    }

    public boolean isComit() {
        return this.isComit;
    }

    public boolean isFlash_back() {
        return this.flash_back;
    }

    public void setButton_event(String button_event) {
        this.button_event = button_event;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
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

    public void setComit(boolean isComit) {
        this.isComit = isComit;
    }

    public void setFlash_back(boolean flash_back) {
        this.flash_back = flash_back;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public void setRed_msg(String red_msg) {
        this.red_msg = red_msg;
    }
}
