/*
 * Models one mail item with status, delivery type, express progress and timing fields, and answers
 * status questions by comparing each int code with fixed values. Identity rests on letter_id
 * alone: equals and hashCode both use it, so two items with the same letter_id count as one mail
 * in sets and maps even when other fields differ.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.io.Serializable;
import java.util.Objects;

public class DDPostMail implements Serializable {

    /**
     * Sets only status; every other field keeps its default, e.g. DDPostMail(1) answers isCanTake
     * true and isSigned false.
     */
    public DDPostMail(int status) {
        this.status = status;
    }

    public boolean over;
    public long available_time;
    public long ctime;
    public String date_intro;
    public String title;
    public String detail;
    public String mark;
    public int type; //2是礼物
    public int wait_days;
    public int without_stamp; //0需要贴邮票
    public int accept_type; //1 实体邮件 2电子邮件
    public String address_id;
    public int express_status; //1快递配送中；2已寄出；3已签收
    public int end_at;
    public String express_url;
    public String letter_id;
    public int status; //1待领取 2已签收 3待签收 5已退回

    public boolean isSigned() {
        return status == 2;
    }

    public boolean isWaitSign() {
        return status == 3;
    }

    public boolean isGift() {
        return type == 2;
    }

    public boolean needStamp() {
        return without_stamp == 0;
    }

    public boolean isPhysicsMail() {
        return accept_type == 1;
    }

    public boolean isEMail() {
        return accept_type == 2;
    }

    public boolean isCanTake() {
        return status == 1;
    }

    public boolean isBack() {
        return status == 5;
    }

    public boolean isExpressDelivery() {
        return express_status == 1;
    }

    public boolean isExpressSend() {
        return express_status == 2;
    }

    public boolean isExpressSigned() {
        return express_status == 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means a subclass instance never equals a DDPostMail.
        // Objects.equals makes two null letter_ids compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        DDPostMail mail = (DDPostMail) o;
        return Objects.equals(letter_id, mail.letter_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(letter_id);
    }
}
