/*
 * Shows the cover of a CosPlayCircle post's first image, sized to keep its aspect ratio, with
 * badges for the picture count, long image, GIF or video play icon. setData stores the item and
 * the padding, cancels any earlier measuring request, and then sizes the cover. It uses the stored
 * image size when it has one; when it does not, it downloads the bitmap and measures it first.
 * Clicks depend on squareItem from setData. Picture posts open a photo preview dialog and video
 * posts open the video detail screen.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressor
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class CosplayCircleItemPicView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Horizontal space subtracted from the screen width in getImageViewWidth; setData replaces
     * this default.
     */
    private var padding=DensityUtil.dpToPxApp(82.0f)
    private var squareItem:CosPlayCircle?=null
    /**
     * Glide target for the measuring download; setData clears it so that a late result for an
     * earlier item cannot resize or replace this cover.
     */
    private var sizeTarget: SimpleTarget<Bitmap>? = null
    private val imgCover: ImageView
    private val tvLong: TextView
    private val tvPicCount: TextView
    private val imgStart: ImageView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_square_pic, this, false)
        addView(view)
        imgCover = view.findViewById(R.id.img_pic)
        imgStart = view.findViewById(R.id.img_start)
        tvLong = view.findViewById(R.id.tv_long)
        tvPicCount = view.findViewById(R.id.tv_pic_count)

        // Does nothing until setData has set squareItem.
        setOnClickListener {
            squareItem?.let {
                if (it.isPic) {
                    // Every image URL of the post, in order, goes to the preview dialog.
                    val list = ArrayList<String>()
                    it.images.forEach {
                        list.add(it.imgSrc)
                    }
                    CosplayPhotoPreviewDialog(
                        0,
                        it,
                        list,
                        true
                    ).customerShowDialog(
                        context,
                        "photoPreviewDialog"
                    )
                } else {
                    if (it.isVideo) {
                        CosplayVideoDetailActivity.roteActivity(
                            context,
                            it,
                            CosplayVideoDetailActivity.UIConfig(false,true)
                        )
                    } else {
                        // Reached for posts that are neither picture nor video.
                        statistClickEvent(it)
                    }
                }
            }
        }
    }

    /**
     * 计算封面图片要显示的大小
     */
    private fun  getImageViewWidth(image:CosPlayCircle.SquareImage):IntArray{
        // Example: a screen width of 1080 and padding of 246 give (1080 - 246) * 2 / 3 = 556 for
        // the longer side.
        val width = (ScreenUtil.getCachedScreenWidth() - padding) * 2 / 3
        val defaultWidth = DensityUtil.dpToPxApp(81.0f)
        val arr = IntArray(2)
        // With no bound item, returns [0, 0].
        squareItem?:let { return arr }
        //真实宽高进行适配
        if (image.height <= image.width) {
            //横图和方图
            arr[0] = width
            // For a landscape or square image, the height is scaled from the width: an 800x400
            // image with width 556 gives a height of 278.
            arr[1] =
                if (image.height != 0 && image.width != 0) (width
                        * 1.0 / image.width
                        * image.height * 1.0).toInt() else defaultWidth
        } else {
            //竖图
            arr[1] = width
            // For a portrait image, the width is scaled from the height: a 400x800 image gives a
            // width of 278.
            arr[0] =
                if (image.height != 0 && image.width != 0) (width
                        * 1.0 / image.height
                        * image.width * 1.0).toInt() else defaultWidth
        }
        // Each side is clamped to at least 81dp; this also covers the 0-dimension fallback.
        if (arr[0] < defaultWidth) arr[0] = defaultWidth
        if (arr[1] < defaultWidth) arr[1] = defaultWidth
        return arr
    }
    /**
     * Video posts fall back to a plain background colour, and other or unbound posts to the
     * default square icon.
     */
    private fun getDefaultDrawable()=squareItem?.let {
        if (it.isVideo) R.color.default_bg else R.drawable.icon_square_default
    }?:R.drawable.icon_square_default
    private fun setImageViewParam(imageView:ImageView,image: CosPlayCircle.SquareImage) {
        val layoutParams = imageView.layoutParams
        val imageSize = getImageViewWidth(image)
        layoutParams.width = imageSize[0]
        layoutParams.height = imageSize[1]
        imageView.layoutParams = layoutParams
    }
    fun setData(item: CosPlayCircle, padding:Int) {
        // Cancels the previous measuring request before rebinding.
        sizeTarget?.let { Glide.with(context).clear(it) }
        sizeTarget = null
        squareItem = item
        this.padding=padding
        // Picture posts without images are hidden entirely.
        visibility=if (item.isPic&&item.images.isEmpty()){ View.GONE } else View.VISIBLE
        item.images.run {
            val size = size
            tvPicCount.text = "$size" + "张"
            // The count label only shows when there are two or more images.
            tvPicCount.visibility = if (size > 1) View.VISIBLE else View.GONE
        }
        // A post with no images returns here, before the cover or badges are touched.
        val image = item.images.firstOrNull()?:return
        // A zero dimension means the size is unknown, so the bitmap is downloaded (source data
        // cached on disk) and its pixel size drives the layout.
        if (image.width==0||image.height==0){
            sizeTarget = Glide.with(context).asBitmap().load(image.imgSrc).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .into( object :SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setImageViewParam(imgCover,CosPlayCircle.SquareImage(
                            resource.width, resource.height,
                            image.imgSrc
                        ) )
                        // Sets the already decoded bitmap instead of loading the URL again.
                        ImageLoaderManager.withContext(context).asBitmap()
                            .setBitmap(resource)
                            .setFallbackResId(R.drawable.icon_square_pic_default)
                            .setErrorResId(getDefaultDrawable())
                            .into(imgCover)
                    }

                })
        }else{
            setImageViewParam(imgCover,image )
            ImageLoaderManager.withContext(context).asBitmap().setUrl(image.imgSrc)
                .setFallbackResId(R.drawable.icon_square_pic_default)
                .setErrorResId(getDefaultDrawable())
                .into(imgCover)
        }
        // Video posts show the play icon without a label; for other posts, the long-image label
        // takes precedence over the GIF label.
        if (item.isVideo){
            tvLong.visibility=View.GONE
            imgStart.visibility=View.VISIBLE
        }else {
            if (image.isLarge) {
                tvLong.text = "长图"
                tvLong.visibility = View.VISIBLE
            } else if (GifCompressor.isGif(image.imgSrc)){
                tvLong.text = "动图"
                tvLong.visibility = View.VISIBLE
            }else{
                tvLong.visibility = View.GONE
            }
            imgStart.visibility=View.GONE
        }
    }

    private fun statistClickEvent(circle: CosPlayCircle?) {
    }
}
