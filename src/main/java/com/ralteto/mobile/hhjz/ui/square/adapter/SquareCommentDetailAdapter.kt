/*
 * Binds each comment of a square comment detail list into a row: avatar, name and identity badge,
 * a posting time formatted by how recent it is, text with an optional "@nickname" reply prefix, a
 * size-bounded image and a like count. convert fills the whole row, while onBindViewHolder with a
 * non-empty payload refreshes only the like count. Taps on the nickname prefix go to
 * CommentNickSpan, which reads adapterContext. Taps on the text go to the OnCommentClickListener
 * set beforehand. The like count, image, avatar and name report taps through the adapter's child
 * click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

/**
 * 说明 : 广场评论详情adapter
 */
class SquareCommentDetailAdapter(data: List<TheaterCommentEntity>?) : BaseQuickAdapter<TheaterCommentEntity, BaseViewHolder>(R.layout.item_square_comment_detail, data) {

    /**
     * One helper instance serves every row to build the styled comment text.
     */
    private val atStarHelper = AtStarHelper()
    /**
     * Stays null until setOnCommentClickListener is called; until then the safe calls ignore taps
     * on comment text.
     */
    private var onCommentClickListener: OnCommentClickListener? = null

    //供评论昵称点击事件使用的上下文
    internal val adapterContext: Context
        get() = mContext

    interface OnCommentClickListener {
        /**
         * Receives the content TextView, the bound item and the holder's layout position at the
         * time of the tap.
         */
        fun onCommentClick(view: View, item: TheaterCommentEntity, position: Int)
    }

    fun setOnCommentClickListener(onCommentClickListener: OnCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener
    }

