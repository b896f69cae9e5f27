/*
 * Binds each IMServiceWrapper.Service to an item_im_service card: the icon is loaded from its URL,
 * the title is shortened through CjkTextUtils, and the description, price and button label are set
 * as text. The card's width is then chosen from how many services the adapter currently holds.
 */
package com.ralteto.mobile.hhjz.widget.im

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.IMServiceWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class IMServiceAdapter   : BaseQuickAdapter<IMServiceWrapper.Service,BaseViewHolder>(R.layout.item_im_service) {

    var isMan = true

    override fun convert(helper: BaseViewHolder, item: IMServiceWrapper.Service?) {
        item?.let {
            ImageLoaderManager.withContext(mContext)
                .loadUrl(it.icon)
                .into(helper.getView(R.id.icon))
            helper.setText(R.id.tvServiceName, CjkTextUtils.ellipsize(it.title,5,true))
            helper.setText(R.id.tvServiceDesc, it.desc)
            helper.setText(R.id.tvPrice, "${it.price}")
            helper.setText(R.id.tvButton, "找Ta陪伴")
            // several services scroll horizontally, a single one fills the width
            if (data.size > 1){
                val lp1 = helper.itemView.layoutParams
                lp1?.run {
                    // The width is the screen width less 80 dp converted to pixels, so on a 1080
                    // px screen at density 3 a card is 1080 - 240 = 840 px wide.
                    width = ScreenUtil.getCachedScreenWidth() -  DensityUtil.dpToPxApp(80f)
                }
            }else{
                val lp1 = helper.itemView.layoutParams
                lp1?.run {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
    }
}
