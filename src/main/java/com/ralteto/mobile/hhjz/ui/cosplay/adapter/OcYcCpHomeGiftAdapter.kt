/*
 * Binds received-gift rows: the sender's avatar with CP and certification data, a sender name that
 * shortens differently with or without a CP partner, a level tag, the time, the gift name with its
 * count, and the gift icon. Each row is bound on its own from a single gift item.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpGiftWrapper
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class OcYcCpHomeGiftAdapter: BaseQuickAdapter<OcYcCpGiftWrapper.Item, BaseViewHolder>(R.layout.item_family_gift_received) {
    override fun convert(helper: BaseViewHolder, item: OcYcCpGiftWrapper.Item?) {
        // A null item leaves the row as it is.
        item ?: return
        val sender = item.sender
        // The sender has a CP only if a sender exists and its cpName is neither null nor empty.
        val hasCp = sender != null && !sender.cpName.isNullOrEmpty()

        // Set sender
        val avatarView = helper.getView<FamilyWithCPAvatarView>(R.id.iv_avtar)
        avatarView.setDataWithCertification(
            sender?.identityIcon,
            sender?.cpIcon,
            hasCp,
            if (sender?.isSelf() == true) sender.pendant else "",
            certification = sender?.certification
          )
        // With a CP, both names are cut to 4 units each around " CP ", so the line stays close to
        // the 8-unit limit used for a single name.
        val text = if (hasCp) {
            CjkTextUtils.ellipsize(sender?.identityName, 4, true) +
                    " CP " + CjkTextUtils.ellipsize(sender?.cpName, 4, true)
        } else {
            CjkTextUtils.ellipsize(sender?.identityName, 8, true)
        }
        helper.setText(R.id.tv_from_name, text)
        helper.setText(R.id.tv_lvl, "Lv" + sender?.cpLevel)
        helper.setGone(R.id.tv_lvl, sender?.hasLevel() == true)

        // Set gift
        helper.setText(R.id.tv_time, item.beforeTime)
        // Gift name and count are joined by "X". A gift named Rose with count 3 shows as "RoseX3".
        helper.setText(R.id.tv_gift_name, "${item.giftName}X${item.giftCount}")

        // The default avatar drawable is shown in the gift image while the icon loads.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.giftIcon)
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(helper.getView<ImageView>(R.id.iv_gift_img))
    }
}
