package com.ralteto.mobile.hhjz.ui.train.bean;

import java.util.List;

/**
 * corpus holds the review tasks. The other fields are the reviewer's counters and links, as
 * described beside each.
 */
public class ReviewRecordWrapper {
    public int code;        //0未审核（即开始审核页） 1未激活审核（即开始试练页） 2审核员（将要审核） 3审核结束（未满足审核条件） 7无临时心跳
    public List<ReviewRecord> corpus;
    public int audit_type;   //1-审核临时 2-评审临时 3-评审e文 4-审核e文
    public int audit_pass_check_count;
    public float audit_pass_check_percent;
    public int audit_pass_same_count;
    public int audit_reject_diff_count;
    public int point;                   //用户当前的等级积分
    public int total_mission;           //激活全部审核任务数
    public int check_mission;           //还需审核任务数
    public int pass_mission;            //已审核任务数
    public int today_audit;             //是否开启用户当天首次检验
    public String audit_explain_url;    //算法透明链接
    public String point_shop_url;       //查看更多等级积分链接
}
