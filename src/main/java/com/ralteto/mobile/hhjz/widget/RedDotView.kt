/*
 * Badge text view that shows a small 8dp dot when it has no text, or a count inside a sized
 * background. The init block reads type and emptyIsShow before applying the initial text, because
 * the layout helpers read both. setTexts routes to the V1 or V2 path by type. Both paths set the
 * text and then apply either the empty-dot layout or setFullLayout, which sizes the view from the
 * parsed number. show only sets visibility and a capped text string.
 */
package com.ralteto.mobile.hhjz.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil

/**
 * 红点/数字角标：无文字时显示小圆点，有数字时按位数调整大小
 */
class RedDotView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {


    var emptyIsShow = true //无文字时是否显示红点
    /**
     * A value of 0 picks setTextsV1 and the 17dp single-digit size. Any other value picks
     * setTextsV2 and 13dp, and only exactly 1 also swaps backgrounds in setFullLayout.
     */
    var type = 0 //0v1 1v2

    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedDotView)
        // 索引 1：样式类型，索引 0：无文字时是否显示
        var nsType = typedArray.getInteger(R.styleable.RedDotView_rdv_type, 0)
        type = nsType
        emptyIsShow = typedArray.getBoolean(R.styleable.RedDotView_rdv_emptyIsShow, true)
        if(nsType == 0){
            setTexts(text.toString())
        }else{
            setTextsV2(text.toString())
        }
        typedArray.recycle()
    }

    /**
     * Existing layout params are reused when present, so any other fields they carry are kept;
     * only width and height become 8dp.
     */
    private fun setEmptyLayout() {
        var layoutParams = layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                DensityUtil.dpToPxApp(8f),
                DensityUtil.dpToPxApp(8f)
            )
        } else {
            layoutParams.width = DensityUtil.dpToPxApp(8f)
            layoutParams.height = DensityUtil.dpToPxApp(8f)
        }
        setLayoutParams(layoutParams)
    }

    private fun setFullLayout(text: String?) {
        Log.d("MineTab", "text=$text")
        // Text that cannot be parsed counts as 0, except "99+", which counts as 99; null also
        // gives 0. Example: "7" and "abc" both take the fixed-square branch, "12" and "99+" take
        // the wrap-content branch, and "-3" is below 10, so it is square too.
        var num = try {
            text?.toInt() ?: 0
        } catch (e: Exception) {
            if("99+" == text) 99 else 0
        }
        var layoutParams = layoutParams
        if (layoutParams == null) {
            Log.d("MineTab", "layoutParams == null")
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (num < 10) { //1位数
            Log.d("MineTab", "num=$num")
            layoutParams.width = if (type == 0) {
                DensityUtil.dpToPxApp(17f)
            } else {
                DensityUtil.dpToPxApp(13f)
            }
            layoutParams.height = if (type == 0) {
                DensityUtil.dpToPxApp(17f)
            } else {
                DensityUtil.dpToPxApp(13f)
            }
            if( type == 1){
                setBackgroundResource(R.drawable.shape_oval_dot_new)
            }
        } else { //2位数及以上
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if(type == 1){
                setBackgroundResource(R.drawable.shape_rect_dot)
            }
        }
        setLayoutParams(layoutParams)
    }

    /**
     * When the text is empty and emptyIsShow is false, only the text is cleared; the previous size
     * and background stay.
     */
    private fun setTextsV1(text: String) {
        if (TextUtils.isEmpty(text)) {
            setText("")
            if (emptyIsShow) {
                setEmptyLayout()
                setBackgroundResource(R.drawable.shape_oval_dot)
            }
        } else {
            setText(text)
            setFullLayout(text)
            // This is set after setFullLayout, so V1 always ends with the rectangle background,
            // whatever the digit count.
            setBackgroundResource(R.drawable.shape_rect_dot)
        }
        postInvalidate()
    }

    private fun setTextsV2(text: String) {
        if (TextUtils.isEmpty(text)) {
            setText("")
            if (emptyIsShow) {
                setEmptyLayout()
                setBackgroundResource(R.drawable.shape_oval_dot)
            }
        } else {
            setText(text)
            setFullLayout(text)
        }
        postInvalidate()
    }

    /**
     * Only hides the view; the text stays as it was.
     */
    fun display() {
        visibility = View.GONE
    }

    /**
     * A count of 0 or less gives empty text, more than 99 gives "99+" (e.g. 150), and anything
     * else gives the digits. The text is assigned directly, so the dot size and background are not
     * recomputed here as setTexts would do.
     */
    fun show(isVisibility: Boolean,count: Int = 0) {
        visibility = if (isVisibility)
            View.VISIBLE
        else
            View.GONE
        if(count <= 0){
            text = ""
        }else if (count > 99) {
            text = "99+"
        } else {
            text = count.toString()
        }
    }

    fun setTexts(text: String) {
        if(type == 0){
            setTextsV1(text)
        }else{
            setTextsV2(text)
        }

    }
}
