package com.ralteto.mobile.hhjz.ui.square.bean

/** One of a user's article collections on their main page: its title, cover and chapter line. */
class ArticlesCollectionWrapper(val id: String? = null, var title: String = "", val cover_img: String = "", val post_num: Int = 0) {
    var desc: String = ""
}
