/*
 * Describes a popup: message and red message text, button text, a close-button flag, a display
 * time and an optional certification config. It also carries the two button events and flash_back.
 * GameProcessManager reads flash_back, close_btn_event, button_event and certification_config to
 * choose between exiting the game, dismissing the popup and opening certification.
 */
package com.alletec.net.pa.bean;

public class PerfectWarmInfo{

    String msg;
    String red_msg;
    String button_text;
    boolean close_btn;
    /**
     * When true, showWarmInfo exits the game instead of showing this popup.
     */
    boolean flash_back;
    int pop_window_time;
    /**
     * Equal to the crash event, the left button exits the game; any other value only dismisses the
     * popup.
     */
    String close_btn_event;
    /**
     * For the right button, crash exits the game and certification opens certification_config
     * before dismissing.
     */
    String button_event;
    boolean isComit;
    /**
     * Read only when button_event is certification, and it needs its own show_type set to
     * certification to open anything.
     */
    PrefectGuide certification_config;

    public PrefectGuide getCertification_config() {
        return certification_config;
    }

    public void setCertification_config(PrefectGuide certification_config) {
        this.certification_config = certification_config;
    }
    public boolean isComit() {
        return isComit;
    }

    public void setComit(boolean comit) {
        isComit = comit;
    }

    public int getPop_window_time() {
        return pop_window_time;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public String getMsg() {
        // Replaces each literal backslash followed by n with a real newline, so escaped line
        // breaks display as breaks; null stays null.
        return msg == null ? null : msg.replace("\\n","\n");
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRed_msg() {
        return red_msg;
    }

    public void setRed_msg(String red_msg) {
        this.red_msg = red_msg;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public boolean isClose_btn() {
        return close_btn;
    }

    public void setClose_btn(boolean close_btn) {
        this.close_btn = close_btn;
    }

    public boolean isFlash_back() {
        return flash_back;
    }

    public void setFlash_back(boolean flash_back) {
        this.flash_back = flash_back;
    }

    public String getButton_event() {
        return button_event;
    }

    public void setButton_event(String button_event) {
        this.button_event = button_event;
    }

    public void setClose_btn_event(String close_btn_event) {
        this.close_btn_event = close_btn_event;
    }

    public String getClose_btn_event() {
        return close_btn_event;
    }
}
