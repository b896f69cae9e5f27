/*
 * Renders a ring entry from the family market with a circular icon, a shortened name, a level
 * badge, a card tint that rotates by row and an action button. It fills the convertMarket hook of
 * BaseFamilyMarketAdapter. Here only the button registers a child click, and the badge drawing is
 * left to showBadge from the base class.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

class FamilyRingAdapter : BaseFamilyMarketAdapter(R.layout.item_family_ring) {

    override fun convertMarket(holder: BaseViewHolder, item: FamilyMarKetWrapper.FamilyMarket?) {
        Log.d("BaseFamilyMarketAdapter", "FamilyRingAdapter")
        item?.let {
            holder.apply {
                // The icon is cropped to a circle, and default_avatar is shown as the placeholder
                // while the URL loads.
                ImageLoaderManager.withContext(mContext)
                    .loadUrl(it.icon)
                    .setTransformation(GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(getView(R.id.ringImage) as ImageView)
                // The name goes through CjkTextUtils.ellipsize with a limit of 4 before display.
                setText(R.id.tvName, CjkTextUtils.ellipsize(it.name, 4, true))
                setText(R.id.tvLevel, "Lv${it.level}")
                // The level badge's visibility follows showLevel(), while its text is always set.
                setGone(R.id.tvLevel, it.showLevel())

                val shadowLayout = getView<ShadowLayout>(R.id.shadowLayout)
                // The tint cycles over three colours by row. Position 4 gives 4 % 3 = 1, the
                // second colour. Kotlin's % keeps the sign, so a position of -1 falls to the else
                // branch and gets the first colour.
                val topColor = when (layoutPosition % 3) {
                    0 -> Color.parseColor("#FFF6F6")
                    1 -> Color.parseColor("#F5FAF8")
                    2 -> Color.parseColor("#FBFAF4")
                    else -> Color.parseColor("#FFF6F6")
                }
                shadowLayout.setLayoutBackground(topColor)


                showBadge(it)

                // The button text comes from ringBtnText and is set on every bind.
                setText(R.id.tvBtn, it.ringBtnText)
                addOnClickListener(R.id.tvBtn)
            }
        }
    }
}
