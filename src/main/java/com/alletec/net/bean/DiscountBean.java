package com.alletec.net.bean;

/**
 * Share (0..100) of the ad statistics reported to one ad channel, e.g. "gdt" or "toutiao".
 */
public class DiscountBean {
    private String channel;
    /**
     * Nothing here enforces the 0..100 range; it is 0 when never set.
     */
    private int discount;

    public String getChannel() {
        return channel;
    }

    public int getDiscount() {
        return discount;
    }
}
