/*
 * Holds a payment rule: whether paying is allowed, a plan number, two PrefectGuide objects
 * (perfect_guide and pay_after_window) and a PerfectWarmInfo pop window. It has no logic of its
 * own.
 */
package com.orange.embedded.pa.bean;

public class PayRuleInfo {
    boolean allow_pay;
    PrefectGuide pay_after_window;
    PrefectGuide perfect_guide;
    int plan;
    PerfectWarmInfo pop_window;

    public PrefectGuide getPay_after_window() {
        return this.pay_after_window;
    }

    public PrefectGuide getPerfect_guide() {
        return this.perfect_guide;
    }

    public int getPlan() {
        return this.plan;
    }

    public PerfectWarmInfo getPop_window() {
        return this.pop_window;
    }

    /**
     * allow_pay is false until set, so a rule with no value given reads as not allowed.
     */
    public boolean isAllow_pay() {
        return this.allow_pay;
    }

    public void setAllow_pay(boolean allow_pay) {
        this.allow_pay = allow_pay;
    }

    public void setPay_after_window(PrefectGuide pay_after_window) {
        this.pay_after_window = pay_after_window;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }
}
