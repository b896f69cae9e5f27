package com.ralteto.mobile.hhjz.ui.album.ui.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.p.j_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.g_2
import com.ralteto.mobile.hhjz.library.utils.l0
import com.ralteto.mobile.hhjz.library.utils.o_2
import com.ralteto.mobile.hhjz.library.utils.p_2
import com.ralteto.mobile.hhjz.library.utils.u
import com.ralteto.mobile.hhjz.ui.album.entity.MediaItem
import com.ralteto.mobile.hhjz.utils.s1
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform

/**
 * Grid cell adapter: a square image, a shadow over selected items, a time label on videos and an
 * optional selection mark.
 */
class AlbumItemAdapter(context: Context, data: List<MediaItem>?, val showMark: Boolean = true) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_album, data) {

    private var transform = GlideRoundCenterCropTransform(context, 10)

    override fun convert(helper: BaseViewHolder, item: MediaItem) {
        val ivPic = helper.getView<ImageView>(R.id.iv_image)
        val lp = ivPic.layoutParams as ConstraintLayout.LayoutParams
        // Three equal columns from s1.h() less o_2.b(52f). Integer division drops the remainder,
        // so a difference of 1000 gives 333 per cell.
        lp.width = (s1.h() - o_2.b(52f)) / 3
        // Height copies width to keep each cell square.
        lp.height = lp.width
        ivPic.layoutParams = lp
        if (p_2.K(item.path)) {
            g_2.m(mContext).e()
                .w(item.path)
                .k(j_2.a_4)
                .y(o_2.b(108f), o_2.b(108f))
                .z(R.drawable.place_holder)
                .m(R.drawable.place_holder)
                .G(transform)
                .p(ivPic)
        } else {
            g_2.m(mContext).b()
                .w(item.path)
                .k(j_2.a_4)
                .y(o_2.b(108f), o_2.b(108f))
                .z(R.drawable.place_holder)
                .m(R.drawable.place_holder)
                .G(transform)
                .p(ivPic)
        }
        // A null mimeType counts as non-video.
        if (item.mimeType.orEmpty().contains("video")) {
            val duration = p_2.x(item.path)
            val timeString = l0.b(duration)
            u.a("AlbumItemAdapter", "duration=$duration timeString=$timeString")
            helper.setText(R.id.tv_time, timeString)
            // In BaseQuickAdapter, setGone(id, true) shows the view and false makes it GONE. Both
            // branches set it so a recycled holder drops an old time label.
            helper.setGone(R.id.tv_time, true)
        } else {
            helper.setGone(R.id.tv_time, false)
        }
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        ivSelect.isSelected = item.isSelected
        val ivShadow = helper.getView<ImageView>(R.id.iv_shadow)
        // The shadow takes the image's own params object, so it covers the same square.
        ivShadow.layoutParams = lp
        helper.setVisible(R.id.iv_shadow, item.isSelected)
        // When showMark is false the selection mark is removed from layout.
        helper.setGone(R.id.iv_select, showMark)
    }
}
