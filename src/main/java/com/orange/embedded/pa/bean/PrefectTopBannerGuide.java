/*
 * Describes a top banner prompt: its text, an icon text with an event, an auto-close value, a pop
 * window time and a nested PrefectGuide. Every member only stores or returns a value.
 */
package com.orange.embedded.pa.bean;

public class PrefectTopBannerGuide {
    /**
     * 0 when unset; nothing in this class acts on the value.
     */
    int auto_close_seconds;
    /**
     * Null unless set, so readers need to check it before using the nested guide.
     */
    PrefectGuide perfect_guide;
    int pop_window_time;
    String top_prompt_banner_icon_text;
    /**
     * Event string that goes with the icon text, stored as is with no check of its value.
     */
    String top_prompt_banner_icon_text_event;
    String top_prompt_banner_text;

    public int getAuto_close_seconds() {
        return this.auto_close_seconds;
    }

    public PrefectGuide getPerfect_guide() {
        return this.perfect_guide;
    }

    public int getPop_window_time() {
        return this.pop_window_time;
    }

    public String getTop_prompt_banner_icon_text() {
        return this.top_prompt_banner_icon_text;
    }

    public String getTop_prompt_banner_icon_text_event() {
        return this.top_prompt_banner_icon_text_event;
    }

    public String getTop_prompt_banner_text() {
        return this.top_prompt_banner_text;
    }

    public void setAuto_close_seconds(int auto_close_seconds) {
        this.auto_close_seconds = auto_close_seconds;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public void setTop_prompt_banner_icon_text(String top_prompt_banner_icon_text) {
        this.top_prompt_banner_icon_text = top_prompt_banner_icon_text;
    }

    public void setTop_prompt_banner_icon_text_event(String top_prompt_banner_icon_text_event) {
        this.top_prompt_banner_icon_text_event = top_prompt_banner_icon_text_event;
    }

    public void setTop_prompt_banner_text(String top_prompt_banner_text) {
        this.top_prompt_banner_text = top_prompt_banner_text;
    }
}
