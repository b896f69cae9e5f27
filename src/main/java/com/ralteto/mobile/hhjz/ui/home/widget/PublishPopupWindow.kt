/*
 * A focusable popup inflated from popup_publish. Each choice button dismisses the window first,
 * then tells the listener from setOnPublishClickListener which choice was made. With no listener
 * set, a choice only closes the window.
 */
package com.ralteto.mobile.hhjz.ui.home.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.nex3z.flowlayout2.R

/**
 * The full-screen choice of what to publish: pictures, an article or a video. A choice or a tap
 * outside closes it.
 */
class PublishPopupWindow(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_publish, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true
) {
    private var listener: OnPublishClickListener? = null

    init {
        // A background drawable (colour 0) set together with isOutsideTouchable lets touches
        // outside the content dismiss the window.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        // The content fills the screen, so a tap on any bare area of it also dismisses.
        contentView.setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tv_publish_close).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tv_publish_image).setOnClickListener {
            dismiss()
            listener?.onImageClick()
        }
        contentView.findViewById<View>(R.id.tv_publish_article).setOnClickListener {
            dismiss()
            listener?.onArticleClick()
        }
        contentView.findViewById<View>(R.id.tv_publish_video).setOnClickListener {
            dismiss()
            listener?.onVideoClick()
        }
    }

    /**
     * Can be set or replaced before any tap; null leaves the buttons only closing the window.
     */
    fun setOnPublishClickListener(listener: OnPublishClickListener?) {
        this.listener = listener
    }

    interface OnPublishClickListener {
        fun onImageClick()
        fun onArticleClick()
        fun onVideoClick()
    }
}
