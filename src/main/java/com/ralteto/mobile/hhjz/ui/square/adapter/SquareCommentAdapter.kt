/*
 * Binds rows of a comment list in a multi-type RecyclerView adapter built on
 * BaseMultiItemQuickAdapter, where entries may be comments or ad items registered under numeric
 * type keys. convert fills only rows of type 9999, handing them to initCommentLayout, which sets
 * the avatar, identity badge, nickname, posting time, rich text, optional picture, second-level
 * comments, like count and child click targets. setCosplayTag is called from that path to show or
 * hide the badge. When a payload is passed, onBindViewHolder updates only the like count and
 * leaves the rest of the row as it is. Taps on the comment text are reported through
 * onCommentClickAction.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ad.MultiItemEntityAd
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.square.widget.CommentSecondLoadMoreView
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCommentAdapter2
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * The list passed in is handed to the base adapter, and getData() here reads that same list, so
 * the last-row check and the payload indexing both depend on it.
 */
class SquareCommentAdapter(data: List<MultiItemEntityAd>) : BaseMultiItemQuickAdapter<MultiItemEntityAd, BaseViewHolder>(data) {
    /**
     * One helper instance is shared by every bound row.
     */
    private var atStarHelper: AtStarHelper = AtStarHelper()
    private val TAG = TheaterCommentAdapter2::class.java.simpleName
    /**
     * Called with the tapped item, the holder's layout position and the cl_content view; when it
     * is null, text taps do nothing.
     */
    var onCommentClickAction: ((MultiItemEntityAd, Int, View) -> Unit)? = null

    init {
        // Each item's itemType selects the layout registered for it here.
        addItemType(9999, R.layout.item_square_comment)
        addItemType(-404, R.layout.item_theater_comment_none_ad)
        addItemType(1024, R.layout.item_theater_comment_complex_ad)
        addItemType(3, R.layout.item_theater_comment_large_ad)
        addItemType(5, R.layout.item_theater_comment_video_ad)
    }

