package com.ralteto.mobile.hhjz.ui.virtual.comment

import com.google.gson.annotations.SerializedName

/**
 * 评论动态更新
 */
class ModifyIMComment(@SerializedName("list") val comment: IMComment? = null)
