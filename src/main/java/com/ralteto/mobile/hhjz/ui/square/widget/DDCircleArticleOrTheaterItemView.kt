/*
 * Shows one square feed item as either an article card or a theater card, both held in a single
 * inflated layout. setData is the only public entry: it checks the item's reprint_type and calls
 * initTheater or initArticle. Each of these shows its own block, hides the other, fills the text
 * and image views, and sets the card's click action. A click opens the article detail screen, or a
 * theater chapter when that theater's status is 1.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.theater.audio.TheaterChapterSkipHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

class DDCircleArticleOrTheaterItemView(context: Context, attrs: AttributeSet?, def: Int): FrameLayout(context, attrs, def){

    /**
     * Two-argument form used by XML inflation; attrs defaults to null so code can also create the
     * view with just a context.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        // Inflated with this view as the root, so every findViewById below searches only this
        // card's own children.
        LayoutInflater.from(context).inflate(R.layout.view_dd_circle_article_or_theater, this)
    }

    private fun initArticle(item: SquareItemWrapper.SquareItem){
        // Both blocks share one layout, so each init hides the other one; otherwise a later
        // setData with the other kind would leave both visible.
        findViewById<RelativeLayout>(R.id.rl_theater).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_article).visibility = View.VISIBLE
        if (item.isReprint()){
            findViewById<TextView>(R.id.tv_author_name).visibility = View.VISIBLE
            // If the nick chain is null, the label falls back to a bare "@".
            findViewById<TextView>(R.id.tv_author_name).text = "@${item.reprint_info?.post_info?.creator_info?.nick ?: ""}"
        }else{
            findViewById<TextView>(R.id.tv_author_name).visibility = View.GONE
        }
        val title = item.getArticleTitle()
        // A null or empty title gets a fixed placeholder instead of a blank line.
        if (title.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_title).text = "无标题"
        }else {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        val content = item.getFormatContent(false)
        // With no formatted content the text view is removed from layout (GONE), not left as an
        // empty gap.
        if (content.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_article_content).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_article_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_article_content).text = content
        }
        if (item.hasCollection()){
            findViewById<RelativeLayout>(R.id.rl_collection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_collection_name).text = item.getCollectionName()
            // The count is inserted into a chapter-count label, e.g. a count of 12 gives "共12章".
            findViewById<TextView>(R.id.tv_collection_count).text = String.format("共%s章", item.getCollectionCount())
        } else {
            findViewById<RelativeLayout>(R.id.rl_collection).visibility = View.GONE
        }

        // A reprint opens the original post's id, which can be null if any link in the chain is
        // missing; otherwise the item's own post_id is used.
        findViewById<LinearLayout>(R.id.ll_article).clickWithTrigger {
            if (item.isReprint()){
                SquareArticleDetailActivity.routeActivity(context, item.reprint_info?.post_info?.post_id)
            } else {
                SquareArticleDetailActivity.routeActivity(context, item.post_id)
            }
        }
    }

    private fun initTheater(item: SquareItemWrapper.SquareItem){
        findViewById<RelativeLayout>(R.id.rl_theater).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_article).visibility = View.GONE

        ImageLoaderManager.withContext(context)
            .loadUrl(item.reprint_info?.theater_info?.cover_img)
            .setPlaceholderResId(R.drawable.goods_default)
            .into(findViewById<RoundedImageView>(R.id.iv_theater_cover))

        findViewById<TextView>(R.id.tv_theater_name).text = item.reprint_info?.theater_info?.reprint_title ?: ""
        findViewById<TextView>(R.id.tv_theater_actors).text = item.reprint_info?.theater_info?.getActors()

        findViewById<RelativeLayout>(R.id.rl_theater).clickWithTrigger {
            // If theater_info is null the click does nothing; only theater_status 1 navigates, and
            // any other status shows a toast instead.
            item.reprint_info?.theater_info?.let { theaterInfo->
                if (theaterInfo.theater_status != 1){
                    ToastUtils.showToast("小剧场已关闭")
                } else {
                    TheaterChapterSkipHelper().skipTheaterChapter(context,
                        theaterInfo.theater_id.toString(),
                        theaterInfo.chapter_id
                    )
                }
            }
        }
    }

    fun setData(item: SquareItemWrapper.SquareItem?){
        item?.let {
            // TextUtils.equals treats a null reprint_type as unequal, so items with no content or
            // no type fall through to the article card; a null item leaves the view unchanged.
            if (TextUtils.equals("r_theater_chapter", it.content?.reprint_type)){
                initTheater(it)
            } else {
                initArticle(it)
            }
        }
    }
}
