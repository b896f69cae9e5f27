package com.ralteto.mobile.hhjz.ui.mine.bean

import com.ralteto.mobile.hhjz.ui.login.bean.TagsSelect

/**
 * The tags a clerk may choose from.
 */
class StaffTags(val list: List<TagsSelect> = listOf())
