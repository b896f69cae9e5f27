/*
 * Carries a UStar and the way it was entered between screens, and answers questions about that
 * star by delegating to StarRelationUtils. Most checks first turn the star into a relation code
 * through getStarId. They then pass that code, sometimes with the star's value and name, to a
 * StarRelationUtils check, while isStarCreate, isStar and isRole pass star fields directly. The
 * primary constructor sets star and enterType, and the secondary constructors then fill optional
 * fields. Being Serializable is what lets clone copy the object through serialization.
 */
package com.ralteto.mobile.hhjz.ui.role.bean

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import java.io.Serializable

/**
 * @describe app内使用影响传递对象
 */

data class UStarTransParams(
    var star: UStar,
    var enterType: EnterType
) : Serializable, Cloneable {
    var openLib: Boolean = false

    var labelId: String? = null

    var personKeyList: List<String>? = null

    var share_img: Int? = null

    /**
     * Sets labelId and openLib together, while personKeyList and share_img keep their null
     * defaults.
     */
    constructor(star: UStar, enterType: EnterType, labelId: String, openLib: Boolean) : this(star, enterType) {
        this.labelId = labelId
        this.openLib = openLib
    }

    constructor(star: UStar, enterType: EnterType, openLib: Boolean) : this(star, enterType) {
        this.openLib = openLib
    }

    constructor(star: UStar, enterType: EnterType, personKeyList: List<String>?) : this(star, enterType) {
        this.personKeyList = personKeyList
    }

    /**
     * Computed again on each call from the current star, so reassigning star changes every check
     * built on it.
     */
    fun getStarId(): Int {
        return StarRelationUtils.getStarRelationCode(star)
    }

    fun isDaoDao(): Boolean {
        return StarRelationUtils.isDdaiCode(getStarId())
    }

    /**
     * 是否是星创
     */
    fun isStarCreate(): Boolean {
        return StarRelationUtils.isStarCreateIdField(star.key)
    }

    /**
     * Gives the same answer as isRole, with no separate rule for default stars.
     */
    fun isDefaultStar(): Boolean {
        return isRole()
    }

    /**
     * 聊天页添加角色词条规则校验
     */
    fun canAddRoleInChat(): Boolean {
        return StarRelationUtils.isNotAtDailyLimit(getStarId())
    }

    /**
     * 添加角色（从好友首页）
     */
    fun canAddRoleInFriend(): Boolean {
        return StarRelationUtils.isNotAtWeeklyLimit(getStarId())
    }

    /**
     * 是否在记录聊天中
     */
    fun isInRecordChat(): Boolean {
        // Asks the database, by relation code, role value and star name, unlike isStar and
        // isStarCreate, which look only at the key.
        return StarRelationUtils.isRelationAllowedNow(getStarId(), star.value, star.star_name)
    }

    /**
     * 是否是联系人好友
     */
    fun isContactFriend(): Boolean {
        return StarRelationUtils.isAllowedRelation(getStarId(), star.value, star.star_name)
    }

    /**
     * 是否是角色
     */
    fun isRole() = StarRelationUtils.isRoleIdField(star.key, star.value)

    /**
     * 是否是明星
     */
    fun isStar() = StarRelationUtils.isStarIdField(star.key)

    // 通过序列化做深拷贝
    public override fun clone(): UStarTransParams {
        return SerializeUtil.deepCopy(this)
    }
}
