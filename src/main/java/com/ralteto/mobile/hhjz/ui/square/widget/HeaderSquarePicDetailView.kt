/*
 * Header view for a picture detail entry: it inflates its layout once, then initContent fills the
 * tip, banner, text, publish time, read count and tags from the caller's data. Tag clicks go to
 * the callback set through setOnListener, and onDestroy releases the banner and drops that
 * callback so later tag clicks do nothing.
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

class HeaderSquarePicDetailView(
    mContext: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) :
    FrameLayout(mContext, attributeSet, defStyleAttr) {

    // Secondary constructor for code and XML use; it passes 0 as the default style attribute.
    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    // Receives the clicked tag text; it is null until setOnListener is called and again after
    // onDestroy, and tag clicks are ignored while it is null.
    private var listener:((String)->Unit)? = null

    init {
        // The inflated layout is added as a child, so the synthetic view references used below
        // resolve inside it.
        addView(LayoutInflater.from(mContext).inflate(R.layout.view_square_pic_detail,this,false))
        initListener()
    }

    private fun initListener() {
        // The lambda reads listener at click time, so a callback set after init still takes
        // effect.
        tag_layout.setOnTagClickListener { s -> listener?.invoke(s) }
    }

    fun initContent(
        item: SquareItemWrapper.SquareItem?,
        images: List<SquareItemWrapper.SquareImage>,
        tags: List<String>, content: String, publicTime: String, readCount: Int
    ) {
        val tip = item?.tip
        // The tip row is shown only when both the item and its tip are non-null; otherwise it is
        // removed from layout.
        if (tip != null) {
            tv_tip.visibility = View.VISIBLE
            tv_tip.initContent(tip)
        } else {
            tv_tip.visibility = View.GONE
        }

        //轮播图
        squareBanner.setImageList(images, item)
        //内容
        if (TextUtils.isEmpty(content)) {
            // Empty content hides the text view instead of leaving a blank area.
            tv_content.visibility = View.GONE
        } else {
            AtStarHelper().addHtmlTextStyle(context, "", tv_content, content)
            tv_content.visibility = View.VISIBLE
        }
        //时间
        tv_publish_time.text = publicTime
        //阅读量
        tv_read_count.text = "阅读数 ${CountFormatter.formatCount(readCount)}"
        //标签
        tag_layout.setTags(tags)
    }

    fun onDestroy(){
        squareBanner.onDestroy()
        listener = null
    }

    fun setOnListener(listener:(String)->Unit){
        this.listener = listener
    }

}
