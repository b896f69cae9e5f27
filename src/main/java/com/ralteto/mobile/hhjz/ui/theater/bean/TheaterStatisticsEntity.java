/*
 * Carries a theater id, a user id and a report time; two of the getters substitute defaults for
 * unset values instead of returning null.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import android.text.TextUtils;

public class TheaterStatisticsEntity {

    private String theaterId;
    private int userId;

    private Long reportTime;

    public Long getReportTime() {
        // A report time that was never set, or set to null, reads as 0.
        return (reportTime==null?0:reportTime);
    }

    public String getTheaterId() {
       // Both a null and an empty theater id read as "0".
       return TextUtils.isEmpty(theaterId)?"0":theaterId;
    }

    public int getUserId() {
        return userId;
    }

    public void setReportTime(Long reportTime) {
        this.reportTime = reportTime;
    }

    public void setTheaterId(String theaterId) {
        this.theaterId = theaterId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
