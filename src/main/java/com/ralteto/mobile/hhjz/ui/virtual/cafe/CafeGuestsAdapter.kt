/*
 * Binds each GuestInfo row into the guest item layout: nickname, avatar with certification badge
 * and pendant, online dot, gender and age badge, a tab row of level plus tags, and a greet button.
 * Taps on the avatar and the greet button are passed to the optional listener. Every image goes
 * through ImageLoaderManager with full disk caching and a placeholder on fallback or error.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfo
import com.ralteto.mobile.hhjz.ui.virtual.comment.Gender
import com.ralteto.mobile.hhjz.ui.virtual.grief.WidgetTabLayout
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import java.util.ArrayList

class CafeGuestsAdapter : BaseQuickAdapter<GuestInfo, BaseViewHolder>(R.layout.virtual_item_guest) {
    var i = 0

    /**
     * The host sets this to receive taps; while it is null, the click handlers do nothing because
     * each call goes through a safe call.
     */
    var listener: VrFriendListener? = null
    private val tabsAddByOrder = 1

    /**
     * Called by BaseQuickAdapter for each bound row; rows are recycled, so each view's visibility
     * is set explicitly in every branch and no earlier guest's state carries over.
     */
    override fun convert(helper: BaseViewHolder, entity: GuestInfo) {
        helper.setText(R.id.tv_guest_nick, entity.nick)
        val avatarRightIcon = helper.getView<AvatarMultiView>(R.id.av_guest_avatar1)
        ViewClickUtils.click(avatarRightIcon) {
            listener?.avatarClick(entity.userId)
        }
        ImageLoaderManager.withContext(mContext)
            .asBitmap()
            .setUrl(entity.headImage)
            .setDiskCacheStrategy(DiskCacheStrategy.ALL)
            .setFallbackResId(R.drawable.place_holder)
            .setErrorResId(R.drawable.place_holder)
            .into(avatarRightIcon.getIvAvatar())

        // The certification badge shows only for a non-empty value, but the load below runs either
        // way, so the hidden view still receives an image or placeholder.
        if (entity.certification.isNullOrEmpty()) {
            avatarRightIcon.getIvIcon().visibility = View.GONE
        } else {
            avatarRightIcon.getIvIcon().visibility = View.VISIBLE
        }
        // isOnline is an int flag, and only the value 1 shows the online dot.
        helper.setVisible(R.id.v_is_guest_online, entity.isOnline == 1)
        ImageLoaderManager.withContext(mContext)
            .loadUrl(entity.certification)
            .setDiskCacheStrategy(DiskCacheStrategy.ALL)
            .setFallbackResId(R.drawable.place_holder)
            .setErrorResId(R.drawable.place_holder)
            .into(avatarRightIcon.getIvIcon())

        if (entity.pendantUrl.isNullOrEmpty()) {
            avatarRightIcon.getIvWear().visibility = View.GONE
        } else {
            avatarRightIcon.getIvWear().visibility = View.VISIBLE
        }

        ImageLoaderManager.withContext(mContext)
            .loadUrl(entity.pendantUrl)
            .setDiskCacheStrategy(DiskCacheStrategy.ALL)
            .setFallbackResId(R.drawable.place_holder)
            .setErrorResId(R.drawable.place_holder)
            .into(avatarRightIcon.getIvWear())
        val genderIcon = helper.getView<ImageView>(R.id.iv_icon_gender)
        val age = helper.getView<TextView>(R.id.tv_age)
        // 背景
        val genderBg = helper.getView<LinearLayout>(R.id.ll_bg_gender)
        // The age text is always written, even 0, and visibility then hides it when the age is not
        // positive.
        age.text = entity.age.toString()
        if (entity.age > 0) {
            age.visibility = View.VISIBLE
        } else {
            age.visibility = View.GONE
        }
        // Made visible before the gender checks because the unknown-gender branch may have hidden
        // it on this recycled row.
        genderBg.visibility = View.VISIBLE
        if (entity.gender == Gender.male()) {
            genderIcon.visibility = View.VISIBLE
            genderIcon.setImageResource(R.drawable.icon_gender_male)
            age.setTextColor(ContextCompat.getColor(mContext, R.color.vr_friend_age_male))
            genderBg.setBackgroundResource(R.drawable.shape_bg_index_gender_male)
        } else if (entity.gender == Gender.female()) {
            genderIcon.visibility = View.VISIBLE
            genderIcon.setImageResource(R.drawable.icon_gender_female)
            age.setTextColor(ContextCompat.getColor(mContext, R.color.vr_friend_age_female))
            genderBg.setBackgroundResource(R.drawable.shape_bg_index_gender_female)
        } else {
            // For a gender that is neither male nor female, there is no icon and a neutral style;
            // the whole badge hides only when the age is also not positive, e.g. age 25 still
            // shows a neutral badge reading 25.
            genderIcon.visibility = View.GONE
            age.setTextColor(ContextCompat.getColor(mContext, R.color.vr_friend_age_known))
            genderBg.setBackgroundResource(R.drawable.shape_bg_index_gender_unknown)
            if (entity.age > 0) {
                age.visibility = View.VISIBLE
                genderBg.visibility = View.VISIBLE
            } else {
                age.visibility = View.GONE
                genderBg.visibility = View.GONE
            }
        }
        val widgetTab = helper.getView<WidgetTabLayout>(R.id.wt_lvl_etc_tabs)
        // The level goes first and tags follow, e.g. level 3 with tags [a, b] gives ["3", "a",
        // "b"]; old tab views are removed before setData so recycled rows don't keep stale tabs.
        val listForTab: MutableList<String> = ArrayList()
        listForTab.add(0, entity.level.toString())
        listForTab.addAll(entity.tags)
        widgetTab.removeAllViews()
        widgetTab.setData(5, listForTab)

        val greetBtn = helper.getView<TextView>(R.id.btn_greet)
        // Notifies the listener with nick, user id and alert flag, then records a statistics event
        // even when no listener is set.
        ViewClickUtils.click(greetBtn) {
            listener?.greetOnClick(entity.nick, entity.userId, entity.alert)
            StatisticsHelper.trackEvent(587)
        }
    }

    /**
     * Callbacks the hosting screen implements; this adapter calls only greetOnClick and
     * avatarClick.
     */
    interface VrFriendListener {

        fun greetOnClick(nick: String, userId: Int, alert: Boolean)

        fun avatarClick(userId: Int)

        fun voiceOnClick(plusId: Int, ivVoice: ImageView?, content: String?)
    }
}
