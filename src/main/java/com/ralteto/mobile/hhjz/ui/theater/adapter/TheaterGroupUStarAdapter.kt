/*
 * Binds a grid of group members in which each item is a star, an add button or a remove button,
 * chosen by getType. Every avatar is sized to a square computed once from the screen width, and
 * that size is used both for the view's layout and for the image load size.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.role.bean.AddUStar
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar
import com.ralteto.mobile.hhjz.ui.role.bean.RemoveUStar
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

class TheaterGroupUStarAdapter(data: List<IUStar>) : BaseQuickAdapter<IUStar, BaseViewHolder>(R.layout.item_theater_chat_member, data) {

    /**
     * Fits five avatars into the screen width minus 132dp using integer division: a 1080px screen
     * at density 3 gives (1080 - 396) / 5 = 136px.
     */
    private var width = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(132f)) / 5

    override fun convert(helper: BaseViewHolder, item: IUStar) {
        val imgAvatar = helper.getView<ImageView>(R.id.img_member_avatar)
        // A zero width falls back to 48dp and is stored, so this check only acts once.
        if (width == 0) {
            width = DensityUtil.dpToPxApp(48f)
        }
        val layoutParams = imgAvatar.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = width
        layoutParams.width = width
        imgAvatar.layoutParams = layoutParams

        val textView = helper.getView<TextView>(R.id.tv_member_name)
        textView.setTextColor(Color.parseColor("#262A33"))
        // Types 0, 1 and 2 must match UStar, AddUStar and RemoveUStar or the cast throws; any
        // other type leaves the image and name from the cell's previous bind.
        when (item.getType()) {
            0 -> {
                val uStar = item as UStar
                ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ImageUrlUtils.resolveUrl(uStar.headimg))
                        .setFallbackResId(R.drawable.role_place_holder)
                        .setTransformation(GlideCircleTransform(mContext)).setOverride(width, width)
                        .into(imgAvatar)
                // isEmpty covers null as well, so a missing nickname falls back to star_name.
                if (!TextUtils.isEmpty(uStar.star_nick)) {
                    textView.text = uStar.star_nick
                } else {
                    textView.text = uStar.star_name
                }
            }
            1 -> {
                val addUStar = item as AddUStar
                ImageLoaderManager.withContext(mContext).loadResource(addUStar.getIcon()).fitCenter()
                        .setOverride(width, width).into(imgAvatar)
                textView.text = ""
            }
            2 -> {
                val removeUStar = item as RemoveUStar
                ImageLoaderManager.withContext(mContext).loadResource(removeUStar.getIcon()).fitCenter()
                        .setOverride(width, width).into(imgAvatar)
                textView.text = ""
            }
        }
    }
}
