/*
 * Binds IMComment items into list rows. Each row gets the nick, relative time and text, an avatar
 * with pendant and certificate, and a star rating shown only while isClerkSelf is true. The
 * comment's tags are drawn in a flow layout. Clicks on the avatar, nick, contact and delete views
 * go to the adapter's child-click listener, so the hosting screen handles them.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.willy.ratingbar.ScaleRatingBar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class IMCommentListAdapter : BaseQuickAdapter<IMComment, BaseViewHolder>(R.layout.item_im_comment) {


    /**
     * Toggle it before binding or refreshing rows, because it is read in each convert call.
     */
    var isClerkSelf = false

    override fun convert(helper: BaseViewHolder, comment: IMComment?) {
        if (comment == null) return
        helper.setText(R.id.tvNick, comment.nick)
        helper.setText(R.id.tvDate, comment.timeAgo)
        helper.setText(R.id.tvContent, comment.comment)

        helper.getView<ScaleRatingBar>(R.id.scaleRatingBar).apply {
            rating = comment.star
            visibility = if (isClerkSelf) View.VISIBLE else View.GONE
        }
        helper.getView<AvatarMultiView>(R.id.imgHead)
                .setData(comment.headImage, comment.avatarPendant, comment.certificate)

        comment.let { imComment ->
            helper.getView<TagFlowLayout>(R.id.flowLayout).let {
                // The layout is hidden when the tag list is empty, so a recycled row never keeps
                // another comment's tags.
                if (imComment.tags.isEmpty()) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE

                    // A new TagAdapter is built on every bind. Every tag gets the same orange text
                    // and add-tag background.
                    it.adapter = object : TagAdapter<String>(imComment.tags) {
                        override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_im_tag, it, false)
                            // The !! throws if item_im_tag has no text_view.
                            val tvTag = inflate.findViewById<TextView>(R.id.text_view)!!
                            tvTag.text = t
                            tvTag?.setBackgroundResource(R.drawable.shape_im_tag_add)
                            tvTag?.setTextColor(Color.parseColor("#FFA447"))
                            return inflate
                        }
                    }
                }
            }
        }

        helper.addOnClickListener(R.id.imgHead)
        helper.addOnClickListener(R.id.tvNick)
        helper.addOnClickListener(R.id.btnContactKefu)
        helper.addOnClickListener(R.id.tvDeleteComment)
        // The spacer's visibility follows isMine. The next check then overrides it with false for
        // the row whose layoutPosition equals the last data index.
        helper.setGone(R.id.space, comment.isMine)
        if (helper.layoutPosition == data.size - 1) {
            helper.setGone(R.id.space, false)
        }
    }
}
