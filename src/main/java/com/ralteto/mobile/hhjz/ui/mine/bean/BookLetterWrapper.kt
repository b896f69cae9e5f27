package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Future-letter templates the user can book, from the post office's template list.
 */
class BookLetterWrapper(var list: MutableList<BookLetter> = mutableListOf()) {

    class BookLetter(
        var id: String = "",
        var title: String = "",
        var timeText: String = "",
        var isShow: Boolean = false,
        var isNew: Boolean = false,
        /** seconds; 0 when the template has no send time yet */
        var expectedSendTime: Long = 0,
        /** 1: the template needs a send time (a birthday) before it can be received */
        var need_set_time: Int = 0,
    ) {
        fun needSetTime() = need_set_time == 1
    }
}
