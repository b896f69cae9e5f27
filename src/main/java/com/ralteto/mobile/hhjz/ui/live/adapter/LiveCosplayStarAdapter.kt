/*
 * Binds each role's display name and avatar, and marks the one row chosen through selectPosition.
 */
package com.ralteto.mobile.hhjz.ui.live.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean

/**
 * The user's live roles: the chosen one is marked, and every role but the user's own can be edited.
 */
class LiveCosplayStarAdapter : BaseQuickAdapter<CosplayBean, BaseViewHolder>(R.layout.item_live_cosplay_star) {

    /**
     * -1 marks no row; selectPosition redraws every row because the old mark has to be cleared as
     * well as the new one drawn.
     */
    private var selected = -1

    fun selectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CosplayBean) {
        helper.setText(R.id.tv_name, item.getRealCosName())
        ImageLoaderManager.withContext(mContext).loadUrl(item.headImg)
            .setPlaceholderResId(R.drawable.default_avatar).into(helper.getView<ImageView>(R.id.img_avatar))
        // The holder's layout position counts any header rows, so selectPosition must be given
        // that position, not a data index.
        helper.setGone(R.id.iv_selected, helper.layoutPosition == selected)
        helper.setGone(R.id.iv_edit, !item.isMySelf)
        helper.addOnClickListener(R.id.iv_edit)
    }
}
