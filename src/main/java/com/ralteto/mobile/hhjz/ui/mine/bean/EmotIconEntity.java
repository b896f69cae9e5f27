package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmotIconEntity {

    public int autokid;
    public List<String> images;
    @SerializedName("mtime")
    public long mTime;
    @SerializedName("ctime")
    public long cTime;

    @SerializedName(value = "user_id")
    public int userId;
    @SerializedName(value = "status")
    public int status;

    @SerializedName(value = "copyright_nick")
    public String creator;
}
