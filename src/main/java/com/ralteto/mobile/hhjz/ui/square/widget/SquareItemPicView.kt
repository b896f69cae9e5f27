/*
 * Lays out absolutely positioned image views inside a frame, rebuilding every child on each
 * bindItem call. Only the first nine images are used, and no images hides the view. A single image
 * is two thirds of the available width, with its height taken from the image's shape. Two or more
 * images fill a three-column grid of square cells. Each view loads its resolved URL through
 * ImageLoaderManager with a placeholder.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * A post's pictures in a list row: one picture (or a video's cover, marked with a play sign) at
 * its own shape, or up to nine square thumbnails three to a row. The row's other content takes
 * `padding` pixels of the screen width.
 */
class SquareItemPicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun bindItem(item: SquareItemWrapper.SquareItem?, padding: Int) {
        removeAllViews()
        val images = item?.getImages().orEmpty().take(MAX_IMAGES)
        visibility = if (images.isEmpty()) GONE else VISIBLE
        val width = resources.displayMetrics.widthPixels - padding
        if (images.size == 1) {
            val image = images[0]
            val w = width * 2 / 3
            // The height follows the image's aspect ratio, clamped between half and four thirds of
            // the width; an unknown size gives a square. Example: w = 600 with a 1000×3000 image
            // gives 1800, clamped to 800.
            val h = if (image.width > 0 && image.height > 0) (w * image.height / image.width).coerceIn(w / 2, w * 4 / 3) else w
            addImage(image.img_src, 0, 0, w, h)
            if (item?.isVideo() == true) {
                addView(TextView(context).apply {
                    text = "▶"
                    textSize = 28f
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                }, LayoutParams(w, h))
            }
            return
        }
        val gap = (GAP_DP * resources.displayMetrics.density).toInt()
        // Three cells and two gaps fill the width. Example: a width of 1000 with a 12-pixel gap
        // gives cells of 325, placed at x = 0, 337 and 674, and rows at the same steps.
        val cell = (width - gap * 2) / 3
        images.forEachIndexed { i, image ->
            addImage(image.img_src, (i % 3) * (cell + gap), (i / 3) * (cell + gap), cell, cell)
        }
    }

    private fun addImage(url: String?, left: Int, top: Int, w: Int, h: Int) {
        val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(imageView, LayoutParams(w, h).apply { leftMargin = left; topMargin = top })
        ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(url))
            .setPlaceholderResId(R.drawable.chatlog_image_default)
            .into(imageView)
    }

    companion object {
        private const val MAX_IMAGES = 9
        private const val GAP_DP = 4
    }
}