    override fun convert(helper: BaseViewHolder, item: TheaterCommentEntity?) {
        if (item == null) return
        // The root's height is set back to wrap content on every bind, so the row sizes to its own
        // content.
        val root = helper.getView<ConstraintLayout>(R.id.stv_root)
        root.layoutParams = (root.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // With a null creatorInfo, none of the avatar, name, badge or pendant views are written,
        // so a recycled row keeps what its previous item set.
        item.creatorInfo?.let {
            //用户头像
            val ivHead = helper.getView<ImageView>(R.id.ivHead)
            //用户昵称
            val tvUserName = helper.getView<TextView>(R.id.tvUserName)
            //头像挂件
            val ivPendant = helper.getView<ImageView>(R.id.iv_wear)
            //用户身份认证
            val slvIdentity = helper.getView<ShadowLayout>(R.id.slvIdentity)
            val tvIdentity = helper.getView<TextView>(R.id.tvIdentity)

            // An identity replaces the creator's nickname and avatar with the identity's own; only
            // the branch without an identity loads the avatar pendant.
            item.user_identity?.let { identity ->
                when {
                    // YC is checked before OC, so an identity that reports both gets the YC
                    // branch.
                    identity.isYC() -> {
                        slvIdentity.visibility = View.VISIBLE
                        tvIdentity.text = ""
                        slvIdentity.setLayoutBackground(Color.parseColor(""))
                        tvIdentity.setTextColor(Color.parseColor(""))
                    }
                    item.user_identity.isOC() -> {
                        slvIdentity.visibility = View.VISIBLE
                        tvIdentity.text = ""
                        slvIdentity.setLayoutBackground(Color.parseColor(""))
                        tvIdentity.setTextColor(Color.parseColor(""))
                    }
                    else -> {
                        // INVISIBLE rather than GONE keeps the badge's space in the layout.
                        slvIdentity.visibility = View.INVISIBLE
                    }
                }

                tvUserName.text = identity.identityNickName
                ImageLoaderManager.withContext(mContext).loadUrl(identity.identityIcon).setTransformation(GlideCircleTransform()).into(ivHead)
            } ?: run {
                slvIdentity.visibility = View.INVISIBLE
                tvUserName.text = it.nick
                ImageLoaderManager.withContext(mContext).loadUrl(it.headimage).setTransformation(GlideCircleTransform()).into(ivHead)
                AvatarPendantUtils.loadPendant(mContext, ivPendant, it.avatar_pendant)
            }
            // The official mark shows only when official equals 1; any other value hides it.
            helper.setVisible(R.id.iv_official, item.official == 1)
        }
        val time = item.ctime
        //按评论时间与当前日期的年、月、日关系选择时间的显示格式
        if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(time) && DateUtils2.getCurrentMonth() ==
                DateUtils2.monthOfEpochSeconds(time) + 1 && DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(time)) {
            // ctime is in seconds, so it is multiplied by 1000 for the millisecond formatter. This
            // branch covers comments from the current day, the next one covers the rest of the
            // current year, and the last one covers any other year, with the year shown.
            val timeStr = TimeUtils.formatDate(time * 1000, "")
            helper.setText(R.id.tv_time, "" + timeStr)
        } else if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(time)) {
            val timeStr = TimeUtils.formatDate(time * 1000, "")
            helper.setText(R.id.tv_time, timeStr)
        } else {
            val timeStr = TimeUtils.formatDate(time * 1000, "yyyy-MM-dd HH:mm")
            helper.setText(R.id.tv_time, timeStr)
        }
        // A null content leaves the text and image views as they were.
        item.content?.let { content ->
            val tvContent = helper.getView<TextView>(R.id.tvContent)
            val pic = helper.getView<ImageView>(R.id.iv_pic)
            // The @ prefix appears only for a reply whose target differs from the root comment,
            // compared by muid; a reply to the root itself shows plain text.
            if (item.replyCommentBean != null && !TextUtils.equals(item.replyCommentBean.muid, item.rootCommentBean.muid)) {
                val replyCommentBean = item.replyCommentBean
                val replyCreatorInfo = replyCommentBean.creatorInfo
                // If the replied comment has no creatorInfo, tvContent is not written in this
                // bind.
                if (replyCreatorInfo != null) {
                    val identity = replyCommentBean.user_identity
                    // The identity nickname is used only when both this comment and the replied
                    // one carry an identity; otherwise the replied user's plain nick is shown.
                    var nickStr: String = if (item.user_identity != null && identity != null) {
                        identity.strIdentityNickName
                    } else {
                        replyCreatorInfo.nick
                    }
                    // Names over 12 characters are cut: a 15-character nick becomes its first 12
                    // characters plus "...", while one of exactly 12 stays whole.
                    if (nickStr.length > 12) {
                        nickStr = nickStr.substring(0, 12) + "..."
                    }
                    val sb: Editable = atStarHelper.addHtmlTextStyle(mContext, "", tvContent, content.getHtml_text()) {
                        onCommentClickListener?.onCommentClick(tvContent, item, helper.layoutPosition)
                    }
                    // Inserting at index 0 puts the clickable nickname ahead of the styled content
                    // that the helper returned.
                    sb.insert(0, SpanBuilder().appendSpan("@" + nickStr, CommentNickSpan(item, this)))
                    tvContent.text = sb
                    tvContent.visibility = View.VISIBLE
                    // A TextView routes taps to ClickableSpans such as CommentNickSpan only once a
                    // movement method is set.
                    tvContent.movementMethod = DebouncedLinkMovementMethod.getInstance()
                }
            } else {
                if (TextUtils.isEmpty(item.content.text)) {
                    tvContent.visibility = View.GONE
                } else {
                    tvContent.visibility = View.VISIBLE
                    atStarHelper.addHtmlTextStyle(mContext, "", tvContent, item.content.getHtml_text()) {
                        onCommentClickListener?.onCommentClick(tvContent, item, helper.layoutPosition)
                    }
                }
            }
            if (TextUtils.isEmpty(item.content.img_src)) {
                pic.visibility = View.GONE
            } else {
                pic.visibility = View.VISIBLE
                val picSp = pic.layoutParams as ConstraintLayout.LayoutParams
                // The bounded size comes from the image's own width and height. It is applied both
                // to the view's layout params and to the loader override, so the loaded image
                // matches the view.
                val width = ImageSizeUtils.calcBoundedSize(item.content.img_width, item.content.img_height, 188)[0]
                val height = ImageSizeUtils.calcBoundedSize(item.content.img_width, item.content.img_height, 188)[1]

                picSp.width = width
                picSp.height = height
                picSp.leftMargin = 0
                pic.layoutParams = picSp
                ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.content.img_src)).setPlaceholderResId(R.drawable.place_holder).setOverride(width, height).into(pic)
            }
        }

        val tvCommentZanCount = helper.getView<TextView>(R.id.tv_zan_count)
        tvCommentZanCount.text = CountFormatter.formatCount(item.zanNum)
        tvCommentZanCount.isSelected = item.isZan
        // These four child views report taps through BaseQuickAdapter's child click listener,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.tv_zan_count, R.id.iv_pic, R.id.ivHead, R.id.tvUserName)
    }

    /**
     * Any non-empty payload, whatever its value, skips convert and rewrites only the like count
     * and its selected state.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Adapter positions count header views, so the header count is subtracted: with one
            // header, position 3 reads data[2].
            val entity = data[position - headerLayoutCount]
            val tvCommentZanCount = holder.getView<TextView>(R.id.tv_zan_count)
            // A null entry shows a count of 0 and an unselected like.
            tvCommentZanCount.text = CountFormatter.formatCount(entity?.zanNum ?: 0)
            tvCommentZanCount.isSelected = entity?.isZan == true
        }
    }

    companion object {
        /**
         * A payload value that callers can pass with a change notification to take the like-only
         * refresh path.
         */
        const val PAYLOAD_NOTIFY_ZAN = 1
    }
}
