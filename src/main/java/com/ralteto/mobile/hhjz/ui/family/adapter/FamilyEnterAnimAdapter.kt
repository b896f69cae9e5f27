/*
 * Fills an enter-animation market row with its shortened name, cover image with a default
 * placeholder, badge and unlock button text.
 */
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
            holder.showBadge(this)
            holder.setText(R.id.btnUnLock, btnText)
            // Registering btnUnLock makes taps on it arrive as child clicks on the adapter rather
            // than as row clicks.
            holder.addOnClickListener(R.id.btnUnLock)
        }
    }
}
