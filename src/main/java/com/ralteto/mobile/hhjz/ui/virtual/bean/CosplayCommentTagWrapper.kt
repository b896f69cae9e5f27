package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The tags of a role's reviews.
 */
class CosplayCommentTagWrapper(@SerializedName("appraisal_tag_list") val appraisalTagList: List<Tag>? = null) {
    class Tag(@SerializedName("tag_txt") val tagTxt: String = "")
}
