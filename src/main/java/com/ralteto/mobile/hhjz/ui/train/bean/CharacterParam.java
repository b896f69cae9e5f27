/*
 * Serializable holder of the entry type, with checks that map entryType values 0, 1, 4, 5 and 6 to
 * entry sources.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import java.io.Serializable;

public class CharacterParam implements Serializable {

    private static final long serialVersionUID = -7614838119833959985L;
    /**
     * 入口类型
     */
    private int entryType;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public boolean fromRegister() {
        // A new instance has entryType 0, so fromRegister is true until another value is set.
        return entryType == 0;
    }

    public boolean fromTrain() {
        return entryType == 1;
    }

    public boolean isFromInvite() {
        return entryType == 5;
    }

    /**
     * Values 2 and 3 match none of these checks.
     */
    public boolean isFromAdd() {
        return entryType == 6;
    }

    /**
     * 用户是否从“添加表情”进入
     */
    public boolean isFromOnlineEmoticon() {
        return entryType == 4;
    }
}
