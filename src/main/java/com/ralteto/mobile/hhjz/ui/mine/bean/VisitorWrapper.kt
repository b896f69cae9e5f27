/*
 * Holds a page of home-page visitors, each marked new when is_new is 1.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Who visited the user's home page.
 */
class VisitorWrapper(var visitList: MutableList<Visit> = mutableListOf()) {
    class Visit(
        var userId: Int = 0,
        var nick: String = "",
        var headimage: String = "",
        var timeStr: String = "",
        var is_new: Int = 0,
    ) {
        fun isNew() = is_new == 1

        /**
         * Changes only this object in memory, so isNew() turns false for it.
         */
        fun clearIsNew() {
            is_new = 0
        }
    }
}
