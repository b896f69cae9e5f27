package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity

/**
 * A guest's review of a role: who wrote it (anonymous when isIncognitoStatus is 1), when, its
 * stars, text and tags.
 */
class Appraisal(
    @SerializedName("appraisal_id") val appraisalId: Long = 0,
    @SerializedName("clerk_id") val clerkId: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("avatar_frame") val avatarFrame: HeadWearEntity? = null,
    @SerializedName("certification_mark") val certificationMark: String = "",
    val appraisal: String = "",
    @SerializedName("head_img") var headImg: String = "",
    @SerializedName("is_incognito_status") var isIncognitoStatus: Int = 0,
    var name: String = "",
    val star: Float = 0f,
    val ctime: Long = 0,
    @SerializedName("appraisal_tags") val appraisalTags: List<String>? = null
) {
    val isAnonymous: Boolean
        get() = isIncognitoStatus == 1
}
