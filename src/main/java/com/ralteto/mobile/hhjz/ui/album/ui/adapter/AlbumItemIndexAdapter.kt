package com.ralteto.mobile.hhjz.ui.album.ui.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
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
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.s1
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform

/**
 * Same grid cell as the plain album adapter, but selected cells show a numbered badge instead of a
 * toggled mark.
 */
class AlbumItemIndexAdapter(context: Context, data: List<MediaItem>?, val showMark: Boolean = true) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_album_index, data) {

    private var transform = GlideRoundCenterCropTransform(context, 10)

    val mContext: Context = context

    override fun convert(helper: BaseViewHolder, item: MediaItem) {
        val ivPic = helper.getView<ImageView>(R.id.iv_image)
        val lp = ivPic.layoutParams as ConstraintLayout.LayoutParams
        // Three equal columns from s1.h() less o_2.b(52f). Integer division drops the remainder,
        // so a difference of 1000 gives 333 per cell.
        lp.width = (s1.h() - o_2.b(52f)) / 3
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
            // branches set it for recycled holders.
            helper.setGone(R.id.tv_time, true)
        } else {
            helper.setGone(R.id.tv_time, false)
        }
        val tvIndex = helper.getView<CustomerBoldTextView>(R.id.tv_index)
        // Text and background are set on both branches so a recycled holder never keeps an old
        // badge.
        if (item.isSelected) {
            // The badge shows mediaId, not the list position.
            tvIndex.text = item.mediaId.toString()
            tvIndex.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_dot))
        } else {
            tvIndex.text = ""
            tvIndex.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.select_emoticon_normal))
        }
        val ivShadow = helper.getView<ImageView>(R.id.iv_shadow)
        // The shadow takes the image's own params object, so it covers the same square.
        ivShadow.layoutParams = lp
        helper.setVisible(R.id.iv_shadow, item.isSelected)
    }
}
