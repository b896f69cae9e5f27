/*
 * Shows rings with a circular icon, button text, level, count and level requirement. When isSelf
 * is set, the count, the ring button container and the requirement are hidden instead. Only
 * sd_ring registers a child click.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

class RingsAdapter : BaseQuickAdapter<FamilyMarKetWrapper.FamilyMarket, BaseViewHolder>(R.layout.item_rings) {


    /**
     * This flag is read only in convert. Changing it does not rebind rows, so the caller must
     * refresh the list before it takes effect.
     */
    var isSelf = false

    override fun convert(helper: BaseViewHolder, item: FamilyMarKetWrapper.FamilyMarket?) {
        item ?: return
        val riv_ring = helper.getView<RoundedImageView>(R.id.riv_ring)
        val tv_ring = helper.getView<AppCompatTextView>(R.id.tv_ring)
        val tv_lvl = helper.getView<AppCompatTextView>(R.id.tv_lvl)
        tv_ring.text = item.cpRingBtnText
        tv_lvl.text = "Lv${item.level}"
        // Level text appears only when the item has a level. Its visibility is set directly on the
        // view.
        tv_lvl.visibility = if (item.hasLevel()) View.VISIBLE else View.GONE
        helper.setText(R.id.tvNum, "数量${item.num}")

        // This hasLevel-based setting is overwritten below by the isSelf call, which is the one
        // that lasts.
        helper.setGone(R.id.sd_lvl_require, item.hasLevel())
        // The icon is cropped to a circle, with default_avatar shown as the placeholder until the
        // URL loads.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.icon)
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(riv_ring)
        helper.apply {
            // These calls run after the level setup, so isSelf alone decides the final visibility
            // of sd_ring, tvNum and sd_lvl_require.
            setGone(R.id.sd_ring, isSelf)
            setGone(R.id.tvNum, isSelf)
            setGone(R.id.sd_lvl_require, isSelf)
            addOnClickListener(R.id.sd_ring)
        }
    }

    companion object {
        const val STATUS = "status"
    }
}
