/*
 * Binds FriendCp rows (variable id 17), greys the name and CP value for friends who already have a
 * CP, sizes and shows the mask view, and opens a main page when the row is tapped. The page it
 * opens depends on whether the item is the user, an OC or a YC.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.graphics.Color
import android.view.View
import app.crypto.changeVisible
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlinx.android.synthetic.main.item_select_cp.view.*

class SelectCpAdapter: BaseBindAdapter<FriendCp>(R.layout.item_select_cp,17) {

    override fun convert(helper: BindViewHolder, item: FriendCp) {
        super.convert(helper, item)
        if (item.hasCp()){
            helper.itemView.tvName.setTextColor(Color.parseColor("#A9ACB2"))
            helper.itemView.tvCpValue.setTextColor(Color.parseColor("#DDDFE5"))
        }else{
            helper.itemView.tvName.setTextColor(Color.parseColor("#515763"))
            helper.itemView.tvCpValue.setTextColor(Color.parseColor("#BCC1CC"))
        }
        // The mask is 33dp square when headWer is empty and 43dp otherwise, and it is redrawn
        // after the layout params change.
        helper.itemView.maskView.apply {
            layoutParams.apply {
                if (item.headWer.isEmpty()){
                    width = DensityUtil.dpToPxApp(33f)
                    height = DensityUtil.dpToPxApp(33f)
                }else {
                    width = DensityUtil.dpToPxApp(43f)
                    height = DensityUtil.dpToPxApp(43f)
                }
            }
            invalidate()
        }
        // Visibility is set on every bind, so recycled rows never keep a stale mask or send
        // marker.
        helper.itemView.maskView.changeVisible(item.hasCp())
        helper.itemView.tvSend.changeVisible(item.hasSend())
        // The clickable view is found by a raw numeric id, and clickWithTrigger handles the tap.
        helper.getView<View>(2131296483).clickWithTrigger {
            // Only the first matching kind opens a page; an item that is none of the three does
            // nothing on tap.
            if(item.isSelf()){
                // a non-numeric id is ignored
                runCatching {
                    SquareMainPageActivity.start(mContext,item.id.toInt())
                }
            }else if(item.isOC()){
                // OC and YC pages take the id as a string, with no conversion to a number.
                OCosplayMainPageActivity.routeActivity(mContext,item.id)
            }else if (item.isYC()){
                YCosplayMainPageActivity.routeActivity(mContext,item.id)
            }
        }
    }

}
