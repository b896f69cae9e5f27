package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A page of a role's reviews.
 */
class CosplayCommentWrapper(@SerializedName("appraisal_list") val appraisalList: List<Appraisal>? = null)
