/*
 * Footer listener for the reset-only state: next clicks do nothing, and reset clicks call the
 * fragment's load-more handler.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterGroupFootView

class ResetChapterListener internal constructor(private val fragment: TheaterGroupChatFragment) :
    TheaterGroupFootView.OnChapterNavigateListener {
    override fun onNextClick() = Unit

    override fun onResetClick() = fragment.onFootViewLoadMore()
}
