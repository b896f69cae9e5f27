/*
 * A list item that shows the first image of a post as a cover sized to two-thirds of the available
 * width, with overlays for the picture count, a long-image or animated-image label, and a play
 * icon for videos. setData is the only entry point: it stores type and padding first, because
 * getImageViewWidth and defaultDrawable read those fields later. When the image's size is not
 * known, the cover is downloaded once to measure it before the view is sized and filled.
 */
package com.ralteto.mobile.hhjz.ui.mine.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressor
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 三分之二的瀑布流单项view
 */
class AtStarPicView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Kept only at source level, so lint can check that callers pass PIC or VIDEO to setData.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ViewType.PIC, ViewType.VIDEO)
    annotation class ViewType {
        companion object {
            const val PIC = 0
            const val VIDEO = 1
        }
    }

    @ViewType
    private var type = 0

    private val imgCover: ImageView
    private val imgStart: ImageView
    private val tvLong: TextView
    private val tvPicCount: TextView

    /**
     * Replaced on every setData call; the default only applies if sizing happens before the first
     * bind.
     */
    private var padding: Int = DensityUtil.dpToPxApp(82f)
    private var images = mutableListOf<SquareItemWrapper.SquareImage>()

    init {
        LayoutInflater.from(context).inflate(R.layout.item_square_pic, this)
        imgCover = findViewById(R.id.img_pic)
        imgStart = findViewById(R.id.img_start)
        tvLong = findViewById(R.id.tv_long)
        tvPicCount = findViewById(R.id.tv_pic_count)
    }

    /**
     * Returns the cover size as width then height. The longer side gets maxWidth and the other
     * side keeps the aspect ratio; both are then raised to at least minWidthHeight.
     */
    private fun getImageViewWidth(squareImage: SquareItemWrapper.SquareImage): IntArray {
        val maxWidth = (ScreenUtil.getCachedScreenWidth() - padding) * 2 / 3
        val minWidthHeight = DensityUtil.dpToPxApp(81f)
        val result = IntArray(2)
        val height = squareImage.height
        val width = squareImage.width
        // Example: with a maxWidth of 556 px, a 1200x800 image gives 556 wide and 370 high (556 /
        // 1200 * 800, truncated).
        if (height <= width) {
            //长宽相等，当成宽大于高
            //宽度为可用宽度的3分之2
            result[0] = maxWidth
            //按比例算取高度
            if (height == 0 || width == 0) {
                result[1] = minWidthHeight
            } else {
                result[1] = (result[0] * 1.0 / width * height * 1.0).toInt()
            }
        } else {
            // Example: a 600x1800 portrait image gives 556 high and 185 wide, which the clamp
            // below raises to the minimum.
            result[1] = maxWidth
            //宽度按比例算
            if (height == 0 || width == 0) {
                result[0] = minWidthHeight
            } else {
                result[0] = (result[1] * 1.0 / height * width * 1.0).toInt()
            }
        }
        // This floor keeps very thin images and zero-size fallbacks from collapsing to an unusable
        // strip.
        if (result[0] < minWidthHeight) {
            //宽度不能小于最小值
            result[0] = minWidthHeight
        }
        if (result[1] < minWidthHeight) {
            //高度不能小于最小值
            result[1] = minWidthHeight
        }
        return result
    }

    private fun isPic(): Boolean {
        return type == ViewType.PIC
    }

    private fun isVideo(): Boolean {
        return type == ViewType.VIDEO
    }

    /**
     * Used as the error image, and also set directly when measuring fails.
     */
    private val defaultDrawable: Int
        get() = if (isVideo()) R.color.default_bg else R.drawable.icon_square_default

    private fun setImageViewParam(imageView: ImageView, squareImage: SquareItemWrapper.SquareImage) {
        val imageParam = imageView.layoutParams
        val imageViewSize = getImageViewWidth(squareImage)
        imageParam.width = imageViewSize[0]
        imageParam.height = imageViewSize[1]
        imageView.layoutParams = imageParam
    }

    /**
     * Rebinds the whole view. Because the loads run asynchronously, the cover may update after
     * this method returns.
     */
    fun setData(images: List<SquareItemWrapper.SquareImage>, @ViewType type: Int, padding: Int) {
        this.type = type
        this.padding = padding

        val picCount = images.size
        tvPicCount.text = "${picCount}张"
        // The count label is shown only when there are at least two images.
        tvPicCount.visibility = if (picCount > 1) View.VISIBLE else View.GONE
        visibility = if (isPic() && images.isEmpty()) View.GONE else View.VISIBLE
        val image = if (images.size > 0) images[0] else null
        // With an empty list, the method returns before the cover and labels are touched.
        if (image == null) return
        // If either side is zero, the real bitmap is fetched first so that the aspect ratio can be
        // computed from it.
        if (image.width == 0 || image.height == 0) {
            //尺寸未知时先加载图片获取宽高
            Glide.with(context)
                .asBitmap()
                .load(image.img_src)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(object : CustomViewTarget<ImageView, Bitmap>(imgCover) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        //按实际宽高设置控件尺寸
                        val width = resource.width
                        val height = resource.height
                        // A copy with the measured size is passed, so getImageViewWidth uses the
                        // true ratio.
                        setImageViewParam(imgCover, SquareItemWrapper.SquareImage(image.img_src, width, height))
                        ImageLoaderManager.withContext(context).asBitmap()
                            .setBitmap(resource)
                            .setFallbackResId(R.drawable.icon_square_pic_default)
                            .setErrorResId(defaultDrawable)
                            .into(imgCover)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // One side is still zero here, so getImageViewWidth gives maxWidth to one
                        // side and the minimum to the other.
                        setImageViewParam(imgCover, image)
                        imgCover.setImageResource(defaultDrawable)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            setImageViewParam(imgCover, image)

            ImageLoaderManager.withContext(context).asBitmap()
                .setUrl(image.img_src)
                .setFallbackResId(R.drawable.icon_square_pic_default)
                .setErrorResId(defaultDrawable)
                .into(imgCover)
        }
        // Videos get the play icon and no text label. Pictures check for a long image before
        // checking for a GIF, so a large GIF is labelled as a long image.
        if (!isPic()) {
            tvLong.visibility = View.GONE
            imgStart.visibility = View.VISIBLE
        } else {
            if (image.isLarge()) {
                tvLong.text = "长图"
                tvLong.visibility = View.VISIBLE
            } else if (GifCompressor.isGif(image.img_src)) {
                tvLong.text = "动图"
                tvLong.visibility = View.VISIBLE
            } else {
                tvLong.visibility = View.GONE
            }
            imgStart.visibility = View.GONE
        }
    }
}
