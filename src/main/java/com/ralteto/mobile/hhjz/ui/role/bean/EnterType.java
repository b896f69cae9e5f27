/*
 * Records which page opened a flow as an int code plus an optional subType. The isFrom predicates
 * compare only enterType against the PAGE_FROM constants. The two sub-type getters collapse every
 * code to two values: chat versus any other page. Instances are Serializable and cloneable, so
 * they can be passed along and copied before being changed.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import java.io.Serializable;

public class EnterType implements Serializable, Cloneable {

    public static final int PAGE_FROM_CHAT = 0;
    // 来交往对象
    public static final int PAGE_FROM_CONTACT = 1;
    public static final int PAGE_FROM_REGISTER = 2;
    public static final int PAGE_FROM_REVIEW = 3;
    public static final int PAGE_FROM_EMOTION = 4;
    public static final int PAGE_FROM_THEATER = 5;
    public static final int PAGE_FROM_CREATE_THEATER = 6;
    public static final int PAGE_FROM_CONTACT_SEARCH = 7;
    public static final int PAGE_FROM_TEARTER_SEARCH = 8;

    public static final int PAGE_FROM_THEATER_CHAPTER_CREATE = 9;

    public static final int PAGE_FROM_SQUARE = 10;

    public static final int PAGE_FROM_PUBLISH = 11;

    public static final int PAGE_FROM_TALENT_VERIFY = 12;
    public static final int PAGE_FROM_PRIVATE_CHAT = 13;

    /**
     * One of the PAGE_FROM codes; nothing here rejects values outside 0 to 13.
     */
    public int enterType;
    /**
     * Stored and copied by clone, but no method shown here reads it.
     */
    public int subType;


    /**
     * Leaves enterType at PAGE_FROM_CHAT and subType at 0.
     */
    public EnterType() {
        enterType = 0;
    }

    public EnterType(int enterType) {
        this.enterType = enterType;
    }

    public EnterType(int enterType, int subType) {
        this.enterType = enterType;
        this.subType = subType;
    }

    public boolean isFromRecord() {
        return enterType == PAGE_FROM_CHAT;
    }

    public boolean isFromContact() {
        return enterType == PAGE_FROM_CONTACT;
    }

    public boolean isFromRegister() {
        return enterType == PAGE_FROM_REGISTER;
    }

    public boolean isFromReview() {
        return enterType == PAGE_FROM_REVIEW;
    }

    public boolean isFromEmotion() {
        return enterType == PAGE_FROM_EMOTION;
    }

    public boolean isFromTheaterSetting() {
        return enterType == PAGE_FROM_THEATER;
    }

    public boolean isFromCreateTheater() {
        return enterType == PAGE_FROM_CREATE_THEATER;
    }

    public boolean isFromContactSearch() {
        return enterType == PAGE_FROM_CONTACT_SEARCH;
    }

    public boolean isFromTheaterSearch() {
        return enterType == PAGE_FROM_TEARTER_SEARCH;
    }

    public boolean isFromTheaterCreateChapter() {
        return enterType == PAGE_FROM_THEATER_CHAPTER_CREATE;
    }

    public boolean isFromSquare() {
        return enterType == PAGE_FROM_SQUARE;
    }

    public boolean isFromPublish() {
        return enterType == PAGE_FROM_PUBLISH;
    }

    public boolean isTalentVerifySearch() {
        return enterType == PAGE_FROM_TALENT_VERIFY;
    }


    /**
     * 获取用于拉取推荐列表的类型
     * @return sub type
     */
    public int getRecommendSubType() {
        // Gives 0 only for PAGE_FROM_CHAT; any other code, including unknown ones, gives 1.
        if (enterType == PAGE_FROM_CHAT) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 获取用于请求列表的类型
     * @return type
     */
    public int getRequestSubType() {
        // Same split as getRecommendSubType, but non-chat pages map to 2 instead of 1.
        if (enterType == PAGE_FROM_CHAT) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public EnterType clone() {
        try {
            // The class implements Cloneable, so Object.clone makes a field-by-field copy of
            // enterType and subType.
            return (EnterType) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Fallback path builds the copy by hand, so both fields still match the source.
            final EnterType cloneType = new EnterType(enterType);
            cloneType.subType = subType;
            return cloneType;
        }
    }

}
