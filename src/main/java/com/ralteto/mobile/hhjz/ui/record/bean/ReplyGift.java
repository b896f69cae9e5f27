/*
 * Describes a gift record on top of BaseRecord, with a deadline, a receive flag and gift details,
 * and derives from them whether the gift costs power and whether it has expired.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.BaseRecord;

public class ReplyGift extends BaseRecord{


    public String ctime;

    public long deadline;
    public boolean isReceive;
    /**
     * 礼物
     */
    public String type;

    public String user_gift_id;

    public String gift_category;
    public String gift_name;
    public String gift_icon;
    public boolean free;

    public String star_nick;
    public String postscript;
    public String self_nick;


    /**
     * 是否消耗体力
     * @return
     */
    public boolean isConsumePower(){
        // Free gifts cost no power.
        return !free;
    }

    /**
     * 是否 已过期，当前时间大于截止时间，并且没有收到 则过期
     * @return
     */
    public boolean isExpire(){
        // Compares in seconds. With deadline 100 and a clock of 101000 ms, 101 exceeds 100, so an
        // unreceived gift is expired; a received gift never is.
        return deadline < System.currentTimeMillis() / 1000 && !isReceive;
    }
}
