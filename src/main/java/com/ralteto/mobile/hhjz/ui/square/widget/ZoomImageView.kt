package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * A long image in a published article, shown tile by tile; a tap runs onClick (the article opens
 * its photo preview there).
 */
class ZoomImageView(context: Context, private val onClick: () -> Unit) : SubsamplingScaleImageView(context) {

    init {
        setOnClickListener { onClick() }
    }
}
