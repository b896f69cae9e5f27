/*
 * Renders a repost card whose target may be unavailable, inflating a fixed layout into itself.
 * setData fills the "@author" line and the negative-status text, then installs the tap listener,
 * so taps do nothing until setData has run with a non-null item. A tap goes through
 * handleForwardClick, which picks, in priority order, a blocking toast, a theater jump, or a
 * detail screen chosen by content type.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.theater.audio.TheaterChapterSkipHelper
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquarePicDetailActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

class DDCircleDeleteOrRefuseView(
    context: Context,
    attrs: AttributeSet?,
    def: Int
) : FrameLayout(context, attrs, def) {

    /**
     * Lets XML inflation use the two-argument form, passing 0 as the default style.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dd_circle_delete_or_refuse, this)

    }

    /**
     * A null item returns early and leaves the previous text and listener in place. Otherwise each
     * call replaces the listener with one bound to the new item.
     */
    fun setData(item: SquareItemWrapper.SquareItem?) {
        Log.e("#####","setData 2")
        if (item == null) return
        if (item.isReprint) {
            // The line is shown only for reposts with a non-empty creator nick: nick "abc" gives
            // "@abc".
            if(item.reprint_info?.post_info?.creator_info?.nick.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_author_name).visibility=GONE
            }else{
                findViewById<TextView>(R.id.tv_author_name).visibility=VISIBLE
                findViewById<TextView>(R.id.tv_author_name).text = "@"+(item.reprint_info?.post_info?.creator_info?.nick?:"")
            }
        } else {
            // The line is hidden explicitly so a reused view never keeps an earlier author.
            findViewById<TextView>(R.id.tv_author_name).visibility=GONE
        }

        if(item.reprintNegativeDisplay.isNotEmpty()){
            findViewById<TextView>(R.id.tvNegativeTEXT).text=item.reprintNegativeDisplay
        }else{
            // The text is cleared for the same reason, so no stale status remains.
            findViewById<TextView>(R.id.tvNegativeTEXT).text=""
        }


        findViewById<LinearLayout>(R.id.ll_forward_content).setOnClickListener { view ->
            handleForwardClick(item, this, view)
        }
    }

    /**
     * 处理转发卡片的点击事件
     */
    private fun handleForwardClick(item: SquareItemWrapper.SquareItem, view: View, clickedView: View) {
        // 1. 转发不可用时的提示文案（最高优先级）
        if (item.reprintNegativeToast.isNotEmpty()) {
            ToastUtils.showToast(item.reprintNegativeToast)
            return
        }

        // 2. 小剧场转发跳转
        if (item.isTheater) {
            // A missing theater_info makes the tap do nothing. Only status 1 opens the chapter,
            // and any other status shows the closed toast.
            val theaterInfo = item.reprint_info?.theater_info ?: return
            if (theaterInfo.theater_status == 1) {
                val tcsHelper = TheaterChapterSkipHelper()
                tcsHelper.skipTheaterChapter(view.context, theaterInfo.theater_id.toString(), theaterInfo.chapter_id)
            } else {
                ToastUtils.showToast("小剧场已关闭")
            }
            return
        }

        // For reposts the target is the original post. If the post lacks an id, nothing opens.
        val originalPost = if (item.isReprint) item.reprint_info?.post_info else item
        originalPost?.let { post ->
            if (!post.post_id.isNullOrEmpty()){
                // The type flags are read from the outer item, and pic is checked before article,
                // then video.
                if(item.isPic) {
                    SquarePicDetailActivity.routeActivity(view.context, post.post_id)
                } else if (item.isArticle) {
                    SquareArticleDetailActivity.routeActivity(view.context, post.post_id)
                } else if(item.isVideo){
                    SquareVideoDetailActivity.roteActivity(view.context, post, SquareVideoDetailActivity.UIConfig())
                }

            }
        }
    }
}