    private fun initCommentLayout(helper: BaseViewHolder, theaterComment: MultiItemEntityAd) {
        // Rows whose item is not a TheaterCommentEntity are left unbound.
        if (theaterComment !is TheaterCommentEntity) return
        val iv_avatar = helper.getView<AvatarMultiView>(R.id.iv_avatar)
        val sdCosTag = helper.getView<ShadowLayout>(R.id.sd_cos_tag)
        val tvCosTag = helper.getView<TextView>(R.id.tv_cos_tag)
        // A comment with a cos identity shows that identity's icon with empty pendant and
        // certification values; otherwise the creator's head image, pendant and certification icon
        // are used.
        if (theaterComment.user_identity != null && theaterComment.user_identity.isCos()) {
            val identityIcon = theaterComment.user_identity.identityIcon
            iv_avatar?.setData(identityIcon, "", "")
            val identityType =
                theaterComment.user_identity.identityType
            setCosplayTag(identityType, sdCosTag, tvCosTag)
        } else {
            iv_avatar?.setData(theaterComment.creatorInfo?.headimage, theaterComment.creatorInfo?.avatar_pendant, theaterComment.creatorInfo?.certification_info?.icon)
            // Type 0 hides the badge, so a reused row does not keep a badge from an earlier
            // comment.
            setCosplayTag(0, sdCosTag, tvCosTag)
        }
        val nickName: TextView = helper.getView(R.id.tv_nickname)
        if (theaterComment.user_identity != null && theaterComment.user_identity.isCos()) {
            nickName.text = theaterComment.user_identity.identityNickName
        } else {
            // If creatorInfo is null the nickname is cleared, so no text from a reused row stays.
            if (theaterComment.creatorInfo != null) {
                nickName.text = theaterComment.creatorInfo.nick
            } else {
                nickName.text = ""
            }
        }
        val ctime: Long = theaterComment.ctime
        when {
            // ctime is in seconds and is multiplied by 1000 for formatDate. A comment counts as
            // today only when year, month and day all match; the month from monthOfEpochSeconds
            // has 1 added before the comparison. The same year gives "MM-dd HH:mm", and any other
            // year gives the full date.
            DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime) && DateUtils2.getCurrentMonth() == DateUtils2.monthOfEpochSeconds(ctime) + 1 && DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(ctime) -> {
                helper.setText(R.id.tv_time, "今天 " + TimeUtils.formatDate(ctime * 1000, "HH:mm"))
            }
            DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime) -> {
                helper.setText(R.id.tv_time, TimeUtils.formatDate(ctime * 1000, "MM-dd HH:mm"))
            }
            else -> {
                helper.setText(R.id.tv_time, TimeUtils.formatDate(ctime * 1000, "yyyy-MM-dd HH:mm"))
            }
        }
        if (theaterComment.content != null) {
            val tv_theater_text = helper.getView<TextView>(R.id.tv_content)
            val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
            // Empty text sets the height to 0, which collapses the text view inside the
            // ConstraintLayout. Non-empty text restores WRAP_CONTENT, so a recycled row that was
            // collapsed becomes visible again.
            if (TextUtils.isEmpty(theaterComment.content.text)) {
                val layoutParams: ConstraintLayout.LayoutParams = tv_theater_text.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = 0
                tv_theater_text.layoutParams = layoutParams
            } else {
                val layoutParams: ConstraintLayout.LayoutParams = tv_theater_text.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                tv_theater_text.layoutParams = layoutParams
                // A tap on the rendered text is forwarded as a tap on the cl_content block.
                atStarHelper.addHtmlTextStyle(mContext, "", tv_theater_text, theaterComment.content.html_text) {
                    onCommentClickAction?.invoke(theaterComment, helper.layoutPosition, helper.getView(R.id.cl_content))
                }
            }
            // With no image, the view gets zero size and zero margin and is set to GONE, so it
            // takes no space in the layout.
            if (TextUtils.isEmpty(theaterComment.content.img_src)) {
                val layoutParams: ConstraintLayout.LayoutParams = iv_pic.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = 0
                layoutParams.height = 0
                layoutParams.leftMargin = 0
                iv_pic.layoutParams = layoutParams
                iv_pic.visibility = View.GONE
            } else {
                val layoutParams: ConstraintLayout.LayoutParams = iv_pic.layoutParams as ConstraintLayout.LayoutParams
                // The image's width and height are passed with the bound 188; index 0 of the
                // result is the width and index 1 is the height. The same size is used for the
                // layout params and for setOverride, so the loaded bitmap matches its slot.
                val w = ImageSizeUtils.calcBoundedSize(theaterComment.content.img_width, theaterComment.content.img_height, 188)[0]
                val h = ImageSizeUtils.calcBoundedSize(theaterComment.content.img_width, theaterComment.content.img_height, 188)[1]
                layoutParams.width = w
                layoutParams.height = h
                layoutParams.leftMargin = 0
                iv_pic.layoutParams = layoutParams
                ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(theaterComment.content.img_src)).setPlaceholderResId(R.drawable.place_holder).setOverride(w, h).into(iv_pic)
                iv_pic.visibility = View.VISIBLE
            }
        }
        val llChildCommentContainer: CommentSecondLoadMoreView = helper.getView(R.id.ll_child_comment_container)
        llChildCommentContainer.setData(theaterComment)
        val zanCountView = helper.getView<TextView>(R.id.tv_zan_count)
        zanCountView.text = CountFormatter.formatCount(theaterComment.zanNum)
        zanCountView.isSelected = theaterComment.isZan
        // These child views send their clicks to the adapter's item-child click listener, which
        // handles likes, avatar, replies, content, picture, removal and nickname taps.
        helper.addOnClickListener(
                R.id.tv_zan_count,
                R.id.fl_avatar,
                R.id.ll_child_comment_container,
                R.id.cl_content,
                R.id.iv_pic,
                R.id.iv_remove,
                R.id.tv_nickname
        )

        // setGone with false hides the divider. With 5 items, only the row at layout position 4
        // loses its divider.
        if (helper.layoutPosition == getData().size - 1) {
            helper.setGone(R.id.divider, false)
        } else {
            helper.setGone(R.id.divider, true)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntityAd?) {
        item ?: return
        // Only 9999 is bound here; rows of the other registered types get their layout inflated
        // but no data bound by this method.
        when (item.itemType) {
            9999 -> {
                initCommentLayout(helper, item)
            }
        }
    }

    fun setCosplayTag(type: Int, sd_cos_tag: ShadowLayout, tv_cos_tag: TextView) {
        // Values other than 0, 1 and 2 change nothing, so the badge keeps whatever state the row
        // already had.
        when (type) {
            0 -> {
                sd_cos_tag.visibility = View.GONE
            }
            1 -> {
                sd_cos_tag.visibility = View.VISIBLE
                tv_cos_tag.text = "OC"
                sd_cos_tag.setLayoutBackground(Color.parseColor("#ccE3FAEF"))
                tv_cos_tag.setTextColor(Color.parseColor("#ee4CC58B"))
            }
            2 -> {
                sd_cos_tag.visibility = View.VISIBLE
                tv_cos_tag.text = "语C"
                sd_cos_tag.setLayoutBackground(Color.parseColor("#ccE3F8FA"))
                tv_cos_tag.setTextColor(Color.parseColor("#ee5BB0BA"))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind. Any payload triggers a like-only refresh, with
        // no check on what the payload contains.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Adapter positions include header rows, so subtracting headerLayoutCount gives the
            // data index; with one header, position 3 reads data item 2.
            val entityAd = getData()[position - headerLayoutCount]
            when {
                // Items for which isEntity() is false are left untouched on a payload bind.
                entityAd.isEntity() -> {
                    val itemCommentZanCount = holder.getView<TextView>(R.id.tv_zan_count)
                    val theaterCommentEntity = entityAd as TheaterCommentEntity // 当前项绑定数据
                    itemCommentZanCount.text = CountFormatter.formatCount(theaterCommentEntity.zanNum)
                    itemCommentZanCount.isSelected = theaterCommentEntity.isZan
                }
            }
        }
    }
}
