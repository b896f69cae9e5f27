/*
 * Shows a short row of circular avatars loaded from URLs. Each avatar is inflated from its own
 * layout and stacked from the end edge toward the start.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

class MultiAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs) {
    val maxLength = 3
    /**
     * Shows at most maxLength avatars. An empty list clears and hides the view. A non-empty list
     * shows it again.
     */
    fun addHeadView(context: Context, urls: List<String>) {
        //这里先全部清空确保视图一致
        removeAllViews()
        if (urls.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // Copies only the first maxLength URLs. With five URLs, indices 0 to 2 are kept and the
        // loop stops at index 3.
        val resultList: MutableList<String> = mutableListOf()
        for (i in urls.indices) {
            if (i > maxLength - 1) {
                break
            }
            resultList.add(urls[i])
        }
        resultList.toList().forEachIndexed { index, data ->
            if (index > maxLength - 1) {
                return@forEachIndexed
            }
            // Inflated with no parent, so its layout params come only from the params passed to
            // addView below.
            val view = LayoutInflater.from(context).inflate(R.layout.single_multi_avatar, null)
            val imageView = view.findViewById<ImageView>(R.id.img_ustar_avatar)!!
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.layoutDirection = View.LAYOUT_DIRECTION_RTL
            params.addRule(ALIGN_PARENT_END)
            // Each avatar is pushed 20 dp further from the end edge. With three URLs the margins
            // are 0, 20 and 40 dp, and later avatars draw above earlier ones.
            params.rightMargin = DensityUtils.dp2px(index * 20)
            // Each URL passes through ImageUrlUtils.resolveUrl before loading, and default_avatar
            // is set as the placeholder.
            ImageLoaderManager.withContext(context).asBitmap().setUrl(
                ImageUrlUtils.resolveUrl(data)
            ).circleCrop().setPlaceholderResId(R.drawable.default_avatar).into(imageView)
            addView(view, params)
        }

    }
}
