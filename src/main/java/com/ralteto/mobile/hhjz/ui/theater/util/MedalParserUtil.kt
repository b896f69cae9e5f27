/*
 * Fills a horizontal LinearLayout with one 16dp-high medal image per URL, each sized by its URL's
 * ratio query parameter and loaded through ImageLoaderManager. The Context must first resolve to
 * an AppCompatActivity; without one, or without URLs, the container is hidden.
 */
package com.ralteto.mobile.hhjz.ui.theater.util

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal
import kotlin.math.roundToInt

object MedalParserUtil {
    // 递归查找 Activity Context
    private fun findActivity(context: Context): AppCompatActivity? {
        if (context is AppCompatActivity) {
            return context
        }
        // Walks the ContextWrapper chain through baseContext; a chain that never reaches an
        // AppCompatActivity, such as the application's, ends in null.
        if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null
    }

    fun parseMedalsToContainer(
        container: LinearLayout,
        medalUrlList: List<String>?,
        medalEntities: List<Medal>?,
        context: Context
    ) {
        val activity = findActivity(context)
        if (activity == null || medalUrlList.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        // Clearing first makes repeated calls replace the medals instead of appending to them.
        container.removeAllViews()
        for ((index, medalUrl) in medalUrlList.withIndex()) {
            if (medalUrl.isNullOrEmpty()) continue
            var ratio = 1.0f
            var isVip = 0
            // A non-numeric ratio or vip value throws here and is only logged, keeping whatever
            // defaults were not yet overwritten, so the medal still shows.
            try {
                val uri = Uri.parse(medalUrl)
                val ratioStr = uri.getQueryParameter("ratio")
                val isVipStr = uri.getQueryParameter("vip")
                if (!ratioStr.isNullOrEmpty()) ratio = ratioStr.toFloat()
                if (!isVipStr.isNullOrEmpty()) isVip = isVipStr.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val imageHeight = DensityUtils.dp2px(16f) // 高度16dp
            // Width follows the ratio: if 16dp is 48px, ratio=2.5 gives 120px, and no ratio gives
            // a 48px square.
            val imageWidth = (imageHeight * ratio).roundToInt()
            val iv = ImageView(activity)
            val params = LinearLayout.LayoutParams(imageWidth, imageHeight)
            iv.layoutParams = params
            // The index also counts skipped empty URLs, so only the first list position gets no
            // gap.
            if (index == 0) {
                params.leftMargin = 0
            } else {
                params.leftMargin = DensityUtils.dp2px(5f) // 间距5dp
            }
            ImageLoaderManager.withContext(activity)
                .loadUrl(medalUrl)
                .into(iv)
            container.addView(iv)
        }
    }
}
