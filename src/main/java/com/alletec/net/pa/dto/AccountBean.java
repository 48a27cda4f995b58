/*
 * Plain data holder filled field by field through setters; only uid and token can be read back in
 * code, so the other fields reach pages only through serialisation.
 */
package com.alletec.net.pa.dto;

/**
 * The saved account as handed to web pages (ShareWebActivity serialises it to JSON).
 */
public class AccountBean {
    private String userName;
    private long registerTime;
    private String gameName;
    private int uid;
    private String account;
    private String avatarSrc;
    private String token;
    private String pass;
    private String mobile;
    /**
     * Most fields have no getter, so a JSON serialiser can reach them only by field name; renaming
     * any field, account_type included, changes the keys the pages receive.
     */
    private int account_type;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatarSrc(String avatarSrc) {
        this.avatarSrc = avatarSrc;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }
}
