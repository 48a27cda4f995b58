/*
 * Groups the configuration beans into one object: the URL set, icon set, user center menu list,
 * login type, the shanyan entry (a FlashLoginBean), pay interface, earning platform settings and
 * ad discount list, plus an int flag and a theme color string. Nested objects and lists are stored
 * and returned as the same references, so changes made through a returned list show up in this
 * object. Any nested field that was never set is null, so callers must check it before reading
 * deeper.
 */
package com.alletec.net.bean;

import java.util.List;

public class ResourceConfigBean {
    //是否使用用户中心配置
    private int isUseUserCenterConfig;
    //资源地址
    private ResourceUrlBean resourceUrl;
    //Logo地址
    private ResourceIconBean icon;
    //用户中心菜单
    private List<ItemMenuBean> userCenter;
    //APP主题色
    private String themeColor;
    //登录模式
    private LoginType loginType;
    //闪验
    private FlashLoginBean shanyan;
    //支付配置
    private PayInterfaceBean payInterface;
    //赚钱平台
    private ResourceNetEarnBean netEarn;
    //广告折扣
    private List<DiscountBean> adDiscounts;

    public List<DiscountBean> getAdDiscounts() {
        return adDiscounts;
    }

    public ResourceIconBean getIcon() {
        return icon;
    }

    public int getIsUseUserCenterConfig() {
        return isUseUserCenterConfig;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public ResourceNetEarnBean getNetEarn() {
        return netEarn;
    }

    public PayInterfaceBean getPayInterface() {
        return payInterface;
    }

    public ResourceUrlBean getResourceUrl() {
        return resourceUrl;
    }

    public FlashLoginBean getShanyan() {
        return shanyan;
    }

    /**
     * Returned as the raw string; its color format is not checked here.
     */
    public String getThemeColor() {
        return themeColor;
    }

    /**
     * May be null or empty; nothing here replaces it with an empty list.
     */
    public List<ItemMenuBean> getUserCenter() {
        return userCenter;
    }

    public void setAdDiscounts(List<DiscountBean> adDiscounts) {
        this.adDiscounts = adDiscounts;
    }

    public void setIcon(ResourceIconBean icon) {
        this.icon = icon;
    }

    public void setIsUseUserCenterConfig(int isUseUserCenterConfig) {
        this.isUseUserCenterConfig = isUseUserCenterConfig;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setNetEarn(ResourceNetEarnBean netEarn) {
        this.netEarn = netEarn;
    }

    public void setPayInterface(PayInterfaceBean payInterface) {
        this.payInterface = payInterface;
    }

    public void setResourceUrl(ResourceUrlBean resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setShanyan(FlashLoginBean shanyan) {
        this.shanyan = shanyan;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setUserCenter(List<ItemMenuBean> userCenter) {
        this.userCenter = userCenter;
    }
}
