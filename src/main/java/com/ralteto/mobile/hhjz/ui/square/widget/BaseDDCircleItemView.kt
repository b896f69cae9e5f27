/*
 * Inflates one post layout into a vertical LinearLayout, fills it from a post in bind, and turns
 * taps on the like, comment, text and delete views into calls on the listener. The view never
 * changes a post itself: the like state and counts it shows change only when updateZanStatus
 * receives a post. Before bind no item is held, so a like tap does nothing.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * A post of the app's own circle: its author, text, pictures or linked article or theater, and
 * the comment and like counts. The user's taps go to the listener.
 */
open class BaseDDCircleItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Every method has an empty default, so a listener overrides only the taps it handles.
     */
    interface OnDDCircleItemViewListener {
        fun zanPost(action: String) {}
        fun deletePost() {}
        fun onReplyComment() {}
        fun onCommentClick() {}
        fun onClose() {}
    }

    private var listener: OnDDCircleItemViewListener? = null
    private var item: SquareItemWrapper.SquareItem? = null
    private val tvZan: TextView
    private val tvComment: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_dd_circle_item, this)
        tvZan = findViewById(R.id.tv_dd_zan)
        tvComment = findViewById(R.id.tv_dd_comment)
        // The action follows the bound post's current state: a liked post sends "cancel", and any
        // other post sends "zan".
        tvZan.setOnClickListener { item?.let { listener?.zanPost(if (it.zan) "cancel" else "zan") } }
        tvComment.setOnClickListener { listener?.onCommentClick() }
        findViewById<TextView>(R.id.tv_dd_content).setOnClickListener { listener?.onReplyComment() }
        findViewById<TextView>(R.id.tv_dd_delete).setOnClickListener { listener?.deletePost() }
    }

    fun setOnDDCircleItemViewListener(listener: OnDDCircleItemViewListener?) {
        this.listener = listener
    }

    fun bind(item: SquareItemWrapper.SquareItem) {
        this.item = item
        findViewById<TextView>(R.id.tv_dd_nick).text = item.creator_info?.nick
        ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(item.creator_info?.headimage))
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(findViewById<ImageView>(R.id.iv_dd_avatar))
        findViewById<TextView>(R.id.tv_dd_content).text = item.getText()
        // The delete view shows only on the user's own posts.
        findViewById<TextView>(R.id.tv_dd_delete).visibility = if (item.isMySelf) VISIBLE else GONE
        val picView = findViewById<SquareItemPicView>(R.id.dd_pic_view)
        val articleView = findViewById<DDCircleArticleOrTheaterItemView>(R.id.dd_article_view)
        // Articles and theaters use the linked card and hide the pictures; every other post does
        // the opposite.
        if (item.isArticle || item.isTheater) {
            picView.visibility = GONE
            articleView.visibility = VISIBLE
            articleView.setData(item)
        } else {
            articleView.visibility = GONE
            // 32dp in pixels: at density 3 this passes 96.
            picView.bindItem(item, (resources.displayMetrics.density * 32).toInt())
        }
        updateZanStatus(item)
    }

    /** Redraws the counts and like state after the post changed in place. */
    fun updateZanStatus(item: SquareItemWrapper.SquareItem) {
        // Stored so that the next like tap chooses its action from this post's state.
        this.item = item
        tvComment.text = "评论 " + CountFormatter.formatCount(item.reply_num)
        tvZan.text = "赞 " + CountFormatter.formatCount(item.zan_num)
        // The like count's colour switches with the liked state.
        tvZan.setTextColor(Color.parseColor(if (item.zan) "#FF5A5F" else "#262A33"))
    }
}
