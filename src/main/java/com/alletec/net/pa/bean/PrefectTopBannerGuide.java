/*
 * Holds the settings of a top banner prompt: banner text, icon text and an event string tied to
 * it, a display time, an auto-close count in seconds, and a nested PrefectGuide. Each field has a
 * plain getter and setter, and the class does no conversion or checking.
 */
package com.alletec.net.pa.bean;

public class PrefectTopBannerGuide {

    String top_prompt_banner_text;
    String top_prompt_banner_icon_text;
    String top_prompt_banner_icon_text_event;
    int pop_window_time;
    /**
     * Named in seconds, while pop_window_time carries no unit in its name; neither value is
     * converted here.
     */
    int auto_close_seconds;
    /**
     * A guide of the same PrefectGuide type that PayRuleInfo and GameProcessManager use, carried
     * with the banner.
     */
    PrefectGuide perfect_guide;

    public int getAuto_close_seconds() {
        return auto_close_seconds;
    }

    public void setAuto_close_seconds(int auto_close_seconds) {
        this.auto_close_seconds = auto_close_seconds;
    }

    public void setTop_prompt_banner_icon_text_event(String top_prompt_banner_icon_text_event) {
        this.top_prompt_banner_icon_text_event = top_prompt_banner_icon_text_event;
    }

    public String getTop_prompt_banner_icon_text_event() {
        return top_prompt_banner_icon_text_event;
    }

    public String getTop_prompt_banner_text() {
        return top_prompt_banner_text;
    }

    public void setTop_prompt_banner_text(String top_prompt_banner_text) {
        this.top_prompt_banner_text = top_prompt_banner_text;
    }

    public String getTop_prompt_banner_icon_text() {
        return top_prompt_banner_icon_text;
    }

    public void setTop_prompt_banner_icon_text(String top_prompt_banner_icon_text) {
        this.top_prompt_banner_icon_text = top_prompt_banner_icon_text;
    }

    public int getPop_window_time() {
        return pop_window_time;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public PrefectGuide getPerfect_guide() {
        return perfect_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }


}
