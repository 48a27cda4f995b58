/*
 * Describes how an anti-addiction guide should be shown. plan names the chosen presentation, and
 * the matching one of pop_window, perfect_guide or top_banner_guide carries its layout data.
 * Nothing here checks that plan and the filled object agree, so code that reads one of them should
 * test it for null.
 */
package com.orange.embedded.pa.dto;

import com.orange.embedded.pa.bean.PerfectWarmInfo;
import com.orange.embedded.pa.bean.PrefectGuide;
import com.orange.embedded.pa.bean.PrefectTopBannerGuide;

public class GameProcessResponse {

    /**
     * plan : perfect_guide
     * pop_window : {"detail":"健全 ","is_show":1,"title":"服务器斯蒂芬"}
     * perfect_guide : {"box_desc":"购买更多掌上灵珠","default_desc":"点亮灵珠，领取丰厚奖励！","efficiency":0,"is_show":1,"task_desc":["首次登录游戏"],"task_reward":["500掌上灵珠"]}
     * top_banner_guide : {"detail":"为200灵珠","is_show":"服务器斯蒂芬","task":"反倒是反倒是是打发","titile":"服务器"}
     */

    /**
     * 向玩家显示防沉迷引导的环节。
     * no_plan 表示不显示防沉迷，pop_window 弹框方式，
     * top_banner_guide 图标引导， perfect_guide 灵珠引导流程， average 平均方案
     */
    String plan;
    /**
     * 选择 弹框方式 才显示此布局数据
     */
    PerfectWarmInfo pop_window;
    /**
     * 防沉迷引导，灵珠大图标和相关指引的展示
     */
    PrefectGuide perfect_guide;
    /**
     * 顶部Banner 布局数据。
     */
    PrefectTopBannerGuide top_banner_guide;

    public PrefectGuide getPerfect_guide() {
        return perfect_guide;
    }

    /**
     * Returns the raw plan text; "no_plan" and "average" have no matching layout field in this
     * class.
     */
    public String getPlan() {
        return plan;
    }

    public PerfectWarmInfo getPop_window() {
        return pop_window;
    }

    public PrefectTopBannerGuide getTop_banner_guide() {
        return top_banner_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }

    public void setTop_banner_guide(PrefectTopBannerGuide top_banner_guide) {
        this.top_banner_guide = top_banner_guide;
    }


}
