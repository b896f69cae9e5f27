/*
 * Holds a mission submit response: Gson maps the data object onto the nested
 * ReviewMissionSubmitBean, whose @SerializedName fields take snake-case keys such as pass_mission
 * into camelCase names. Fields without an annotation, such as point or audit_pass_same_count, are
 * filled only from a JSON key with exactly the same name.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 审核弹窗显示
 */
public class ReviewMissionSubmitWrapper {

    /**
     * success : true
     * message : 可以进入临时审核
     * data : {"pass_mission":101,"check_mission":10,"total_mission":1000,"is_modify":1}
     */

    public int err_code;
    public boolean success;
    public String message;
    @SerializedName("data")
    public ReviewMissionSubmitBean reviewMissionSubmitBean;

    public static class ReviewMissionSubmitBean {
        /**
         * pass_mission : 101
         * check_mission : 10
         * total_mission : 1000
         * is_modify : 1
         */

        @SerializedName("pass_mission")
        public int passMission;
        @SerializedName("check_mission")
        public int checkMission;
        @SerializedName("total_mission")
        public int totalMission;
        @SerializedName("is_modify")
        public int isModify;
        /**
         * The unannotated point, audit_pass_check_count, audit_pass_same_count and
         * audit_reject_diff_count keep 0 when their keys are absent.
         */
        public int point;

        @SerializedName("audit_pass_count")
        public int auditPassCount;
        public int audit_pass_check_count;
        public int audit_pass_same_count;
        public int audit_reject_diff_count;
        @SerializedName("audit_type")
        public int auditType;
        //有效准确率
        public float audit_pass_check_percent;
        public long mtime;
        //青铜50正确的选项：1-不通过方案1，2-不通过方案2，3-均可通过
        @SerializedName("audit_choose")
        public int auditChoose;
    }
}
