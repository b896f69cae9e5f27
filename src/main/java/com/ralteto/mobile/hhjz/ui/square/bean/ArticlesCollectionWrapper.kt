package com.ralteto.mobile.hhjz.ui.square.bean

/** One of a user's article collections on their main page. */
class ArticlesCollectionWrapper(val id: String? = null, val title: String = "", val cover_img: String = "", val post_num: Int = 0)
