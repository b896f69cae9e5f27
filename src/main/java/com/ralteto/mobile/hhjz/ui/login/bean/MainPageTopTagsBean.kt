package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The tags at the top of a role's main page: the owner's score, the comment count and the tags.
 */
class MainPageTopTagsBean(
    val score: String = "",
    val commentNum: Int = 0,
    val tags: List<String> = emptyList()
)
