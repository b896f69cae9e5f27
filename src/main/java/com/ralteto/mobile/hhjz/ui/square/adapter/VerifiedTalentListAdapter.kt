/*
 * Binds VerifiedTalent rows with a title, description, price and circle-cropped icon. Each row
 * then shows one of two voice sections. If param has entries, one WidgetMutiVerifiedVoice is built
 * per entry inside the multi-item container. Otherwise the single voice block is shown with its
 * duration. Clicks on the single voice block are passed to the adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.widget.voice.WidgetMutiVerifiedVoice
import com.ralteto.mobile.hhjz.ui.mine.bean.VerifiedTalent

class VerifiedTalentListAdapter() : BaseQuickAdapter<VerifiedTalent, BaseViewHolder>(R.layout.item_mine_talent) {

    private val adapter by lazy { VerifiedRolesListAdapter() }

    override fun convert(helper: BaseViewHolder, item: VerifiedTalent?) {
        // The non-null assertion throws on a null item and smart-casts item for the lines below.
        item!!
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_desc, item.text)
        helper.setText(R.id.tv_price, item.price.toString())
        helper.apply {
            val ivIcon = getView<AppCompatImageView>(R.id.iv_icon)
            ImageLoaderManager.withContext(mContext)
                .asDrawable()
                .setUrl(item.icon)
                .setPlaceholderResId(R.drawable.default_avatar)
                .circleCrop()
                .into(ivIcon)
            val sdMultItem = getView<ShadowLayout>(R.id.sd_mult_item)
            val sdSingleVoice = getView<ConstraintLayout>(R.id.sd_single_voice)
            // A non-empty param selects the multi-voice layout, and a null or empty one selects
            // the single block.
            if (item.param.isNullOrEmpty().not()) {
                setVisible(R.id.tv_voice_last_time, false)
                sdMultItem.visibility = View.VISIBLE
                sdSingleVoice.visibility = View.GONE
                val layout = getView<LinearLayout>(R.id.ll_mult_item)
                // Rows are recycled, so widgets from the previously bound item must be cleared
                // first, or they would pile up.
                layout.removeAllViews()
                for (i in item.param!!) {
                    val verifiedVoice = WidgetMutiVerifiedVoice(mContext)
                    // Each widget gets the talent's orderId along with that entry's own name,
                    // level, voice, duration and h5 values.
                    verifiedVoice.setLayout(item.orderId, i.starName, i.level, i.voice, i.voiceTime,i.h5)
                    layout.addView(verifiedVoice)
                }
            } else {
                // The duration is followed by two apostrophes, so a voiceTime of 15 shows as 15''.
                setText(R.id.tv_voice_last_time, "${item.voiceTime}\'\'")
                setVisible(R.id.tv_voice_last_time, true)
                sdMultItem.visibility = View.GONE
                sdSingleVoice.visibility = View.VISIBLE
            }
            // The click is registered on every bind, even when the single voice block is hidden.
            addOnClickListener(R.id.sd_single_voice)
        }
    }
}
