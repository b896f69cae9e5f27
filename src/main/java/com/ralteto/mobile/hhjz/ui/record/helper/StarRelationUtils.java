/*
 * Interprets integer relation codes and answers relation and limit questions for the current user.
 * Codes -1 to -13 name fixed relations, and -100 and -200 are tested as literals; any other value
 * goes straight to the repository queries. getStarRelationCode maps a UStar to a code,
 * toRelationIndex maps a code to an index, and the availability checks pick a UStarRepository
 * query by kind of code. The limit checks compare a per-user count against the number of roles
 * from RoleHelper.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stateless static helpers; the repository-backed checks query for CurrentUser.getUserId().
 */
public class StarRelationUtils {

    /**
     * 关系编码常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RelationCode {
        /**
         * Relation codes run from -1 to -13. The values -100 and -200 are tested as literals in
         * isDefaultCode and isCreateCode.
         */
        int DDAI_CODE = -1;
        // 喵咪
        int MIAO_CODE = -2;
        // 汪星人
        int WANG_CODE = -3;
        // 父亲
        int FATHER_CODE = -4;
        // 母亲
        int MOTHER_CODE = -5;
        // 男朋友
        int BOYFRIEND_CODE = -6;
        // 女朋友
        int GIRLFRIEND_CODE = -7;
        // 儿子
        int SON_CODE = -8;
        // 女儿
        int DAUGHTER_CODE = -9;
        // 兄弟
        int BROTHER_CODE = -10;
        // 姐妹
        int SISTER_CODE = -11;
        // 弟弟
        int YOUNGER_BROTHER_CODE = -12;
        // 妹妹
        int YOUNGER_SISTER_CODE = -13;
    }

    /**
     * 判断是否是 star_id 字段
     */
    public static boolean isStarIdField(String field) {
        // equalsIgnoreCase returns false for null, so a null field never matches, while "STAR_ID"
        // does.
        return "star_id".equalsIgnoreCase(field);
    }

    /**
     * 判断是否是 star_create_id 字段
     */
    public static boolean isStarCreateIdField(String field) {
        return "star_create_id".equalsIgnoreCase(field);
    }

    /**
     * 当前用户的计数是否低于上限
     */
    public static boolean isBelowDailyLimit() {
        // True when countRoleStarsInRange for the current user is below countRoles(); e.g. a count
        // of 2 against 3 roles gives true, and 3 against 3 gives false.
        long limit = HelperRegistry.getRoleHelper().countRoles();
        return HelperRegistry.getUStarRepository().countRoleStarsInRange(CurrentUser.getUserId()) < limit;
    }

    /**
     * DDAI 编码时判断当前用户的计数是否低于上限，其他编码直接返回 true
     */
    public static boolean isNotAtDailyLimit(int code) {
        // Only the DDAI code (-1) is limited, and for it the result equals isBelowDailyLimit().
        if (isDdaiCode(code)) {
            long limit = HelperRegistry.getRoleHelper().countRoles();
            return !(HelperRegistry.getUStarRepository().countRoleStarsInRange(CurrentUser.getUserId()) >= limit);
        }
        return true;
    }

    /**
     * 当前用户的另一项计数是否低于上限
     */
    public static boolean isBelowWeeklyLimit() {
        // Same comparison as isBelowDailyLimit, but the count comes from countRoleStarsWithRecord.
        long limit = HelperRegistry.getRoleHelper().countRoles();
        return HelperRegistry.getUStarRepository().countRoleStarsWithRecord(CurrentUser.getUserId()) < limit;
    }

    /**
     * DDAI 编码时判断当前用户的另一项计数是否低于上限，其他编码直接返回 true
     */
    public static boolean isNotAtWeeklyLimit(int code) {
        // Only -1 is checked against the count; every other code passes.
        if (isDdaiCode(code)) {
            long limit = HelperRegistry.getRoleHelper().countRoles();
            return !(HelperRegistry.getUStarRepository().countRoleStarsWithRecord(CurrentUser.getUserId()) >= limit);
        }
        return true;
    }

    /**
     * 将关系编码转换为关系索引
     */
    public static int toRelationIndex(int code) {
        // DDAI (-1), -100, -200 and any other value fall through to 0. Index order differs from
        // code order: FATHER -4 gives 1, MIAO -2 gives 7, and YOUNGER_SISTER -13 gives 12 while
        // SISTER -11 gives 10.
        if (isMiaoCode(code)) {
            return 7;
        } else if (isWangCode(code)) {
            return 8;
        } else if (isFatherCode(code)) {
            return 1;
        } else if (isMotherCode(code)) {
            return 2;
        } else if (isBoyfriendCode(code)) {
            return 3;
        } else if (isGirlfriendCode(code)) {
            return 4;
        } else if (isSonCode(code)) {
            return 5;
        } else if (isDaughterCode(code)) {
            return 6;
        } else if (isBrotherCode(code)) {
            return 9;
        } else if (isYoungerSisterCode(code)) {
            return 12;
        } else if (isSisterCode(code)) {
            return 10;
        } else if (isYoungerBrotherCode(code)) {
            return 11;
        }
        return 0;
    }

    /**
     * 根据 UStar 获取关系编码
     */
    public static int getStarRelationCode(UStar ustar) {
        // The checks run in this order and the first match wins, so a UStar that is a star returns
        // its own value whatever else is set; no match gives 0.
        if (ustar.isStar()) {
            return ustar.getValue();
        } else if (ustar.isDDAI()) {
            return RelationCode.DDAI_CODE;
        } else if (ustar.isMiao()) {
            // 喵咪
            return RelationCode.MIAO_CODE;
        } else if (ustar.isWang()) {
            // 汪星人
            return RelationCode.WANG_CODE;
        } else if (ustar.isFather()) {
            // 父亲
            return RelationCode.FATHER_CODE;
        } else if (ustar.isMother()) {
            // 母亲
            return RelationCode.MOTHER_CODE;
        } else if (ustar.isBoyFriend()) {
            // 男朋友
            return RelationCode.BOYFRIEND_CODE;
        } else if (ustar.isGirlFriend()) {
            // 女朋友
            return RelationCode.GIRLFRIEND_CODE;
        } else if (ustar.isSon()) {
            // 儿子
            return RelationCode.SON_CODE;
        } else if (ustar.isDaughter()) {
            // 女儿
            return RelationCode.DAUGHTER_CODE;
        } else if (ustar.isBrother()) {
            // 兄弟
            return RelationCode.BROTHER_CODE;
        } else if (ustar.isYoungerSister()) {
            // 妹妹
            return RelationCode.YOUNGER_SISTER_CODE;
        } else if (ustar.isSister()) {
            // 姐妹
            return RelationCode.SISTER_CODE;
        } else if (ustar.isYoungerBrother()) {
            // 弟弟
            return RelationCode.YOUNGER_BROTHER_CODE;
        }
        return 0;
    }

    /**
     * 是否是 -2 至 -13 的关系编码
     */
    public static boolean isKnownRelation(int code) {
        // Excludes DDAI (-1) and the literal codes -100 and -200.
        return isWangCode(code) ||
            isMiaoCode(code) ||
            isFatherCode(code) || isMotherCode(code) ||
            isBoyfriendCode(code) || isGirlfriendCode(code) ||
            isSonCode(code) || isDaughterCode(code) ||
            isBrotherCode(code) ||
            isYoungerSisterCode(code) ||
            isSisterCode(code) || isYoungerBrotherCode(code);
    }

    /**
     * 是否是允许的关系
     */
    public static boolean isAllowedRelation(int code, int roleId, String starId) {
        // Three cases. -200 asks whether the current user created starId, and -1 to -13 ask about
        // roleId. Any other code, -100 included, is passed itself to hasStarRecord.
        if (isCreateCode(code)) {
            return HelperRegistry.getUStarRepository().hasStarCreatedBy(starId, CurrentUser.getUserId());
        } else if (isSpecialRelation(code)) {
            return HelperRegistry.getUStarRepository().hasRoleStarRecord(roleId, CurrentUser.getUserId());
        } else {
            return HelperRegistry.getUStarRepository().hasStarRecord(code, CurrentUser.getUserId());
        }
    }

    /**
     * 关系是否存在
     */
    public static boolean isRelationPresent(String autokid, int code) {
        // Passes both values straight to hasStarOfRoleKey.
        return HelperRegistry.getUStarRepository().hasStarOfRoleKey(autokid, code);
    }

    /**
     * 判断指定关系当前是否可用
     */
    public static boolean isRelationAllowedNow(int code, int roleId, String starId) {
        // Same branching as isAllowedRelation, but with the hasCreatedStar, hasRoleStar and
        // hasStarWithId queries.
        if (isCreateCode(code)) {
            return HelperRegistry.getUStarRepository().hasCreatedStar(starId, CurrentUser.getUserId());
        } else if (isSpecialRelation(code)) {
            return HelperRegistry.getUStarRepository().hasRoleStar(roleId, CurrentUser.getUserId());
        } else {
            return HelperRegistry.getUStarRepository().hasStarWithId(code, CurrentUser.getUserId());
        }
    }

    /**
     * 指定的关系是否被禁用
     */
    public static boolean isRelationBlocked(String starId, int code) {
        // True when hasStarOfCreate reports a match for starId and code.
        return HelperRegistry.getUStarRepository().hasStarOfCreate(starId, code);
    }

    public static boolean isSignatureCached(String starId) {
        // The result comes from the theater store's hasJoinedTheater for starId.
        return HelperRegistry.getTheaterStore().hasJoinedTheater(starId);
    }

    /**
     * 是否是 -1 至 -13 的任一关系编码：
     * DDAI = -1, MIAO = -2, WANG = -3, FATHER = -4, MOTHER = -5, BOYFRIEND = -6, GIRLFRIEND = -7,
     * SON = -8, DAUGHTER = -9, BROTHER = -10, SISTER = -11, YOUNGER_BROTHER = -12, YOUNGER_SISTER = -13
     */
    public static boolean isSpecialRelation(int code) {
        return isDdaiCode(code) || isKnownRelation(code);
    }

    public static boolean isRoleIdField(String field, int roleId) {
        // Needs both a case-insensitive name match and a non-zero roleId; a null field gives
        // false.
        return "role_id".equalsIgnoreCase(field) && roleId != 0;
    }

    public static boolean isWangCode(int code) {
        return code == RelationCode.WANG_CODE;
    }

    public static boolean isYoungerBrotherCode(int code) {
        return code == RelationCode.YOUNGER_BROTHER_CODE;
    }

    public static boolean isYoungerSisterCode(int code) {
        return code == RelationCode.YOUNGER_SISTER_CODE;
    }

    public static boolean isBoyfriendCode(int code) {
        return code == RelationCode.BOYFRIEND_CODE;
    }

    public static boolean isBrotherCode(int code) {
        return code == RelationCode.BROTHER_CODE;
    }

    public static boolean isCreateCode(int code) {
        // -200 has no RelationCode constant and is checked before the -1 to -13 codes in the
        // availability methods.
        return code == -200;
    }

    /**
     * Also gates the daily and weekly limit checks.
     */
    public static boolean isDdaiCode(int code) {
        return code == RelationCode.DDAI_CODE;
    }

    public static boolean isDaughterCode(int code) {
        return code == RelationCode.DAUGHTER_CODE;
    }

    public static boolean isDefaultCode(int code) {
        // -100 has no RelationCode constant and is not counted by isSpecialRelation.
        return code == -100;
    }

    public static boolean isFatherCode(int code) {
        return code == RelationCode.FATHER_CODE;
    }

    public static boolean isGirlfriendCode(int code) {
        return code == RelationCode.GIRLFRIEND_CODE;
    }

    public static boolean isMiaoCode(int code) {
        return code == RelationCode.MIAO_CODE;
    }

    public static boolean isMotherCode(int code) {
        return code == RelationCode.MOTHER_CODE;
    }

    public static boolean isSisterCode(int code) {
        return code == RelationCode.SISTER_CODE;
    }

    public static boolean isSonCode(int code) {
        return code == RelationCode.SON_CODE;
    }
}
