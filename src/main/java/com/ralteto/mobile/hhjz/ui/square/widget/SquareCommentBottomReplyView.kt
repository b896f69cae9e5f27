/*
 * Inflates the bar layout into itself, wires the reply input and the comment, share and like texts
 * to one listener, and shows the three counts through CountFormatter. A like tap first checks the
 * notice stored by setZanStatus: a non-empty notice is shown instead of reaching the listener.
 * setZanStatus must therefore be called with an empty string for likes to go through. All counts
 * read 0 until setCounts is called.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter

/**
 * The bar under a post's detail: the reply box, and the comment, forward and like counts. A like
 * is refused with the post's notice while the post allows no interaction.
 */
class SquareCommentBottomReplyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Every method has an empty default, so a listener overrides only the taps it handles.
     */
    interface ReplyViewListener {
        fun onReplyClick() {}
        fun onCommentClick() {}
        fun onShareClick() {}
        fun onZanClick() {}
    }

    private val tvComment: TextView
    private val tvShare: TextView
    private val tvZan: TextView
    private var listener: ReplyViewListener? = null
    /**
     * Empty means likes are allowed; any other text is the notice shown when the like text is
     * tapped.
     */
    private var allowInteractive = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(24, 12, 24, 12)
        setBackgroundColor(Color.WHITE)
        LayoutInflater.from(context).inflate(R.layout.view_square_comment_bottom_reply, this)
        tvComment = findViewById(R.id.tv_bottom_comment)
        tvShare = findViewById(R.id.tv_bottom_share)
        tvZan = findViewById(R.id.tv_bottom_zan)
        findViewById<TextView>(R.id.tv_reply_input).setOnClickListener { listener?.onReplyClick() }
        tvComment.setOnClickListener { listener?.onCommentClick() }
        tvShare.setOnClickListener { listener?.onShareClick() }
        tvZan.setOnClickListener {
            if (allowInteractive.isNotEmpty()) {
                ToastUtils.showNotice(allowInteractive)
            } else {
                listener?.onZanClick()
            }
        }
        setCounts(0, 0, 0)
    }

    fun setOnSquareCommentBottomReplyViewClickListener(listener: ReplyViewListener?) {
        this.listener = listener
    }

    fun setCounts(reprintNum: Int, replyNum: Int, zanNum: Int) {
        tvShare.text = "转发 " + CountFormatter.formatCount(reprintNum)
        tvComment.text = "评论 " + CountFormatter.formatCount(replyNum)
        tvZan.text = "赞 " + CountFormatter.formatCount(zanNum)
    }

    /**
     * Only the like text's selected state and color change here; the count is left to setCounts,
     * so a like changed on the device needs both calls.
     */
    fun setZanStatus(zan: Boolean, allowInteractive: String) {
        this.allowInteractive = allowInteractive
        tvZan.isSelected = zan
        tvZan.setTextColor(Color.parseColor(if (zan) "#FF5A5F" else "#262A33"))
    }
}
