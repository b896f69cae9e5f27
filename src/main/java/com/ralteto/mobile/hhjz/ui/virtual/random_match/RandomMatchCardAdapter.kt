/*
 * Binds each RandomMatchCard to one card view in a list: it loads the avatar, refills two tag
 * rows, shows age with a gender icon, level, text fields and a shortened nickname, and shows the
 * voice controls only when the card has a recording. Taps on the order, voice and homepage areas
 * are passed to an optional listener that is set from outside. Every bind rewrites each field and
 * click handler, because the list reuses card views for different items.
 */
package com.ralteto.mobile.hhjz.ui.virtual.random_match

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCard
import com.ralteto.mobile.hhjz.ui.virtual.grief.WidgetTabLayout
import com.ralteto.mobile.hhjz.utils.click.click

class RandomMatchCardAdapter: BaseQuickAdapter<RandomMatchCard, BaseViewHolder>(R.layout.virtual_random_match_card) {

    private var voiceController: VoiceController? = null

    /**
     * Read only when a tap happens, so it can be set or replaced after cards are bound; while it
     * is null, taps do nothing.
     */
    var listener: ItemClickListener? = null

    private fun limitNick(nick: String): String {
        // Nicknames wider than 9 units are cut to their first 9 characters followed by "..."
        var nickString = nick
        // A nickname whose measured width is 9 or less is returned unchanged.
        if (CjkTextUtils.measureWidth(nickString) > 9) {
            nickString = nickString.substring(0, 9) + "..."
        }
        return nickString
    }

    private fun setImageLayoutParam(imageView: ImageView, width: Int, height: Int) {
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = height
        layoutParams.width = width
        imageView.layoutParams = layoutParams
    }

    /**
     * Called by the base adapter for each position as it is bound, with the recycled view holder
     * and that position's card.
     */
    override fun convert(helper: BaseViewHolder, item: RandomMatchCard) {

        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.headImg)
            .setErrorResId(R.drawable.default_avatar)
            .into(helper.getView<View>(R.id.ra_random_avatar) as ImageView)

        val myTabLayout = helper.getView<WidgetTabLayout>(R.id.wt_my_tabs)
        // Clears child views left by the item previously bound to this recycled view before the
        // new tags are added.
        myTabLayout.removeAllViews()
        myTabLayout.setData(3, item.tags)

        val goodAtTabLayout = helper.getView<WidgetTabLayout>(R.id.wt_good_at_tabs)
        goodAtTabLayout.removeAllViews()
        goodAtTabLayout.setData(2, item.orders)

        helper.setText(R.id.tv_random_match_age, item.age.toString())
        // Only gender 1 gets the male icon, and any other value, including 0, gets the female
        // icon.
        val drawable = if (item.gender == 1) {
            mContext.resources.getDrawable(R.drawable.icon_male)
        } else {
            mContext.resources.getDrawable(R.drawable.icon_female)
        }
        // setCompoundDrawables draws the drawable at its own bounds, so without this step the icon
        // would have empty bounds and would not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        helper.getView<TextView>(R.id.tv_random_match_age).setCompoundDrawables(drawable, null, null, null)

        // For example, level 5 shows as "Lv5".
        helper.setText(R.id.tv_level, "Lv" + item.level)
        helper.setText(R.id.tv_random_match_constellation, item.constellation.toString())
        helper.setText(R.id.tv_random_match_location, item.location.toString())
        helper.setText(R.id.tv_random_match_name, limitNick(item.nick))
        // For example, voiceTime 12 shows as 12''.
        helper.setText(R.id.tv_voice_last_time, "${item.voiceTime}''")

        val slogan = item.desc
        helper.setText(R.id.tv_slogan, slogan.toString())
        helper.setText(R.id.tv_work_time, item.workTime.toString())

        val vPlayVoice = helper.getView<View>(R.id.v_voice_play)
        val vPlaceOrder = helper.getView<View>(R.id.v_place_an_order)
        val ivVoice = helper.getView<ImageView>(R.id.iv_voice)
        val ivPlayIcon = helper.getView<ImageView>(R.id.iv_play_icon)
        val tvVoiceLastTime = helper.getView<AppCompatTextView>(R.id.tv_voice_last_time)
        val tvHomepage = helper.getView<TextView>(R.id.tv_homepage)

        // Both branches set all four views, so a recycled card never keeps the voice controls of a
        // previous item; a voiceTime of 0 or less hides them.
        if (item.voiceTime > 0) {
            vPlayVoice.visibility = View.VISIBLE
            ivVoice.visibility = View.VISIBLE
            ivPlayIcon.visibility = View.VISIBLE
            tvVoiceLastTime.visibility = View.VISIBLE
        } else {
            vPlayVoice.visibility = View.GONE
            ivVoice.visibility = View.GONE
            ivPlayIcon.visibility = View.GONE
            tvVoiceLastTime.visibility = View.GONE
        }

        // The handlers are set again on each bind and capture the current item, so a reused view
        // reports this card's data and not the data of an earlier card.
        vPlaceOrder.click {
            listener?.orderH5OnClick(item.ordersH5)
        }

        vPlayVoice.click {
            listener?.voiceOnClick(item.userId, ivVoice, item.selfVoice)
        }

        tvHomepage.click {
            listener?.homePageOnClick(item.userId)
        }

    }


    /**
     * Callbacks through which the card's taps are reported, carrying the item's order link, user
     * id, or voice view and selfVoice text.
     */
    interface ItemClickListener{
        fun orderH5OnClick(orderH5 : String)
        fun homePageOnClick(userId : Int)
        fun voiceOnClick(plusId : Int, ivVoice: ImageView?, content: String?)
    }
}
