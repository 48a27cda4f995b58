/*
 * Holds one menu entry: its name, icon, jump link, a red-dot count and a landscape flag. The
 * three-argument constructor fills only the link, icon and name, so redDot and landscape stay at 0
 * until something else sets them.
 */
package com.alletec.net.bean;

public class ItemMenuBean {
    //名称
    private String name;
    //icon
    private String icon;
    //跳转链接
    private String jumpUrl;
    //红点
    private int redDot;
    //横屏打开
    private int landscape;

    public ItemMenuBean(){}

    public ItemMenuBean(String jumpUrl, String icon, String name) {
        this.jumpUrl = jumpUrl;
        this.icon = icon;
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getName() {
        return name;
    }

    public int getRedDot() {
        return redDot;
    }

    /**
     * Any positive count shows the dot, while 0 or a negative value hides it; for example, 3 gives
     * true and 0 gives false.
     */
    public boolean isShowRedDot() {
        return redDot > 0;
    }

    public int getLandscape() {
        return landscape;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedDot(int redDot) {
        this.redDot = redDot;
    }
}
