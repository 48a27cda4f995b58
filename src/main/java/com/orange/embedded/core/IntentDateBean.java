/*
 * Holds two int values, three strings, an arbitrary payload object and an ExtBean. Each is read
 * and written through plain getters and setters. It implements Serializable so the whole object
 * can go through Java serialization.
 */
package com.orange.embedded.core;

import com.alletec.net.pa.dto.ExtBean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing a field changes it and stops older serialized copies from being read back.
 */
public class IntentDateBean implements Serializable {

    private int link_type;
    private int jump_type;
    private String link_type_val;
    private String crc_link_type_val;
    private String tpl_type;
    /**
     * Typed as Object, so serialization fails with NotSerializableException at run time if the
     * value stored here is not itself Serializable; the same holds for extBean.
     */
    private Object object;
    private ExtBean extBean;

    /**
     * Leaves both ints at 0 and every reference null.
     */
    public IntentDateBean(){}
    /**
     * Sets every field except extBean, which stays null until setExtBean is called.
     */
    public IntentDateBean(int link_type, int jump_type, String link_type_val, String crc_link_type_val, String tpl_type, Object object) {
        this.link_type = link_type;
        this.jump_type = jump_type;
        this.link_type_val = link_type_val;
        this.crc_link_type_val = crc_link_type_val;
        this.tpl_type = tpl_type;
        this.object = object;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public ExtBean getExtBean() {
        return extBean;
    }

    public int getJump_type() {
        return jump_type;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public Object getObject() {
        return object;
    }

    public String getTpl_type() {
        return tpl_type;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public void setExtBean(ExtBean extBean) {
        this.extBean = extBean;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTpl_type(String tpl_type) {
        this.tpl_type = tpl_type;
    }

    @Override
    public String toString() {
        // extBean is left out of the text, and object prints through its own toString, or as null.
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
