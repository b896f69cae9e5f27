/*
 * Marked deprecated, this bean carries one star's key and value, name, avatar, nicknames, ids and
 * entry point. Its predicates hand either starId, the trio starId, roleId and starName, or key to
 * StarRelationUtils, and return that result unchanged.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;

import java.io.Serializable;

@Deprecated
public class AddUStarParam implements Serializable {
    private static final long serialVersionUID = -5067734758192791897L;

    public String key;
    public String value;
    /**
     * Defaults to "", so the relation checks get an empty name rather than null unless the field
     * is set to null.
     */
    public String starName = "";//星名称
    public String headImg = "";
    public int is_exsit;
    public String star_character; //性格
    public int sex;
    public String startNick = "";
    public String selfNick = "";
    public EnterType enterType;
    public int starId;
    public int roleId;
    public int isTheater;

    public boolean canAddRoleInChat() {
        return StarRelationUtils.isNotAtDailyLimit(starId);
    }

    public boolean canAddRoleInFriend() {
        return StarRelationUtils.isNotAtWeeklyLimit(starId);
    }

    public boolean isCreate() {
        return StarRelationUtils.isCreateCode(starId);
    }

    // check if 道道爱
    public boolean isDaoDao() {
        return StarRelationUtils.isDdaiCode(starId);
    }

    // check if 默认星友
    public boolean isDefaultStar() {
        return StarRelationUtils.isKnownRelation(starId);
    }

    // check if 星友
    public boolean isFriend() {
        // Passes the same three arguments as isInChat but calls a different StarRelationUtils
        // check.
        return StarRelationUtils.isAllowedRelation(starId, roleId, starName);
    }

    // check if 聊过天
    public boolean isInChat() {
        return StarRelationUtils.isRelationAllowedNow(starId, roleId, starName);
    }

    // check if 星
    public boolean isStar() {
        // Unlike the id-based checks, this one and isStarCreate test the key string rather than
        // starId.
        return StarRelationUtils.isStarIdField(key);
    }

    /**
     * Any nonzero flag counts, so both 1 and -1 return true.
     */
    public boolean isTheater() {
        return isTheater != 0;
    }

    public boolean isStarCreate() {
        return StarRelationUtils.isStarCreateIdField(key);
    }

}
