/*
 * Reply option holding display text, a type string matched against MemorizeWordItemType wire
 * values, and an optional extra reply.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import android.text.TextUtils;

import lombok.AllArgsConstructor;

public class MemorizeWordItem {
    /**
     * text : 新学习
     * type : studyNew
     */

    public String text;
    public String type;
    //更多回复
    public String plus;

    public boolean isCustomReply() {
        // Compares against the wire value "userDefined" and not the constant name, because
        // toString is overridden to return nameValue.
        return MemorizeWordItemType.USER_DEFINED.toString().equals(type);
    }

    public boolean hasPlusReply() {
        // A null or empty plus means no extra reply.
        return !TextUtils.isEmpty(plus);
    }

    /**
     * Lombok generates the constructor that stores each constant's string in nameValue.
     */
    @AllArgsConstructor
    public enum MemorizeWordItemType {
        STUDY_NEW("studyNew"),//新学习
        REVIEW_TODAY("reviewToday"),//复习今日词
        REVIEW_OLD("reviewOld"),//复习某词库
        RESTART_STORE("restartStore"),//拾起词库
        NEXT_NEW("nextNew"),//下一组
        NEXT_OLD("nextOld"),//再来一组
        ADD_NEW("addNew"),//加学
        USER_DEFINED("userDefined"),//自定义
        CHECK_PARAPHRASE("checkParaphrase"),//释义
        CHECK_SPELL("checkSpell"),//拼写
        CLOCK_IN("clockIn");//打卡

        @Override
        public String toString() {
            return nameValue;
        }

        private String nameValue;
    }
}
