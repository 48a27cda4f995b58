/*
 * Serializable carrier for a link or share target passed between activities as an Intent extra.
 * The link and jump types choose between an external link and a forum article, and between the
 * system browser and the in-app browser. It also holds the link value, its check value, an article
 * template type and an optional ExtBean.
 */
package com.alletec.net.core;

import com.alletec.net.pa.dto.ExtBean;

import java.io.Serializable;

public class IntentDateBean implements Serializable {

    /**
     * Set only through setExtBean; the six-argument constructor and toString leave it out.
     */
    private ExtBean extBean;
    /**
     * 0-外链，1-论坛文章
     */
    private int link_type;
    /**
     * 0-系统浏览器,1-内部浏览器
     */
    private int jump_type;
    /**
     * 链接地址，可能是帖子id
     */
    private String link_type_val;
    /**
     * 内容校验，可能是论坛用户id
     */
    private String crc_link_type_val;
    /**
     * 文章类型
     * T01-图⽂混排，T02-纯图⽚，T03-视频
     */
    private String tpl_type;

    /**
     * Declared as Object but serialized with the bean, so any value stored here, like extBean,
     * must be Serializable, or writing the extra throws NotSerializableException.
     */
    private Object object;//object==null分享到朋友圈else分享到朋友

    /**
     * Leaves both int fields at 0, meaning an external link opened in the system browser, and all
     * references null.
     */
    public IntentDateBean() {
    }

    public IntentDateBean(int link_type, int jump_type, String link_type_val, String crc_link_type_val, String tpl_type, Object object) {
        this.link_type = link_type;
        this.jump_type = jump_type;
        this.link_type_val = link_type_val;
        this.crc_link_type_val = crc_link_type_val;
        this.tpl_type = tpl_type;
        this.object = object;
    }

    public ExtBean getExtBean() {
        return extBean;
    }

    public void setExtBean(ExtBean extBean) {
        this.extBean = extBean;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public String getTpl_type() {
        return tpl_type;
    }

    public void setTpl_type(String tpl_type) {
        this.tpl_type = tpl_type;
    }

    /**
     * Omits extBean, so two beans that differ only there print the same.
     */
    @Override
    public String toString() {
        return "IntentDateBean{" +
                "link_type=" + link_type +
                ", jump_type=" + jump_type +
                ", link_type_val='" + link_type_val + '\'' +
                ", crc_link_type_val='" + crc_link_type_val + '\'' +
                ", tpl_type='" + tpl_type + '\'' +
                ", object=" + object +
                '}';
    }


}
