/*
 * Holds a real-name audit record and turns its text audit state into the numeric codes callers
 * use. getAuthState and isSuccess both compare auditState against literals by calling equals on
 * the literal, so a null or unexpected state never throws.
 */
package com.alletec.net.pa.dto;

public class AuditStateBean {
    /**
     * auditState : in_review
     * autonym : 0   //是否是实名用户
     * idCard : 333444555   //身份证号
     * name : 啦啦啦
     * title : 恭喜您已经完成防沉迷认证！
     */

    private String auditState;
    /**
     * auditState 审核阶段：
     * in_review 审核中
     * rejected 审核未通过
     * ok 完成实名认证
     * unknown 未知状态 不在审核名单里
     */
    private int autonym;
    private String idCard;
    private String name;
    private String title;


    public String getAuditState() {
        return auditState;
    }

    /**
     * Maps the state to a number: "ok" gives 1, "in_review" gives 2, and "unknown", null or any
     * other text gives 3.
     */
    public int getAuthState() {
        if ("unknown".equals(this.getAuditState())) {
            return 3;
        }
        if ("ok".equals(this.getAuditState())) {
            return 1;
        }
        if ("in_review".equals(this.getAuditState())) {
            return 2;
        }
        return 3;
    }

    public int getAutonym() {
        return autonym;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True exactly when getAuthState would return 1 or 2, so a review still in progress counts as
     * success here.
     */
    public boolean isSuccess(){
        return "in_review".equals(auditState) || "ok".equals(auditState);
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setAutonym(int autonym) {
        this.autonym = autonym;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
