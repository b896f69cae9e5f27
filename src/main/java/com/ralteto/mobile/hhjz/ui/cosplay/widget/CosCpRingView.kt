/*
 * Builds a fixed three-child frame in code: two avatars pinned to the start and end, both centred
 * vertically, and a smaller ring centred between them. cpRingData loads all three through one
 * helper that falls back to a placeholder resource when a URL is null or empty.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

/**
 * A CP's two heads side by side with the ring they share between them; the ring shows only when
 * there is one.
 */
class CosCpRingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val ownerAvatar = ImageView(context)
    private val targetAvatar = ImageView(context)
    private val ring = ImageView(context)

    init {
        // Sizes are given in dp and converted with the screen density. At density 2, for example,
        // a head is 88px, the ring 48px and the minimum width 160px.
        val dp = resources.displayMetrics.density
        val head = (44 * dp).toInt()
        minimumWidth = (80 * dp).toInt()
        addView(ownerAvatar, LayoutParams(head, head, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(targetAvatar, LayoutParams(head, head, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(ring, LayoutParams((24 * dp).toInt(), (24 * dp).toInt(), Gravity.CENTER))
    }

    fun cpRingData(ownerHead: String?, targetHead: String?, ringUrl: String? = null) {
        load(ownerAvatar, ownerHead, R.drawable.default_avatar)
        load(targetAvatar, targetHead, R.drawable.default_avatar)
        // A null or empty ring URL hides the ring instead of showing the 0 placeholder.
        ring.visibility = if (ringUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!ringUrl.isNullOrEmpty()) load(ring, ringUrl, 0)
    }

    private fun load(view: ImageView, url: String?, placeholder: Int) {
        if (url.isNullOrEmpty()) {
            view.setImageResource(placeholder)
            return
        }
        ImageLoaderManager.withContext(context)
            .loadUrl(url)
            .setPlaceholderResId(placeholder)
            .into(view)
    }
}
