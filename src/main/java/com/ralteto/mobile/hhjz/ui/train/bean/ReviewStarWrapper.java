/*
 * Holds one response of review-assessment progress. Gson fills the annotated fields from the JSON
 * keys named in @SerializedName, and fills the unannotated fields from keys spelled exactly like
 * the field names. The class has no logic, only public fields.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No field has an initializer, so any key missing from the JSON leaves its field at 0 or null.
 */
public class ReviewStarWrapper {
    @SerializedName("day")
    public int day;
    /**
     * 累计完成的考核任务
     **/
    @SerializedName("pass_mission")
    public int passMission;
    /**
     * 共有多少个考核任务
     **/
    @SerializedName("total_mission")
    public int totalMission;
    @SerializedName("point_shop_url")
    public String pointShopUrl;
    @SerializedName("audit_explain_url")
    public String auditExplainUrl;
    @SerializedName("audit_pass_count")
    public int auditPassCount;
    /**
     * Holds the nested object under the key star, or null when that key is absent.
     */
    @SerializedName("star")
    public ReviewStar reviewStar;
    @SerializedName("qq_num")
    public String qqNumber;
    @SerializedName("qq_url")
    public String qqUrl;
    /**
     * 考核的说明文字
     **/
    @SerializedName("text")
    public String text;
    @SerializedName("text0")
    public String text0;
    @SerializedName("text1")
    public String text1;
    /**
     * 考核的检查数量
     **/
    @SerializedName("check_mission")
    public int checkMission;
    @SerializedName("check_tips")
    public int checkTips;

    // 辅审通过的样本数
    public int audit_pass_check_count;
    // 辅审合格标准
    public float audit_pass_check_percent;
    // 辅审审核一样的样本数
    public int audit_pass_same_count;
    // 辅审审核不一样的样本数
    public int audit_reject_diff_count;

    /**
     * 数据对应的type
     **/
    public int type;

    /**
     * 积分
     **/
    public int point;

}
