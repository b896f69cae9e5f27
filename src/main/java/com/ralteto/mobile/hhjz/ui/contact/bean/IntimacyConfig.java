/*
 * Serializable unlock rule that ties an intimacy threshold to an item. Gson fills id from
 * unlock_id and target_id from uid. The type string decides which of isEmoticonsType, isSkillType
 * or isCategoryType is true. Any other value, including null, makes all three false.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IntimacyConfig implements Serializable {

    private int ctime;
    private int dtime;
    @SerializedName("unlock_id")
    private int id;
    private int intimacy_value;
    private String name;
    @SerializedName("uid")
    private long target_id;
    private String type;

    public int getCtime() {
        return ctime;
    }

    public int getDtime() {
        return dtime;
    }

    public int getId() {
        return id;
    }

    public int getIntimacy_value() {
        return intimacy_value;
    }

    public String getName() {
        return name;
    }

    public long getTarget_id() {
        return target_id;
    }

    public String getType() {
        return type;
    }

    public boolean isEmoticonsType() {
        // The literal comes first, so a null type returns false here and in the two checks below.
        return "emotion".equals(type);
    }

    public boolean isSkillType() {
        return "skill".equals(type);
    }

    public boolean isCategoryType() {
        return "category".equals(type);
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntimacy_value(int intimacy_value) {
        this.intimacy_value = intimacy_value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
