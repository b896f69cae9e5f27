/*
 * Fills a post-detail header for a text post from one call to initContent: it shows or hides the
 * tip and body text, hides the banner, and sets the publish time, read count and tags. Tag clicks
 * go to the callback stored by setOnListener. That callback is read only when a tag is clicked, so
 * it can be set before or after initContent. onDestroy releases the banner and drops the callback.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import kotlinx.android.synthetic.main.view_square_pic_detail.view.*

/**
 * 图文-文字的-帖子详情头部
 */
class HeaderCosplayTextDetailView(mContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(mContext, attributeSet, defStyleAttr) {

    private var listener: ((String) -> Unit)? = null

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    init {
        // The layout is inflated without attaching and then added by hand, so this FrameLayout
        // gets exactly one child that holds every view used below.
        addView(LayoutInflater.from(mContext).inflate(R.layout.view_square_pic_detail, this, false))
        initListener()
    }

    private fun initListener() {
        // When no callback is set, or after onDestroy has cleared it, tag clicks do nothing.
        tag_layout.setOnTagClickListener { tag ->
            listener?.invoke(tag)
        }
    }

    fun initContent(
        post: SquareItemWrapper.SquareItem?,
        tags: List<String>,
        content: String,
        publicTime: String,
        readCount: Int
    ) {
        // The tip is hidden when either the post or its tip is null, so a null post still fills
        // every other field.
        post?.tip?.run {
            tv_tip.visibility = View.VISIBLE
            tv_tip.initContent(this)
        } ?: run {
            tv_tip.visibility = View.GONE
        }
        squareBanner.visibility = View.GONE
        // content cannot be null here, so only an empty string hides the body text.
        if (TextUtils.isEmpty(content)) {
            tv_content.visibility = View.GONE
        } else {
            AtStarHelper().addHtmlTextStyle(
                context, "", tv_content,
                content
            )
            tv_content.visibility = View.VISIBLE
        }
        tv_publish_time.text = publicTime
        // The raw count goes through CountFormatter and is shown after the fixed 阅读数 label.
        tv_read_count.text = "阅读数 ${CountFormatter.formatCount(readCount)}"
        tag_layout.setTags(tags)
    }

    fun onDestroy() {
        squareBanner.onDestroy()
        listener = null
    }

    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

}
