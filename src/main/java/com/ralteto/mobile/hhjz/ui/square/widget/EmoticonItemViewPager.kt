package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of a star's sticker pages under the star tabs.
 */
class EmoticonItemViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
