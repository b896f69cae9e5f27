/*
 * Binds received-gift rows. The sender is shown alone or as a sender-and-CP pair, depending on
 * whether the sender has a CP name. Each row also shows the level, date, gift name with count, and
 * gift image.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyGiftsAdapter : BaseQuickAdapter<CPHomeInfo.CPGift, BaseViewHolder>(R.layout.item_family_gift_received){
    override fun convert(holder: BaseViewHolder, gift: CPHomeInfo.CPGift?) {
        if (gift == null) {
            return
        }
        // Becomes true only when sender and cpInfo exist and the CP name is non-empty. A null
        // sender leaves it false.
        var isNewCP = false
        val senderInfo = gift.sender
        if (!senderInfo?.cpInfo?.name.isNullOrEmpty()) {
            isNewCP = true
        }
        val cpAvatar = holder.getView<FamilyWithCPAvatarView>(R.id.avatarView)
        cpAvatar.setDataWithCertification(senderInfo?.senderHead, senderInfo?.cpInfo?.icon, isNewCP, senderInfo?.headWear, certification = senderInfo?.certification)
        var sourceName = ""
        // Each name is limited to 4 in the pair, against 8 for a lone sender, so both forms stay a
        // similar length, e.g. "A CP B".
        if (isNewCP) {
            val sender = CjkTextUtils.ellipsize(senderInfo?.senderName, 4, true)
            val cpName = CjkTextUtils.ellipsize(senderInfo?.cpInfo?.name, 4, true)
            sourceName = "$sender CP $cpName"
        } else {
            sourceName = CjkTextUtils.ellipsize(senderInfo?.senderName, 8, true)
        }
        holder.setText(R.id.tv_from_name, sourceName)
        holder.setText(R.id.tv_lvl, "Lv${senderInfo?.cpInfo?.level}")
        // The level view is visible only when hasLevel() returns true. A null sender or cpInfo
        // hides it.
        holder.setGone(R.id.tv_lvl, senderInfo?.cpInfo?.hasLevel() == true)
        holder.setText(R.id.tv_time, gift.date)
        // Name and count are joined with X, e.g. giftName Rose and giftCount 3 give RoseX3.
        holder.setText(R.id.tv_gift_name, "${gift.giftName}X${gift.giftCount}")
        ImageLoaderManager.withContext(mContext).loadUrl(gift.giftImage)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(holder.getView<View>(R.id.iv_gift_img) as ImageView)
    }
}
