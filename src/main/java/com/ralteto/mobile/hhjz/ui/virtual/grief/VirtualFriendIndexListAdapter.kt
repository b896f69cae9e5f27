/*
 * Binds a two-type list: convert picks the binder by the item's class, sending CafeIndexBean to
 * the plain layout and CafeHotIndexBean to the hot layout. Plain rows alternate background colors
 * by position. Hot rows show profile and status, plus a voice button whose click reaches the
 * VrFriendListener given to setListener. The host sets playingPosition to the row whose clip is
 * playing; that row's sound-wave icon animates when bound, and every other row shows a static
 * icon.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.widget.WidgetTopAvatarLayout
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexBean
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexBean

class VirtualFriendIndexListAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Holds two color ints, not resource ids; bindCommonItem picks one by layoutPosition % 2, so
     * even rows get the first color and odd rows the second, e.g. position 3 gives index 1.
     */
    var BG_RES_ID: List<Int> = arrayListOf(
        Color.parseColor("#FFF8F8"),
        Color.parseColor("#F6F6FF")
    )

    var currentIndex = 0
    private var listener: VrFriendListener? = null

    fun setListener(listener: VrFriendListener?) {
        this.listener = listener
    }
    /**
     * Layout position of the row whose voice is playing; -1 matches no row because positions start
     * at 0. It is only read while binding, so a change shows once that row is bound again.
     */
    var playingPosition = -1

    /**
     * Type 0 maps to the plain layout and type 1 to the hot layout, so each bean's itemType must
     * use these values for its binder to find its views.
     */
    init {
        addItemType(0, R.layout.item_cosplay_index)
        addItemType(1, R.layout.item_hot_cosplay)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is CafeIndexBean -> {
                bindCommonItem(helper, item)
            }
            is CafeHotIndexBean -> {
                bindHotItem(helper, item)
            }
        }
    }

    private fun bindCommonItem(helper: BaseViewHolder, coserBean: CafeIndexBean) {
        helper.setText(
            R.id.tvUserName,
            coserBean.nick.toLmtStrLenFormat(7)
        )
        helper.setText(R.id.tv_count, "Coser ${coserBean.coserNum}人")
        // The available-count label appears only when the count is positive; zero or less hides
        // it.
        if (coserBean.workCoserNum > 0) {
            helper.setVisible(R.id.tv_available_count, true)
            helper.setText(R.id.tv_available_count, "可接单 ${coserBean.workCoserNum}人")
        } else {
            helper.setVisible(R.id.tv_available_count, false)
        }
        ImageLoaderManager.withContext(mContext)
            .loadUrl(coserBean.headImage)
            .into(helper.itemView.findViewById(R.id.iv_icon))

        val wtAvatars = helper.getView<WidgetTopAvatarLayout>(R.id.wtl_avatars)
        wtAvatars.setNewAvatarData(coserBean.topCoser)

        val sdView = helper.getView<ShadowLayout>(R.id.sd_all);
        sdView.setLayoutBackground(BG_RES_ID[helper.layoutPosition % 2])
    }

    private fun bindHotItem(helper: BaseViewHolder, coserBean: CafeHotIndexBean) {
        coserBean?.apply {
            helper.setText(R.id.tvName, nick)
            ImageLoaderManager.withContext(mContext)
                .loadUrl(headImage)
                .setPlaceholderResId(R.color.default_bg)
                .into(helper.getView(R.id.userHeadView))
            helper.setText(R.id.tvLevel, "Lv$level")
            helper.setText(R.id.tvStatus, status)
            if (isAvailable) {
                helper.setTextColor(R.id.tvStatus, Color.parseColor("#3CB48E"))
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_cosplay_hot_accept)
            } else {
                helper.setTextColor(R.id.tvStatus, Color.parseColor("#515763"))
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_cosplay_hot_rest)
            }
            helper.setText(R.id.tvDesc, desc)
            helper.setText(R.id.tvPrice, "${price}")
            helper.setText(R.id.tvOrders, "${orderNum}单")
            helper.setText(R.id.tv_voice_last_time, "${voiceTime}''")
            helper.setGone(R.id.tvOrders, showOrderView())
            helper.setGone(R.id.onlineStatus, coserBean.isUserOnline())
            helper.setGone(R.id.cl_voice_play, voice.isNotEmpty())
            helper.addOnClickListener(R.id.cl_voice_play)

            // This branch sets the final visibility of the voice button, after the earlier setGone
            // on the voice text, so a row with voice text but voiceTime 0 ends up hidden.
            if (voiceTime > 0) {
                helper.setText(R.id.tv_voice_last_time, "${voiceTime}''")
                helper.itemView.findViewById<ConstraintLayout>(R.id.cl_voice_play)!!.setOnClickListener {
                    listener?.voiceOnClick(coserBean.userId, helper.itemView.findViewById(R.id.iv_icon_sound_wave), coserBean.voice)
                }
                helper.setVisible(R.id.cl_voice_play, true)
            } else {
                helper.setVisible(R.id.cl_voice_play, false)
            }

            val ivVoiceIcon = helper.getView<ImageView>(R.id.iv_icon_sound_wave)
            // Views are recycled, so the else branch resets the icon to the static frame; without
            // it a reused row could keep showing the animation. Only the playing row loads the
            // animation drawable and starts it when it is not running.
            if (playingPosition == helper.layoutPosition) {
                val bg = mContext.resources.getDrawable(R.drawable.voice_anim_white) as AnimationDrawable
                ivVoiceIcon.setImageDrawable(bg)
                if (!bg.isRunning) {
                    bg.start()
                }
            } else {
                ivVoiceIcon.setImageResource(R.drawable.voice_white_3)
            }
        }
    }

    /**
     * Implemented by the host to play a clip; receives the user id, the sound-wave ImageView to
     * animate and the voice content.
     */
    interface VrFriendListener {
        fun voiceOnClick(plusId: Int, ivVoice: ImageView?, content: String?)
    }
}
