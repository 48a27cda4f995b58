/*
 * Holds an age and a warning text; age is 0 and the text is null until they are set.
 */
package com.orange.embedded.pa.bean;

public class AgeBean {
    private int age;
    private String warningTxt;

    public int getAge() {
        return this.age;
    }

    public String getWarningTxt() {
        return this.warningTxt;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setWarningTxt(String warningTxt) {
        this.warningTxt = warningTxt;
    }
}
