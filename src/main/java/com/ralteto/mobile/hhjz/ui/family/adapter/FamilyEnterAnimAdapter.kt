package com.ralteto.mobile.hhjz.ui.family.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyEnterAnimAdapter : BaseFamilyMarketAdapter(R.layout.item_enter_anim) {
    override fun convertMarket(holder: BaseViewHolder, market: FamilyMarKetWrapper.FamilyMarket?) {
        Log.d("BaseFamilyMarketAdapter", "FamilyEnterAnimAdapter")
        market?.run {
            holder.setText(R.id.tvName, CjkTextUtils.ellipsize(name, 8, true))
            ImageLoaderManager.withContext(mContext).loadUrl(icon)
                .setPlaceholderResId(R.drawable.ic_enter_anim_default)
                .into(holder.getView(R.id.imgCover))
            // Only one badge shows, checked in order: VIP, then activity, then price.
            if (isVip) {
                holder.setGone(R.id.tvPrice, false)
                holder.setGone(R.id.tvActivity, false)
                holder.setGone(R.id.imgVIP, true)
            } else if (isActivity) {
                holder.setGone(R.id.tvPrice, false)
                holder.setGone(R.id.imgVIP, false)
                holder.setGone(R.id.tvActivity, true)
            } else if (isPrice) {
                holder.setGone(R.id.tvActivity, false)
                holder.setGone(R.id.imgVIP, false)
                // The price label is visible only when hasPrice() is true.
                holder.setGone(R.id.tvPrice, hasPrice())
                holder.setText(R.id.tvPrice, price)
            } else {
                holder.setGone(R.id.tvPrice, false)
                holder.setGone(R.id.tvActivity, false)
                holder.setGone(R.id.imgVIP, false)
            }
            holder.setText(R.id.btnUnLock, btnText)
            // Unlock taps reach the adapter's child-click listener rather than the row click.
            holder.addOnClickListener(R.id.btnUnLock)
        }
    }
}
