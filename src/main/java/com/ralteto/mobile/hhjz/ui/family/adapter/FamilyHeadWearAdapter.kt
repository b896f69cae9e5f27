/*
 * Fills a head-wear market row with a preview of the current user's head image wearing the item's
 * icon. It also sets a name cut to 4, a background color that rotates by row, a badge, and the
 * unlock button text and click target.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.graphics.Color
import android.util.Log
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyHeadWearAdapter : BaseFamilyMarketAdapter(R.layout.item_head_wear) {
    override fun convertMarket(holder: BaseViewHolder, market: FamilyMarKetWrapper.FamilyMarket?) {
        Log.d("BaseFamilyMarketAdapter", "FamilyHeadWearAdapter")
        market?.run {
            // Passes the logged-in user's head image, the market icon as wear, and an empty label.
            holder.getView<AvatarMultiView>(R.id.avatarView)
                .setData(CurrentUser.getCurrentUser().headimage, icon, "")
            holder.setText(R.id.tvName, CjkTextUtils.ellipsize(name, 4, true))
            val shadowLayout = holder.getView<ShadowLayout>(R.id.shadowLayout)
            // Layout position modulo 3 cycles three colors: positions 0, 3 and 6 share the first,
            // 1 and 4 the second, and 2 and 5 the third.
            when (holder.layoutPosition % 3) {
                0 -> {
                    shadowLayout.setLayoutBackground(Color.parseColor("#FFF6F6"))
                }
                1 -> {
                    shadowLayout.setLayoutBackground(Color.parseColor("#F5FAF8"))
                }
                2 -> {
                    shadowLayout.setLayoutBackground(Color.parseColor("#FBFAF4"))
                }
                else -> {
                    shadowLayout.setLayoutBackground(Color.parseColor("#FFF6F6"))
                }
            }
            holder.showBadge(this)
            holder.setText(R.id.btnUnLock, btnText)
            // Taps on btnUnLock are delivered as child clicks, not row clicks.
            holder.addOnClickListener(R.id.btnUnLock)
        }
    }
}
