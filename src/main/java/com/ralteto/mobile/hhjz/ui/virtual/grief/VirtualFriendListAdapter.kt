/*
 * Binds each VrFriendTreeHoleInfo to a friend card: name, price, avatar, gender-coded age, order
 * text, location, tag chips and a voice button. A click on the voice button goes to the public
 * listener with the user id, the sound-wave icon and the voice content; with no listener set, the
 * click does nothing.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.VrFriendTreeHoleInfo

class VirtualFriendListAdapter : BaseQuickAdapter<VrFriendTreeHoleInfo, BaseViewHolder>(R.layout.virtual_item_vr_friend_card) {

    private val tabMode = 1
    var currentIndex = 0
    var listener: VoiceClickListener? = null;

    override fun convert(helper: BaseViewHolder, item: VrFriendTreeHoleInfo) {
        helper.setText(R.id.tvUserName, item.nick)
        helper.setText(R.id.tv_charge, item?.price)
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.headImg)
            .into(helper.itemView.findViewById(R.id.iv_icon))
        val icGender = helper.itemView.findViewById<View>(R.id.iv_icon_gender) as ImageView
        // Gender 1 uses the male age color; every other value, including 0, uses the female color.
        helper.setTextColor(R.id.tv_age, mContext.resources.getColor(if (item.gender == 1) R.color.vr_friend_age_male else R.color.vr_friend_age_female))
        if (item.age > 0) {
            helper.setText(R.id.tv_age, item.age.toString())
            helper.setVisible(R.id.tv_age, true)
        } else {
            helper.setVisible(R.id.tv_age, false)
        }
        // Gender 1 or 2 shows the matching icon; any other value hides both the icon and the age,
        // even when age is positive, e.g. gender 0 with age 25 shows neither.
        when (item.gender) {
            1 -> {
                ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.icon_gender_male)
                    .into(icGender)
                icGender.visibility = View.VISIBLE
            }
            2 -> {
                ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.icon_gender_female)
                    .into(icGender)
                icGender.visibility = View.VISIBLE
            }
            else -> {
                icGender.visibility = View.GONE
                helper.setVisible(R.id.tv_age, false)
            }
        }
        helper.setText(R.id.tv_order, item.orderToPrint())
        helper.setText(R.id.tv_location, item.location)
        helper.setVisible(R.id.iv_is_online1, false)
        // Clears chips left from an earlier binding of this recycled view before the new ones are
        // set.
        helper.itemView.findViewById<WidgetTabLayout>(R.id.wt_tabs)!!.removeAllViews()
        val titles = arrayListOf<String>()
        // Only the first tag is used, followed by every attach entry: tags [a, b] with attach [c]
        // yields [a, c]. Null or empty tags add nothing.
        if ((item.tags?.size ?: 0) > 0) {
            titles.add(item.tags!![0])
        }
        titles.addAll(item.attach)
        helper.itemView.findViewById<WidgetTabLayout>(R.id.wt_tabs)!!.setData(tabMode, titles)
        // Rows with voiceTime 0 or less hide the voice button; the click listener is set only when
        // the button is shown.
        if (item.voiceTime > 0) {
            helper.setText(R.id.tv_voice_last_time, "${item.voiceTime}''")
            helper.itemView.findViewById<ConstraintLayout>(R.id.cl_voice_play)!!.setOnClickListener {
                listener?.onVoiceClick(item.user_id, helper.itemView.findViewById(R.id.iv_icon_sound_wave), item.selfVoice)
            }
            helper.setVisible(R.id.cl_voice_play, true)
        } else {
            helper.setVisible(R.id.cl_voice_play, false)
        }
    }

    interface VoiceClickListener {
        fun onVoiceClick(plusId: Int, ivVoice: ImageView?, content: String?)
    }
}
