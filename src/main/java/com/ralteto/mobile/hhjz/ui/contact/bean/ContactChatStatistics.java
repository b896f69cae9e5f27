/*
 * Plain holder for a string key, a user id and a report time. reportTime is a boxed Long and may
 * be null, while userId defaults to 0.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

public class ContactChatStatistics {

    private String starAutoKid;
    private int userId;
    private Long reportTime;

    public ContactChatStatistics(String starAutoKid, int userId, Long reportTime) {
        this.starAutoKid = starAutoKid;
        this.userId = userId;
        this.reportTime = reportTime;
    }

    /**
     * Leaves the string and the report time null and userId at 0 until the setters run.
     */
    public ContactChatStatistics() {
    }

    public Long getReportTime() {
        return reportTime;
    }

    public String getStarAutoKid() {
        return starAutoKid;
    }

    public int getUserId() {
        return userId;
    }

    public void setReportTime(Long reportTime) {
        this.reportTime = reportTime;
    }

    public void setStarAutoKid(String starAutoKid) {
        this.starAutoKid = starAutoKid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
