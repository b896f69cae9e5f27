/*
 * Binds MediaItem entries into a three-column grid of square thumbnails, marking selection with a
 * numbered badge. Each call to convert sizes the cell from the screen width and loads the file as
 * a GIF or a still drawable with a shared transform. It shows a duration label only for video MIME
 * types, then numbers the badge by the item's rank among the selected entries in the adapter's
 * data. A badge number is computed only when its cell is bound, so other visible badges change
 * only after those cells are bound again.
 */
package com.ralteto.mobile.hhjz.ui.album.ui.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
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
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform

class AlbumItemIndexAdapter(context: Context, data: List<MediaItem>?, val showMark: Boolean = true) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_album_index, data) {

    private var transform = GlideRoundCenterCropTransform(context, 10)

    /**
     * Taken from the constructor and used both for image loading and for fetching the badge
     * backgrounds.
     */
    val mContext: Context = context

    override fun convert(helper: BaseViewHolder, item: MediaItem) {
        val ivPic = helper.getView<ImageView>(R.id.iv_image)
        val lp = ivPic.layoutParams as ConstraintLayout.LayoutParams
        // Three equal columns from the screen width less 52dp. Integer division drops the remainder,
        // so a difference of 1000 gives 333 per cell.
        lp.width = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(52f)) / 3
        lp.height = lp.width
        ivPic.layoutParams = lp
        // GIF paths load through asGif to keep the animation, and all others load as still
        // drawables. Both branches share the cache strategy, 108dp decode size, placeholder and
        // error image, and transform.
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
            // In setGone, true shows the label. The else branch removes it, so a recycled cell
            // from a video does not keep its old time.
            helper.setGone(R.id.tv_time, true)
        } else {
            helper.setGone(R.id.tv_time, false)
        }
        val tvIndex = helper.getView<CustomerBoldTextView>(R.id.tv_index)
        if (item.isSelected) {
            // The badge numbers the selected items in list order, from 1.
            tvIndex.text = (data.filter { it.isSelected }.indexOf(item) + 1).toString()
            tvIndex.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_dot))
        } else {
            // Clearing the number and restoring the normal background also resets a recycled cell
            // that was showing a badge.
            tvIndex.text = ""
            tvIndex.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.select_emoticon_normal))
        }
        val ivShadow = helper.getView<ImageView>(R.id.iv_shadow)
        // Giving the shadow the image's layout params makes it cover the same square.
        ivShadow.layoutParams = lp
        // An unselected shadow is invisible but still takes up space.
        helper.setVisible(R.id.iv_shadow, item.isSelected)
    }
}
