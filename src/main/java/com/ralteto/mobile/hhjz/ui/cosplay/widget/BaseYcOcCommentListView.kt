package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralteto.mobile.hhjz.ui.square.widget.CommentListViewBase

/**
 * The comment list of an OC's or YC's post: the square's post comment list, with its view cache
 * under the names the YcOc list keeps it.
 */
abstract class BaseYcOcCommentListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    CommentListViewBase(context, attrs, defStyleAttr) {

    abstract fun clearViewCache()

    abstract fun findViewCache(viewId: Int): View?

    override fun clearCache() = clearViewCache()

    override fun findCachedViewById(id: Int): View? = findViewCache(id)
}
