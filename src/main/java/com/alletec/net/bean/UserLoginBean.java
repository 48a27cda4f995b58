/*
 * Holds a login result's user data and can turn it into an AccountBean. getAccountBean copies the
 * fields across, stamps the current time as the register time, blanks the game name and parses uid
 * to an int. getUidInt parses the same uid but falls back to 0 when parsing fails.
 */
package com.alletec.net.bean;

import com.alletec.net.core.StringUtils;
import com.alletec.net.pa.dto.AccountBean;

import java.util.ArrayList;

public class UserLoginBean {
    private String uid;
    private String authToken;
    private String account;
    private String password;
    private String mobile;
    private int accountType;
    private String avatarSrc;
    private String nickname;
    private ArrayList<String> noticeURLs;
    private LoginCertificationBean certification;

    public String getAccount() {
        return account;
    }

    /**
     * The account string fills both userName and account. The uid is set only when it is
     * non-empty; a non-numeric uid such as "12a" makes Integer.parseInt throw
     * NumberFormatException out of this method, unlike getUidInt.
     */
    public AccountBean getAccountBean() {
        AccountBean accountBean = new AccountBean();
        accountBean.setUserName(this.getAccount());
        // The register time is the moment of conversion, not a stored field, so two calls give
        // different times.
        accountBean.setRegisterTime(System.currentTimeMillis());
        accountBean.setGameName("");
        String uid = this.getUid();

        if(StringUtils.isNotEmpty(uid)) {
            accountBean.setUid(Integer.parseInt(uid));
        }
        accountBean.setAccount(this.getAccount());
        accountBean.setAvatarSrc(this.getAvatarSrc());
        accountBean.setToken(this.getAuthToken());
        accountBean.setPass(this.getPassword());
        accountBean.setMobile(this.getMobile());
        accountBean.setAccount_type(this.getAccountType());
        return accountBean;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAvatarSrc() {
        return avatarSrc;
    }

    public LoginCertificationBean getCertification() {
        return certification;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public ArrayList<String> getNoticeURLs() {
        return noticeURLs;
    }

    public String getPassword() {
        return password;
    }

    public String getUid() {
        return uid;
    }
    /**
     * Returns 0 for a null, empty, non-numeric or out-of-int-range uid; for example, "42" gives
     * 42, while "abc" and null both give 0.
     */
    public int getUidInt() {
        try {
            return Integer.parseInt(uid);
        }catch (Exception e){}
        return 0;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAvatarSrc(String avatarSrc) {
        this.avatarSrc = avatarSrc;
    }

    public void setCertification(LoginCertificationBean certification) {
        this.certification = certification;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoticeURLs(ArrayList<String> noticeURLs) {
        this.noticeURLs = noticeURLs;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
