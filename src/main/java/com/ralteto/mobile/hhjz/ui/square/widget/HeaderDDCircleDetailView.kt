/*
 * Builds the header for a circle post's detail page. initContent shows the tip, binds the item
 * into the container and registers this view as the container's listener. The container's zan,
 * delete and reply events run the interface's own handling first and then go to the listener
 * passed to initContent. notifyZanStatus updates only the zan state, without binding the item
 * again.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import kotlinx.android.synthetic.main.view_dd_circle_detail.view.*

/**
 *  到底圈帖子头部
 */
class HeaderDDCircleDetailView(mContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(mContext, attributeSet, defStyleAttr), BaseDDCircleItemView.OnDDCircleItemViewListener {

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    private val context: Context = mContext

    fun getMContext(): Context {
        return context
    }

    private var itemListener: BaseDDCircleItemView.OnDDCircleItemViewListener? = null

    init {
        // The layout is attached directly (attachToRoot true), so its views become children of
        // this FrameLayout.
        LayoutInflater.from(mContext).inflate(
            R.layout.view_dd_circle_detail, this, true
        )
    }

    // The interface's default handling runs first, then the event is passed to the outer listener
    // if one is set.
    override fun zanPost(action: String) {
        super.zanPost(action)
        itemListener?.zanPost(action)
    }

    override fun deletePost() {
        super.deletePost()
        itemListener?.deletePost()
    }

    override fun onReplyComment() {
        super.onReplyComment()
        itemListener?.onReplyComment()
    }

    fun initContent(
        item: SquareItemWrapper.SquareItem?,
        listener: BaseDDCircleItemView.OnDDCircleItemViewListener? = null
    ) {
        // A null item returns before anything changes, so the earlier listener and views stay as
        // they were.
        item?:return
        itemListener = listener
        item?.tip?.run {
            tv_tip.visibility = View.VISIBLE
            tv_tip.initContent(this)
        } ?: run {
            tv_tip.visibility = View.GONE
        }
        container.bind(item)
        // Registering this view, not the outer listener, makes every container event go through
        // the overrides above.
        container.setOnDDCircleItemViewListener(this)
    }

    fun notifyZanStatus(item: SquareItemWrapper.SquareItem?) {
        item?.run {
            container.updateZanStatus(item)
        }
    }

    // Nothing is released here, so itemListener is still kept.
    fun onDestroy() {

    }
}
