/*
 * Shows a popup with a creator's avatar, nickname and description, filled by setAuthorInfo, which
 * also stores the info that the follow and profile taps read. Taps on the avatar, name or
 * description go through openCreatorProfile to the creator's main page. The follow button passes
 * the creator's snuid to a SquareHelper that is created on first use, and its callback closes the
 * popup. dismiss then calls onDestroy on that helper.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

/**
 * 剧场章节创作者信息弹窗
 */
class TheaterChapterCreatorPopup(val context: Context) : PopupWindow(context) {

    private var avatarView: AvatarMultiView
    private var authorView: TextView
    private var descView: TextView

    /**
     * Null until setAuthorInfo runs, so the follow and profile taps do nothing before then.
     */
    private var creatorInfo: SquareItemWrapper.SquareCreateInfo? = null
    /**
     * Created on the first follow tap and reused after that; dismiss calls onDestroy on it.
     */
    private var squareHelper: SquareHelper? = null

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_theater_chapter_creator, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = view
        // Each lookup uses !!, so a layout missing any of these ids throws here while the popup is
        // being built.
        avatarView = view.findViewById<AvatarMultiView>(R.id.avatarView)!!
        authorView = view.findViewById<CustomerBoldTextView>(R.id.tvAuthor)!!
        descView = view.findViewById<TextView>(R.id.tvDesc)!!
        // 设置背景色透明
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置点击其他区域不会消失
        isOutsideTouchable = false
        // 设置进入效果
        animationStyle = R.style.alphaAnim

        view.findViewById<ImageView>(R.id.ivClose)!!.click {
            dismiss()
        }

        view.findViewById<AvatarMultiView>(R.id.avatarView)!!.setOnClickListener {
            openCreatorProfile()
        }
        view.findViewById<CustomerBoldTextView>(R.id.tvAuthor)!!.setOnClickListener {
            openCreatorProfile()
        }
        view.findViewById<TextView>(R.id.tvDesc)!!.setOnClickListener {
            openCreatorProfile()
        }
        view.findViewById<Button>(R.id.btnFollow)!!.setOnClickListener {
            // With no stored creator info there is no snuid to follow, so the tap returns before
            // any event is tracked.
            if (creatorInfo == null) return@setOnClickListener
            StatisticsHelper.trackEvent(517)
            if (squareHelper == null) {
                squareHelper = SquareHelper()
            }
            // The callback closes the popup once SquareHelper reports back, and that dismiss in
            // turn calls onDestroy on the helper.
            squareHelper?.onFollowOrUnFollowUser(creatorInfo?.snuid, false) {
                dismiss()
            }
        }
    }

    /**
     * The avatar, name and description taps all call this method.
     */
    private fun openCreatorProfile() {
        val creatorInfo = creatorInfo ?: return
        // An empty snuid also stops the jump, and event 518 is not tracked in that case.
        if (creatorInfo.snuid.isEmpty()) return
        StatisticsHelper.trackEvent(518)
        SquareMainPageActivity.start(
            context,
            creatorInfo.user_id,
            creatorInfo.snuid
        )
    }

    /**
     * Fills the three views and stores the info the click handlers read; calling it again replaces
     * both.
     */
    fun setAuthorInfo(creatorInfo: SquareItemWrapper.SquareCreateInfo) {
        this.creatorInfo = creatorInfo
        avatarView.setData(creatorInfo.headimage, creatorInfo.getAvatarPendant(), creatorInfo.certification_info?.icon)
        authorView.text = creatorInfo.nick
        // A null or empty description shows a fixed placeholder text instead of a blank line.
        if (TextUtils.isEmpty(creatorInfo.desc)) {
            descView.text = "暂无简介"
        } else {
            descView.text = creatorInfo.desc
        }
    }

    override fun dismiss() {
        // The popup is dismissed first and the helper released after; the field is not cleared.
        super.dismiss()
        squareHelper?.onDestroy()
    }
}
