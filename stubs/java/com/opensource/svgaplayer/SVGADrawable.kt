// Stand-in for SVGAPlayer's SVGADrawable: shows a parsed animation's image at the current frame (fitted to the bounds); sprites are not drawn.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    var currentFrame = 0
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    override fun draw(canvas: Canvas) {
        val image = videoItem.image ?: return
        val b = bounds
        // This stub always fits the image centred and keeps its aspect ratio. The library's
        // drawable follows the view's scale type instead.
        val scale = minOf(b.width().toFloat() / image.width, b.height().toFloat() / image.height)
        val w = (image.width * scale).toInt()
        val h = (image.height * scale).toInt()
        val left = b.left + (b.width() - w) / 2
        val top = b.top + (b.height() - h) / 2
        canvas.drawBitmap(image, null, Rect(left, top, left + w, top + h), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
