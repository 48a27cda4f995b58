/*
 * Stores a gift with an icon, a name and a list of items, each item holding its own image, name
 * and sub-text. It only stores and returns values through its getters and setters, and WelfareInfo
 * keeps one as its gift.
 */
package com.alletec.net.pa.bean;

import java.util.List;

public class GiftInfo {
    String icon;
    List<GiftItem> list;
    String name;

    public static class GiftItem {
        String img;
        String name;
        String sub;

        public String getImg() {
            return this.img;
        }

        public String getName() {
            return this.name;
        }

        public String getSub() {
            return this.sub;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; null
     * until setList is called.
     */
    public List<GiftItem> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setList(List<GiftItem> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
