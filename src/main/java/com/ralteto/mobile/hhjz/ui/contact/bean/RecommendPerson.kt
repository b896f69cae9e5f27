/*
 * Holds one recommended chat partner and is Java-serializable. It builds the star it uses on
 * demand, filling the star's blank name, avatar and key from this object's own fields.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

import android.text.TextUtils
import com.ralteto.mobile.hhjz.table.UStar
import java.io.Serializable

/**
 * 描述：推荐聊天人
 */
data class RecommendPerson(
    /**
     * 默认推荐演员
     */
    private var default: UStar?,
    /**
     * 是否在聊天列表中存在
     */
    val exists: Boolean,
    val guard: String,
    val headimg:String,
    /**
     * 热度
     */
    val hot: String,
    val label_id: String,
    val name:String,
    val person_key: String,
    val type: String,
    /**
     * 是否开放表情库
     */
    val open_sticker_lib:Boolean) : ICHRecommend, Serializable{

    /**
     * 实际使用的演员
     * 演员缺少的名字、头像、key 使用本对象的值补全
     */
    fun getDefaultStar(): UStar {
        // The created star is kept in the field, so later calls reuse and mutate the same
        // instance.
        if (default == null) {
            default = UStar()
        }
        default?.run {
            // TextUtils.isEmpty counts both null and "" as empty. So a star_name of "" with name
            // "A" becomes "A", while a non-empty star_name is kept.
            star_name = if (TextUtils.isEmpty(star_name)) {
                this@RecommendPerson.name
            }else{
                star_name
            }
            headimg = if (TextUtils.isEmpty(headimg)) {
                this@RecommendPerson.headimg
            }else{
                headimg
            }
            person_key = if (TextUtils.isEmpty(person_key)) {
                this@RecommendPerson.person_key
            }else{
                person_key
            }
        }

        // Safe to force-unwrap because the field was assigned above when null.
        return default!!
    }

}
