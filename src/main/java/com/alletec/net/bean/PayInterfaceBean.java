package com.alletec.net.bean;

/**
 * Pay settings from the config: whether pay is allowed, the pay type and the H5 pay page URL.
 */
public class PayInterfaceBean {
    /**
     * There are no setters: allowPay is false and url is null unless filled from JSON.
     */
    private boolean allowPay;
    private int type;
    private String url;

    public boolean isAllowPay() {
        return allowPay;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
