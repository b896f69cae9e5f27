package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose bottom edge bows out in an arc: the blurred header of the sticker manager's page. */
class ArcImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The straight sides stop a fifth of the height above the bottom; the curve dips to the bottom.
        val side = h * 4 / 5
        clip.reset()
        clip.moveTo(0f, 0f)
        clip.lineTo(w, 0f)
        clip.lineTo(w, side)
        clip.quadTo(w / 2, h + (h - side), 0f, side)
        clip.close()
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
