/*
 * Shows the cover picture of one circle item inside a FrameLayout and opens a detail screen when
 * tapped. setData stores the item and padding, then sizes the cover from the first image's width
 * and height. Those are either already known or measured through a Glide bitmap load. It also sets
 * the badges for image count, video, long image and animated image. Sizing, the error placeholder
 * and clicks all read the stored item, so before setData they fall back to defaults or do nothing.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressor
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayYcOcPhotoPreviewDialog
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayYcOcVideoDetailActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayCircle
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class CosplayYcOcCircleItemPicView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var imgCover: ImageView
    private var imgStart: ImageView
    private var tvLong: TextView
    private var tvPicCount: TextView

    /**
     * Item last bound by setData; while it is null, clicks do nothing and sizing returns zeros.
     */
    private var squareItem: CosPlayYcOcCircle? = null
    /**
     * Pending Glide load used only to measure an image of unknown size; it is kept so a later bind
     * can cancel it.
     */
    private var sizeTarget: SimpleTarget<Bitmap>? = null
    /**
     * Horizontal space subtracted from the screen width when sizing; replaced by the value passed
     * to setData.
     */
    private var padding = DensityUtil.dpToPxApp(82f)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_square_pic, this, false)
        addView(view)
        imgCover = view.findViewById(R.id.img_pic)
        imgStart = view.findViewById(R.id.img_start)
        tvLong = view.findViewById(R.id.tv_long)
        tvPicCount = view.findViewById(R.id.tv_pic_count)
        setOnClickListener { onItemClicked(context, it) }
    }

    private fun onItemClicked(context: Context, view: View) {
        squareItem ?: return
        val item = squareItem!!
        if (item.isPic) {
            // 预览图片
            val repoList = arrayListOf<String>()
            item.images.forEach {
                repoList.add(it.imgSrc)
            }
            // Opens the preview at index 0 with every image URL of the item, in list order.
            CosplayYcOcPhotoPreviewDialog(0, item, repoList, true).customerShowDialog(context, "photoPreviewDialog")

        } else if (item.isVideo) {
            CosplayYcOcVideoDetailActivity.roteActivity(context, item, CosplayYcOcVideoDetailActivity.UIConfig(false, true))
        } else {
            statistClickEvent(item)
        }
    }

    /**
     * Returns width then height. The longer side is two thirds of the screen width minus padding,
     * and the other side follows the aspect ratio. Both sides are then raised to at least 81dp.
     * Example: a 1080px screen with 246px padding gives 834, so the long side is 556. A 600x1200
     * image then becomes 278x556, which is above the 243px minimum at 3x density.
     */
    private fun calculateImageSize(image: CosPlayCircle.SquareImage): IntArray {
        val sw = ScreenUtil.getCachedScreenWidth() - padding
        val maxWidth = sw * 2 / 3
        val minSize = DensityUtil.dpToPxApp(81f)
        val coverParam = intArrayOf(0, 0)
        squareItem ?: return coverParam
        when {
            image.height > image.width -> {
                coverParam[1] = maxWidth
                // A zero side gives no ratio, so the short side falls back to the minimum.
                if (image.height == 0 || image.width == 0) {
                    coverParam[0] = minSize
                } else {
                    coverParam[0] = ((coverParam[1] * 1.0 / image.height) * image.width * 1.0).toInt()
                }
            }
            else -> {
                coverParam[0] = maxWidth
                if (image.height == 0 || image.width == 0) {
                    coverParam[1] = minSize
                } else {
                    coverParam[1] = ((coverParam[0] * 1.0 / image.width) * image.height * 1.0).toInt()
                }
            }
        }

        if (coverParam[0] < minSize) {
            coverParam[0] = minSize
        }
        if (coverParam[1] < minSize) {
            coverParam[1] = minSize
        }
        return coverParam
    }

    /**
     * Error placeholder: videos get a plain colour, everything else gets the default square icon.
     */
    private fun getDefaultDrawable(): Int {
        squareItem ?: return R.drawable.icon_square_default
        return if (squareItem!!.isVideo) R.color.default_bg else R.drawable.icon_square_default
    }

    private fun setImageViewParam(imageView: ImageView, image: CosPlayCircle.SquareImage) {
        var lp = imageView.layoutParams
        val coverParam = calculateImageSize(image)
        lp.width = coverParam[0]
        lp.height = coverParam[1]
        imageView.layoutParams = lp
    }

    /**
     * Binds an item and can be called again when the view is reused, because it first cancels the
     * measuring load from the previous bind.
     */
    fun setData(item: CosPlayYcOcCircle, padding: Int) {
        sizeTarget?.let { Glide.with(context).clear(it) }
        sizeTarget = null
        this.squareItem = item
        this.padding = padding
        // A picture item with an empty image list hides the whole view.
        setVisibility(if (item.isPic && squareItem?.images?.size == 0) View.GONE else View.VISIBLE)

        squareItem?.images?.size?.let { size ->
            tvPicCount.text = "${size}张"
            tvPicCount.visibility = if (size > 1) View.VISIBLE else View.GONE
        }

        var image: CosPlayCircle.SquareImage? = null
        // Only the first image is shown. With no images the method returns here and leaves the
        // badges as they were.
        if (squareItem?.images?.size!! > 0) {
            image = squareItem?.images?.get(0)
        } else {
            return
        }

        image ?: return
        // With known dimensions the view is sized before loading. Otherwise Glide first decodes
        // the bitmap to learn its real size, caching the source data on disk.
        if (image.width != 0 && image.height != 0) {
            // 已经读取到了图片的真实大小
            setImageViewParam(imgCover, image)
            ImageLoaderManager.withContext(context).asBitmap()
                .setUrl(image.imgSrc)
                .setFallbackResId(R.drawable.icon_square_pic_default)
                .setErrorResId(getDefaultDrawable())
                .into(imgCover)
        } else {
            // 先获取到图片的大小
            sizeTarget = Glide
                .with(context)
                .asBitmap()
                .load(image.imgSrc)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(object : SimpleTarget<Bitmap>() {
                    // Sizes the view from the decoded bitmap, then hands that bitmap to the image
                    // loader instead of fetching it again.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setImageViewParam(imgCover, CosPlayCircle.SquareImage(resource.width, resource.height, image.imgSrc))
                        ImageLoaderManager.withContext(context)
                            .asBitmap()
                            .setBitmap(resource)
                            .setFallbackResId(R.drawable.icon_square_pic_default)
                            .setErrorResId(getDefaultDrawable())
                            .into(imgCover)
                    }
                })
        }

        // Videos show the play icon and no label. Other items get a long-image label if flagged
        // large, else an animated label for GIFs, else no label.
        if (squareItem!!.isVideo) {
            tvLong.visibility = View.GONE
            imgStart.visibility = View.VISIBLE
        } else {
            if (image.isLarge) {
                tvLong.text = "长图"
                tvLong.visibility = View.VISIBLE
            } else {
                if (GifCompressor.isGif(image.imgSrc)) {
                    tvLong.text = "动图"
                    tvLong.visibility = View.VISIBLE
                } else {
                    tvLong.visibility = View.GONE
                }
            }
            imgStart.visibility = View.GONE
        }
    }

    private fun statistClickEvent(circle: CosPlayYcOcCircle?) {
    }
}
