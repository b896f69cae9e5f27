/*
 * Maps a page of records from JSON: @SerializedName binds end_time, rule_data and all_count to
 * these public fields under Gson.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainRecordWrapper {
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("rule_data")
    public List<TrainRecord> list;
    //历史总记录数
    @SerializedName("all_count")
    public int allCount;

}
