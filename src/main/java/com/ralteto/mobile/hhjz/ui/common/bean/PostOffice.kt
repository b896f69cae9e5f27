package com.ralteto.mobile.hhjz.ui.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Post office settings from the online parameters ("post_office").
 */
class PostOffice {
    @SerializedName("future_comment_open")
    val futureCommentOpen: Boolean = false

    @SerializedName("stamp_accept_alert")
    val stampAcceptAlert: String? = null

    @SerializedName("default_empty_text")
    val defaultEmptyText: EmptyText = EmptyText()

    @SerializedName("notice_text")
    val noticeText: NoticeText = NoticeText()

    /** What the empty post office shows. */
    class EmptyText {
        val title: String? = null
        val desc: String? = null
    }

    /** A notice line over the letters; valid only when it has text. */
    class NoticeText {
        val text: String? = null
        val link: String? = null

        fun isValid(): Boolean = !text.isNullOrEmpty()
    }
}
