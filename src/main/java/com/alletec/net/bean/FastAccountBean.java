package com.alletec.net.bean;

/**
 * Account name and password proposed by the server for fast registration.
 */
public class FastAccountBean {
    /**
     * There are no setters, so these fields are filled only by reflection, such as Gson.
     */
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
