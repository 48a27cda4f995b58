/*
 * Data holder pairing an integer age with a warning text, exposed through plain getters and
 * setters.
 */
package com.alletec.net.pa.bean;

public class AgeBean {

    private int age;
    private String warningTxt;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getWarningTxt() {
        return warningTxt;
    }

    public void setWarningTxt(String warningTxt) {
        this.warningTxt = warningTxt;
    }
}
