/*
 * Each call rebuilds the row from scratch, adding one ImageView per URL and handing it to
 * ImageLoaderManager for a circle-cropped load with a placeholder.
 */
package com.ralteto.mobile.hhjz.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils

/**
 * The round avatars of the top users of a list, side by side and overlapping (at most three).
 */
class WidgetTopAvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setNewAvatarData(avatars: List<String>?) {
        // Clearing first stops repeated calls from appending to earlier avatars; a null or empty
        // list leaves the row empty.
        removeAllViews()
        val size = DensityUtils.dp2px(20f)
        avatars.orEmpty().take(3).forEachIndexed { index, url ->
            val imageView = ImageView(context)
            val params = LayoutParams(size, size)
            // Overlaps each later avatar by a third of its width: a 60px size gives a -20px
            // margin.
            if (index > 0) params.leftMargin = -size / 3
            addView(imageView, params)
            ImageLoaderManager.withContext(context).loadUrl(url).circleCrop()
                .setPlaceholderResId(R.drawable.default_avatar).into(imageView)
        }
    }
}
