/*
 * Gson target for a mail response. The annotated fields map snake_case JSON keys such as
 * future_last_time, while list maps by its field name.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.table.DDMail;

import java.util.List;

public class DDMailWrapper {
    public List<DDMail> list;
    @SerializedName("future_last_time")
    public long futureLastTime;
    @SerializedName("future_text")
    public String futureText;
    @SerializedName("gift_text")
    public String giftText;
    @SerializedName("point_text")
    public String pointText;
}
