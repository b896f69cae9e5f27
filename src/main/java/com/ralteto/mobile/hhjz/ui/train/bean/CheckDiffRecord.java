/*
 * Serializable record of one content check, mapped by Gson with the JSON keys content_id and
 * mission_type bound to camel-case fields.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckDiffRecord implements Serializable {

    private static final long serialVersionUID = 5710373826168432748L;
    @SerializedName("content_id")
    public int contentId;
    public String content;
    public String type;
    public long check_time;
    public int hasImg;
    public int hasAudio;
    public int hasVideo;
    @SerializedName("mission_type")
    public String missionType = "";

    @Override
    public String toString() {
        // missionType is left out of this text.
        return "CheckDiffRecord{" + "contentId=" + contentId + ", content='" + content + '\'' + ", type='" + type + '\'' + ", check_time=" + check_time + ", hasImg=" + hasImg + ", hasAudio=" + hasAudio + ", hasVideo=" + hasVideo + '}';
    }
}
