/*
 * Draws a semi-transparent overlay on top of a video upload cover, showing progress text while
 * uploading and a centred icon in the ready or error state. Callers switch the mode with setState
 * and update the text with setProgress or setCompressProgress. Each of these only stores a value
 * and calls postInvalidate, so onDraw reads the latest state and text on the next frame. In
 * chat-log mode the overlay is filled inside a rounded path that onSizeChanged rebuilds for each
 * size; otherwise it covers the whole view.
 */
package com.ralteto.mobile.hhjz.ui.train.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.BitmapUtils

class VideoUploadCoverView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    companion object {
        const val STATE_NOTHING = 0
        const val STATE_UPLOADING = 1
        const val STATE_READY = 2
        const val STATE_ERROR = 3
    }

    /**
     * Holds any Int passed to setState; values other than the four constants still draw the
     * overlay but no text or icon.
     */
    private var state = STATE_NOTHING
    private var progressText = "上传0%"
    private val path = Path()
    /**
     * The radii are converted once from dp to pixels, so the path built in onSizeChanged uses
     * pixel units.
     */
    private var leftTopRadius = DensityUtil.dpToPxApp(3f).toFloat()
    private var otherRadius = DensityUtil.dpToPxApp(20f).toFloat()
    private var paint: Paint
    private var fontMetrics: Paint.FontMetrics

    private var readyIconRes = 0
    private var isChatLogMode = false

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        fontMetrics = Paint.FontMetrics()

        val array = context.obtainStyledAttributes(attributeSet, R.styleable.VideoUploadCoverView)
        // The icon comes from attribute index 1 and the chat-log flag from index 0, so these
        // indices must match the order of the styleable's attributes.
        readyIconRes = array.getResourceId(1, R.drawable.ic_video_ready)
        isChatLogMode = array.getBoolean(0, false)
        array.recycle()
    }

    /** Returns whether the view is in the error state; if so, resets the progress text for a new upload. */
    fun checkErrorStateAndReupload(): Boolean {
        val error = state == STATE_ERROR
        if (error) {
            // Only the text is reset here; the state stays ERROR until the caller calls setState.
            progressText = "上传0%"
        }
        return error
    }

    override fun onDraw(canvas: Canvas) {
        if (state == STATE_NOTHING) return
        paint.textSize = DensityUtil.dpToPxApp(10f).toFloat()
        paint.textAlign = Paint.Align.CENTER

        if (isChatLogMode) {
            paint.color = Color.parseColor("#80000000")
            canvas.drawPath(path, paint)
        } else {
            canvas.drawColor(Color.parseColor("#80000000"))
        }
        paint.color = Color.WHITE
        paint.getFontMetrics(fontMetrics)
        when (state) {
            STATE_UPLOADING -> {
                // The baseline is moved by half of ascent plus descent so the glyphs are centred
                // vertically, e.g. ascent -10 and descent 3 put the baseline 3.5 px below the
                // centre.
                canvas.drawText(progressText, width / 2f, height / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2, paint)
            }
            STATE_READY -> {
                val readyIcon = BitmapUtils.drawableToBitmap(resources.getDrawable(readyIconRes))
                // The icon is centred by placing its top-left corner half its size above and left
                // of the view's centre.
                val left = width / 2f - readyIcon.width / 2f
                val top = height / 2f - readyIcon.height / 2f
                canvas.drawBitmap(readyIcon, left, top, paint)
            }

            STATE_ERROR -> {
                val errorIcon = BitmapUtils.drawableToBitmap(resources.getDrawable(R.drawable.ic_video_upload_error))
                val left = width / 2f - errorIcon.width / 2f
                val top = height / 2f - errorIcon.height / 2f
                canvas.drawBitmap(errorIcon, left, top, paint)
            }
        }
    }

    // Rounded rectangle whose top-left corner uses a smaller radius than the other corners
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.moveTo(leftTopRadius, 0f)
        path.lineTo(w.toFloat() - otherRadius, 0f)
        // Each corner arc sits in a square box twice the radius wide, e.g. w=200 and radius 20
        // gives a box spanning x 160 to 200 and y 0 to 40.
        path.arcTo(RectF(w.toFloat() - 2 * otherRadius, 0f, w.toFloat(), otherRadius + otherRadius), 270f, 90f)

        path.lineTo(w.toFloat(), h.toFloat() - otherRadius)
        path.arcTo(RectF(w.toFloat() - 2 * otherRadius, h.toFloat() - 2 * otherRadius, w.toFloat(), h.toFloat()), 0f, 90f)

        path.lineTo(otherRadius, h.toFloat())
        path.arcTo(RectF(0f, h.toFloat() - 2 * otherRadius, otherRadius + otherRadius, h.toFloat()), 90f, 90f)

        path.lineTo(0f, leftTopRadius)
        path.arcTo(RectF(0f, 0f, leftTopRadius * 2f, leftTopRadius * 2f), 180f, 90f)
        path.close()
    }

    fun setCompressProgress(progress: Int) {
        // At 100 the text becomes empty, so the uploading state then draws only the overlay.
        progressText = if (progress == 100) "" else {
            "准备中" + progress + "%"
        }
        postInvalidate()
    }

    fun setProgress(progress: Int) {
        progressText = if (progress == 100) "" else {
            "上传" + progress + "%"
        }
        postInvalidate()
    }

    fun setState(state: Int) {
        this.state = state
        postInvalidate()
    }
}
