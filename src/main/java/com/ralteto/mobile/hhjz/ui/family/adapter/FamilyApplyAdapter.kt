/*
 * Shows each join request with its avatar, name and text. A request still waiting offers agree and
 * refuse buttons, and an answered one shows its outcome instead. Taps on the buttons, avatar and
 * name go to the host's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyWrapper.FamilyApply

/** the requests to join a family; an unanswered one (status 0) can be agreed to or refused */
class FamilyApplyAdapter : BaseQuickAdapter<FamilyApply, BaseViewHolder>(R.layout.item_family_apply) {
    override fun convert(helper: BaseViewHolder, item: FamilyApply) {
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.headImg)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(helper.getView<ImageView>(R.id.civAvatar))
        // The CP part appears only when cpName is set: nick "A" with cpName "B" gives "A CP B",
        // and an empty cpName gives "A".
        helper.setText(R.id.tvName, if (item.cpName.isEmpty()) item.nick else "${item.nick} CP ${item.cpName}")
        helper.setText(R.id.tvContent, item.content)
        // Status 0 is the only state that keeps both buttons and hides the status label.
        val open = item.status == 0
        helper.setGone(R.id.tvAgree, open)
        helper.setGone(R.id.tvRefuse, open)
        helper.setGone(R.id.tvStatus, !open)
        // Status 1 gets the agreed label, and every other answered status gets the refused one.
        helper.setText(R.id.tvStatus, if (item.status == 1) "已同意" else "已拒绝")
        // Registers these views so the adapter's item-child click listener receives their taps.
        helper.addOnClickListener(R.id.tvAgree, R.id.tvRefuse, R.id.civAvatar, R.id.tvName)
    }
}
