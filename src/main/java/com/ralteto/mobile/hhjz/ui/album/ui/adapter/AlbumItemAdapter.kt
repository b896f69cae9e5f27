/*
 * Binds MediaItem entries into a three-column grid of square thumbnails. Each call to convert
 * sizes the image cell from the screen width and loads the file through ImageLoaderManager, as a
 * GIF or as a still drawable. It shows a duration label only for video MIME types and copies the
 * item's isSelected flag onto the select mark and a shadow overlay. One transform, built at
 * construction, is shared by every load, and showMark decides for the whole adapter whether the
 * select mark is laid out.
 */
package com.ralteto.mobile.hhjz.ui.album.ui.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.album.entity.MediaItem
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform

class AlbumItemAdapter(context: Context, data: List<MediaItem>?, val showMark: Boolean = true) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_album, data) {

    /**
     * Built once per adapter and reused by each load in convert.
     */
    private var transform = GlideRoundCenterCropTransform(context, 10)

    override fun convert(helper: BaseViewHolder, item: MediaItem) {
        val ivPic = helper.getView<ImageView>(R.id.iv_image)
        val lp = ivPic.layoutParams as ConstraintLayout.LayoutParams
        // Three equal columns from the screen width less 52dp. Integer division drops the remainder,
        // so a difference of 1000 gives 333 per cell.
        lp.width = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(52f)) / 3
        lp.height = lp.width
        ivPic.layoutParams = lp
        // GIF paths go through asGif so the animation is kept, and every other path loads as a
        // still drawable. Both branches use the same cache strategy, 108dp decode size,
        // placeholder and error image, and transform.
        if (AppFileUtils.isGif(item.path)) {
            ImageLoaderManager.withContext(mContext).asGif()
                .setUrl(item.path)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setOverride(DensityUtils.dp2px(108f), DensityUtils.dp2px(108f))
                .setPlaceholderResId(R.drawable.place_holder)
                .setErrorResId(R.drawable.place_holder)
                .setTransformation(transform)
                .into(ivPic)
        } else {
            ImageLoaderManager.withContext(mContext).asDrawable()
                .setUrl(item.path)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setOverride(DensityUtils.dp2px(108f), DensityUtils.dp2px(108f))
                .setPlaceholderResId(R.drawable.place_holder)
                .setErrorResId(R.drawable.place_holder)
                .setTransformation(transform)
                .into(ivPic)
        }
        // A null MIME type becomes an empty string and so counts as not video. The duration is
        // read from the file on each bind and narrowed with toInt before formatting.
        if (item.mimeType.orEmpty().contains("video")) {
            val duration = AppFileUtils.getMediaDuration(item.path)
            val timeString = TimeUtils.formatShortDuration(duration.toInt())
            LogUtils.logDebug("AlbumItemAdapter", "duration=$duration timeString=$timeString")
            helper.setText(R.id.tv_time, timeString)
            // In BaseViewHolder.setGone, true shows the view and false removes it from layout. The
            // else branch hides the label so that a recycled cell from a video does not keep its
            // old time.
            helper.setGone(R.id.tv_time, true)
        } else {
            helper.setGone(R.id.tv_time, false)
        }
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        ivSelect.isSelected = item.isSelected
        val ivShadow = helper.getView<ImageView>(R.id.iv_shadow)
        // Giving the shadow the image's layout params makes it cover the same square.
        ivShadow.layoutParams = lp
        // An unselected shadow is invisible but still takes up space.
        helper.setVisible(R.id.iv_shadow, item.isSelected)
        // When showMark is false, the select mark is gone for every item, whatever isSelected
        // holds.
        helper.setGone(R.id.iv_select, showMark)
    }
}
