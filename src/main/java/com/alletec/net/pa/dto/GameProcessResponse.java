/*
 * Groups a plan string with three guide objects: a top banner, a profile-completion guide and an
 * anti-addiction pop-up. It only stores and returns these values, and any field that is never set
 * stays null.
 */
package com.alletec.net.pa.dto;

import com.alletec.net.pa.bean.PerfectWarmInfo;
import com.alletec.net.pa.bean.PrefectGuide;
import com.alletec.net.pa.bean.PrefectTopBannerGuide;

public class GameProcessResponse {

    String plan;//方法名字
    PrefectTopBannerGuide top_banner_guide;  //游戏游戏引导
    PrefectGuide perfect_guide;//完善资料引导
    PerfectWarmInfo pop_window;//防沉迷提示

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public PrefectTopBannerGuide getTop_banner_guide() {
        return top_banner_guide;
    }

    public void setTop_banner_guide(PrefectTopBannerGuide top_banner_guide) {
        this.top_banner_guide = top_banner_guide;
    }

    public PrefectGuide getPerfect_guide() {

        return perfect_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public PerfectWarmInfo getPop_window() {

        return pop_window;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }
}
