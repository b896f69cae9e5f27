/*
 * Draws barrage items whose userId is 1024 inside a stroked rounded box, and draws every item's
 * text in fake bold. measure adds extra width and height to those items' measured size.
 * drawBackground strokes the box inside that enlarged area. drawStroke and drawText shift the text
 * by half the extra size so it sits in the middle of the box. The box and text offsets assume
 * measure has already enlarged paintWidth and paintHeight.
 */
package com.ralteto.mobile.hhjz.barrage

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint

import com.ralteto.mobile.hhjz.utils.DensityUtil

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer

class BackgroundCacheStuffer : SpannedCacheStuffer() {

    /**
     * This stroke paint is set up once in init and is used only for the box. The paint parameters
     * of drawStroke and drawText shadow it.
     */
    private val paint = Paint()
    private val extraWidth = DensityUtil.dpToPxApp(12f)
    private val extraHeight = DensityUtil.dpToPxApp(2f)
    /**
     * This is the stroke width, and it is also the inset used in drawBackground.
     */
    private val paintWidth = DensityUtil.dpToPxApp(1f)

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = paintWidth.toFloat()
        paint.color = Color.parseColor("#f2f4f7")
    }

    /**
     * The added width is split across both sides, so only boxed items move right by half of it.
     * Other items keep the given left.
     */
    private fun getRealLeft(isMine: Boolean, left: Float): Float {
        // 箱子宽度增加 extraWidth 后，左侧也需要 + extraWidth/2
        return if(isMine) left + extraWidth / 2 else left
    }

    private fun getRealTop(isMine: Boolean, top: Float): Float {
        // 箱子高度增加 extraHeight 后，顶部也需要 + extraHeight/2
        return if(isMine) top + extraHeight / 2 else top
    }

    //测量弹幕
    override fun measure(danmaku: BaseDanmaku, paint: TextPaint?, fromWorkerThread: Boolean) {
        // super sets paintWidth and paintHeight from the text, so the padding has to be added
        // after this call.
        super.measure(danmaku, paint, fromWorkerThread)
        val isMine = isFromUser(danmaku.userId)
        if(isMine) {
            danmaku.paintWidth += extraWidth.toFloat()
            danmaku.paintHeight += extraHeight.toFloat()
        }

    }

    //绘制弹幕的矩形框背景
    override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {
        val isMine = isFromUser(danmaku.userId)
        if(isMine) {
            // 圆角矩形框 四边都需要减去画笔宽度 否则会被裁剪 这里矩形框的圆角半径为15dp
            val rectF = RectF(paintWidth + left, paintWidth + top, left + danmaku.paintWidth - paintWidth, top + danmaku.paintHeight - paintWidth)
            val radius = DensityUtil.dpToPxApp(15f)
            canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)
        }
    }

    // 调整文字描边绘制的位置
    override fun drawStroke(danmaku: BaseDanmaku, lineText: String?, canvas: Canvas?, left: Float, top: Float, paint: Paint?) {
        val isMine = isFromUser(danmaku.userId)
        super.drawStroke(danmaku, lineText, canvas, getRealLeft(isMine, left), getRealTop(isMine, top), paint)
    }

    // 调整文字绘制定位
    override fun drawText(danmaku: BaseDanmaku, lineText: String?, canvas: Canvas?, left: Float, top: Float, paint: TextPaint?, fromWorkerThread: Boolean) {
        val isMine = isFromUser(danmaku.userId)
        val realLeft = getRealLeft(isMine, left)
        val realTop = getRealTop(isMine, top)
        // 文字加粗
        paint?.isFakeBoldText = true
        super.drawText(danmaku, lineText, canvas, realLeft, realTop, paint, fromWorkerThread)
    }

    /**
     * This single check decides boxed items for measure and all draw overrides, so their sizes and
     * offsets stay consistent.
     */
    private fun isFromUser(userId: Int): Boolean {
        return userId == 1024
    }
}
