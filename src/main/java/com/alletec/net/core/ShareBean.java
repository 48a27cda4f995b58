/*
 * Holds the title, text and per-platform share links for one share action, plus from and target
 * integers set separately. The image URL is a static field, so the full constructor and
 * setImageUrl change it for every ShareBean, and getImageUrl and toString read that shared value.
 */
package com.alletec.net.core;

/**
 *
 *分享组件实体
 */

public class ShareBean {
    /**
     * Neither constructor sets from or target, so both stay 0 until their setters run.
     */
    private int from;
    private int target;
    /**
     * Default image address, shared by all instances and replaced whenever the eight-argument
     * constructor or setImageUrl runs.
     */
    public static String imageUrl="https://img.example/upload/images/shareappv2.png?ver=1.6.2"; //分享图片
    private String title; //分享标题
    private String text; //分享内容
    private String weiboShareUrl;
    private String qZoneShareUrl;
    private String wechatShareUrl;
    private String wechatFriendUrl;
    private String qqUrl;

    public ShareBean() {
    }

    /**
     * The content argument is stored as text, and the imageUrl argument goes to the static field
     * rather than to this object.
     */
    public ShareBean(String imageUrl, String title, String content, String weiboUrl, String qZoneUrl, String wechatUrl, String wechatFriendUrl, String qqUrl) {
        ShareBean.imageUrl = imageUrl;
        this.title = title;
        this.text = content;
        this.weiboShareUrl = weiboUrl;
        this.qZoneShareUrl = qZoneUrl;
        this.wechatShareUrl = wechatUrl;
        this.wechatFriendUrl = wechatFriendUrl;
        this.qqUrl = qqUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }



    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Writes the static field, so the new value also shows in every other instance's getImageUrl.
     */
    public void setImageUrl(String imageUrl) {
        ShareBean.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeiboShareUrl() {
        return weiboShareUrl;
    }

    public void setWeiboShareUrl(String weiboShareUrl) {
        this.weiboShareUrl = weiboShareUrl;
    }

    public String getqZoneShareUrl() {
        return qZoneShareUrl;
    }

    public void setqZoneShareUrl(String qZoneShareUrl) {
        this.qZoneShareUrl = qZoneShareUrl;
    }

    public String getWechatShareUrl() {
        return wechatShareUrl;
    }

    public void setWechatShareUrl(String wechatShareUrl) {
        this.wechatShareUrl = wechatShareUrl;
    }

    public String getWechatFriendUrl() {
        return wechatFriendUrl;
    }

    public void setWechatFriendUrl(String wechatFriendUrl) {
        this.wechatFriendUrl = wechatFriendUrl;
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    @Override
    public String toString() {
        // Prints imageUrl from the static field and leaves out from and target.
        return "ShareBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", weiboShareUrl='" + weiboShareUrl + '\'' +
                ", qZoneShareUrl='" + qZoneShareUrl + '\'' +
                ", wechatShareUrl='" + wechatShareUrl + '\'' +
                ", wechatFriendUrl='" + wechatFriendUrl + '\'' +
                ", qqUrl='" + qqUrl + '\'' +
                '}';
    }
}
