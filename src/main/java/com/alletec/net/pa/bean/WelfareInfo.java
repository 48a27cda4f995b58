/*
 * Holds a welfare offer: its type, plan and two text copies, plus an optional login coupon and an
 * optional GiftInfo. The nested LoginCoupon keeps a game name, icon, money and text, all as
 * strings. Every member only stores or returns a value, and PrefectGuide points to one instance
 * through its welfare field.
 */
package com.alletec.net.pa.bean;

public class WelfareInfo {
    /**
     * Null when no coupon was set, so callers must check it before reading its fields.
     */
    LoginCoupon coupon;
    GiftInfo gift;
    String icon_tag_copy;
    /**
     * Plan is kept as a String here, while PayRuleInfo keeps its plan as an int.
     */
    String plan;
    String popo_window_copy;
    String type;

    public static class LoginCoupon {
        String game_name;
        String icon;
        /**
         * Money is kept as text, so any arithmetic on it needs the caller to parse it first.
         */
        String money;
        String text;

        public String getGame_name() {
            return this.game_name;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getMoney() {
            return this.money;
        }

        public String getText() {
            return this.text;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public LoginCoupon getCoupon() {
        return this.coupon;
    }

    public GiftInfo getGift() {
        return this.gift;
    }

    public String getIcon_tag_copy() {
        return this.icon_tag_copy;
    }

    public String getPlan() {
        return this.plan;
    }

    public String getPopo_window_copy() {
        return this.popo_window_copy;
    }

    public String getType() {
        return this.type;
    }

    public void setCoupon(LoginCoupon coupon) {
        this.coupon = coupon;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public void setIcon_tag_copy(String icon_tag_copy) {
        this.icon_tag_copy = icon_tag_copy;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setPopo_window_copy(String popo_window_copy) {
        this.popo_window_copy = popo_window_copy;
    }

    public void setType(String type) {
        this.type = type;
    }
}
