/*
 * Carries one letter record as plain mutable fields: creation time, letter id, message text and a
 * star_autokid string. Each field has a getter and setter, and the record can be stored with Java
 * serialization.
 */
package com.ralteto.mobile.hhjz.table;

import java.io.Serializable;

public class DDMail implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored DDMail objects readable; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = -1L;
    /**
     * A primitive long, so an unset creation time reads as 0 rather than null.
     */
    public long create_time;
    public String letter_id;
    public String msg;
    public String star_autokid;

    public long getCreate_time() {
        return create_time;
    }

    public String getLetter_id() {
        return letter_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getStar_autokid() {
        return star_autokid;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setLetter_id(String letter_id) {
        this.letter_id = letter_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStar_autokid(String star_autokid) {
        this.star_autokid = star_autokid;
    }


}
