/*
 * Holds the display settings for a certification prompt carried by UserLoginBean: a subtitle,
 * button text and event strings, close-button and popup flags, and a popup duration. Every
 * accessor passes the stored value straight through, so unset fields read as null, false or 0.
 */
package com.alletec.net.bean;

public class LoginCertificationBean {
    //副标题描述
    private String subText;
    //是否显示关闭按钮
    private boolean closeBtn;
    //是否弹出窗口
    private boolean popup;
    //弹出窗口时长
    private int popupWindowTime;
    //关闭按钮事件
    private String closeBtnEvent;
    //按钮文字
    private String btnText;
    //按钮事件
    private String btnEvent;

    public String getBtnEvent() {
        return btnEvent;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getCloseBtnEvent() {
        return closeBtnEvent;
    }

    /**
     * Returned as stored, with no range check; a duration that was never set reads as 0.
     */
    public int getPopupWindowTime() {
        return popupWindowTime;
    }

    public String getSubText() {
        return subText;
    }

    public boolean isCloseBtn() {
        return closeBtn;
    }

    public boolean isPopup() {
        return popup;
    }

    public void setBtnEvent(String btnEvent) {
        this.btnEvent = btnEvent;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCloseBtn(boolean closeBtn) {
        this.closeBtn = closeBtn;
    }

    public void setCloseBtnEvent(String closeBtnEvent) {
        this.closeBtnEvent = closeBtnEvent;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    public void setPopupWindowTime(int popupWindowTime) {
        this.popupWindowTime = popupWindowTime;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }
}
