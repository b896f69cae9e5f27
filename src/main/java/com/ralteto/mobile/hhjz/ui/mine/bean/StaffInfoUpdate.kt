package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.login.bean.TagsSelect

/**
 * The server's answer to a change of the staff info: the tags now selected.
 */
class StaffInfoUpdate(@SerializedName("tags_select") val tagsSelect: List<TagsSelect>? = null)
