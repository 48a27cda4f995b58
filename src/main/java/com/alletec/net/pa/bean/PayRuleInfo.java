/*
 * Bundles a flag telling whether payment is allowed, a PerfectWarmInfo popup, two PrefectGuide
 * entries (perfect_guide and pay_after_window) and an integer plan, each behind a plain getter and
 * setter.
 */
package com.alletec.net.pa.bean;

public class PayRuleInfo {

    /**
     * The fields are package-private and hold false, null and 0 until they are set.
     */
    boolean allow_pay;
    PerfectWarmInfo pop_window;
    PrefectGuide perfect_guide;
    PrefectGuide pay_after_window;
    int plan;

    public boolean isAllow_pay() {
        return allow_pay;
    }

    public void setAllow_pay(boolean allow_pay) {
        this.allow_pay = allow_pay;
    }

    public PerfectWarmInfo getPop_window() {
        return pop_window;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }

    public PrefectGuide getPerfect_guide() {
        return perfect_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public PrefectGuide getPay_after_window() {
        return pay_after_window;
    }

    public void setPay_after_window(PrefectGuide pay_after_window) {
        this.pay_after_window = pay_after_window;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }




}
