/*
 * Holds one tip or badge record with its display window, style, visibility flag and owner, and can
 * be serialized. equals and hashCode both use only tips_id, position and user_id, so records that
 * differ just in text, times or style count as the same entry in sets and maps.
 * isShowRedPointOrNew combines the optional time-window test in isEffectTime with the is_show and
 * style flags.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.io.Serializable;
import java.util.Objects;

public class DotEntity implements Serializable {
    private static final long serialVersionUID = 1;
    public long begin_time;
    public int disappear;
    public long end_time;
    public Long id;
    /**
     * Defaults to 1, which isShowRedPointOrNew reads as visible, so a new entity passes that part
     * of the check unless this is changed.
     */
    public int is_show = 1;
    public long mtime;
    public String param;
    public int position;
    public int redisplay;
    public int style;
    public String text;
    public int tips_id;
    public int tips_type;
    public int user_id;

    public DotEntity() {
    }

    /**
     * Only tips_id, position and user_id are compared. id, text, times and style are ignored,
     * which matches the fields hashed in hashCode.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DotEntity dotEntity = (DotEntity) obj;
        if (this.tips_id != dotEntity.tips_id || this.position != dotEntity.position || this.user_id != dotEntity.user_id) {
            return false;
        }
        return true;
    }

    public long getBegin_time() {
        return this.begin_time;
    }

    public int getDisappear() {
        return this.disappear;
    }

    public long getEnd_time() {
        return this.end_time;
    }

    public Long getId() {
        return this.id;
    }

    public int getIs_show() {
        return this.is_show;
    }

    public long getMtime() {
        return this.mtime;
    }

    public String getParam() {
        return this.param;
    }

    public int getPosition() {
        return this.position;
    }

    public int getRedisplay() {
        return this.redisplay;
    }

    public int getStyle() {
        return this.style;
    }

    public String getText() {
        return this.text;
    }

    public int getTips_id() {
        return this.tips_id;
    }

    public int getTips_type() {
        return this.tips_type;
    }

    public int getUser_id() {
        return this.user_id;
    }

    /**
     * Hashes the same three fields that equals compares, so equal records always share a hash.
     */
    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.tips_id), Integer.valueOf(this.position), Integer.valueOf(this.user_id));
    }

    /**
     * When z is false this returns true without looking at the times. Otherwise it compares the
     * current epoch seconds (milliseconds divided by 1000) with begin_time and end_time, both
     * inclusive, so those fields must hold seconds. Example: begin 1000 and end 2000 give true at
     * 1500 and false at 2001.
     */
    public boolean isEffectTime(boolean z) {
        if (!z || (System.currentTimeMillis() / 1000 >= this.begin_time && System.currentTimeMillis() / 1000 <= this.end_time)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the time test passes, is_show is exactly 1 and style is nonzero. A style of 0
     * always hides the item.
     */
    public boolean isShowRedPointOrNew(boolean z) {
        if (!isEffectTime(z) || this.is_show != 1 || this.style == 0) {
            return false;
        }
        return true;
    }

    public void setBegin_time(long j) {
        this.begin_time = j;
    }

    public void setDisappear(int i) {
        this.disappear = i;
    }

    public void setEnd_time(long j) {
        this.end_time = j;
    }

    public void setId(Long l) {
        this.id = l;
    }

    public void setIs_show(int i) {
        this.is_show = i;
    }

    public void setMtime(long j) {
        this.mtime = j;
    }

    public void setParam(String str) {
        this.param = str;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setRedisplay(int i) {
        this.redisplay = i;
    }

    public void setStyle(int i) {
        this.style = i;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setTips_id(int i) {
        this.tips_id = i;
    }

    public void setTips_type(int i) {
        this.tips_type = i;
    }

    public void setUser_id(int i) {
        this.user_id = i;
    }

    public String toString() {
        return "DotEntity{id=" + this.id + ", tips_id=" + this.tips_id + ", is_show=" + this.is_show + ", position=" + this.position + ", style=" + this.style + ", disappear=" + this.disappear + ", text='" + this.text + "', mtime=" + this.mtime + ", user_id=" + this.user_id + ", redisplay=" + this.redisplay + ", begin_time=" + this.begin_time + ", end_time=" + this.end_time + ", param='" + this.param + "'}";
    }
}
