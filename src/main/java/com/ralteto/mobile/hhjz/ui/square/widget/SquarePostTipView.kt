/*
 * Draws a one-line tip banner from a SquareTipInfo: a background color, centered text and an
 * optional icon placed before the text. Tapping the banner opens the tip's link as a web page.
 * initContent throws away the previous children and rebuilds them on each call, so the same view
 * can be reused for another tip. Views looked up by id are memoized until clearCache.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil

class SquarePostTipView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()
    val mContext: Context = mContext

    init {
        setPadding(DensityUtil.dpToPxApp(18f), DensityUtil.dpToPxApp(6f), DensityUtil.dpToPxApp(18f), DensityUtil.dpToPxApp(6f))
        gravity = Gravity.CENTER
    }

    fun initContent(tipInfo: SquareItemWrapper.SquareTipInfo) {
        removeAllViews()
        // An empty color keeps whatever background was set before. A non-empty value goes to
        // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
        if (tipInfo.tipBgColor.isNotEmpty()) {
            setBackgroundColor(Color.parseColor(tipInfo.tipBgColor))
        }
        if (tipInfo.tipDesc.isNotEmpty()) {
            val tipView = TextView(context)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // This fixed id is the anchor that the icon's START_OF rule refers to.
            tipView.id = R.id.tv_post_status_tip
            tipView.setTextColor(Color.WHITE)
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tipView.isSingleLine = true
            // Long descriptions are cut at 300dp and end with an ellipsis instead of wrapping.
            tipView.maxWidth = DensityUtil.dpToPxApp(300f)
            tipView.ellipsize = TextUtils.TruncateAt.END
            tipView.text = tipInfo.tipDesc
            lp.addRule(CENTER_IN_PARENT)
            addView(tipView, lp)
        }
        // Each call replaces the previous listener, so a click always uses the latest tipInfo.
        setOnClickListener { onTipClick(tipInfo, this@SquarePostTipView, it) }
        if (tipInfo.tipIcon.isNotEmpty()) {
            val iconView = ImageView(context)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.marginEnd = DensityUtil.dpToPxApp(6f)
            lp.width = DensityUtil.dpToPxApp(16f)
            lp.height = DensityUtil.dpToPxApp(16f)
            lp.addRule(RelativeLayout.START_OF, R.id.tv_post_status_tip)
            iconView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoaderManager.withContext(mContext).loadUrl(tipInfo.tipIcon).into(iconView)
            addView(iconView, lp)
        }
    }

    private fun onTipClick(tipInfo: SquareItemWrapper.SquareTipInfo, target: SquarePostTipView, view: View) {
        // An empty link makes the click do nothing. Otherwise the URL is passed under
        // BrowserActivity.URL_KEY to the openWebPage route.
        if (tipInfo.tipLink.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString(BrowserActivity.URL_KEY, tipInfo.tipLink)
            NativePageRouter.openPage(target.context, "openWebPage", bundle)
        }
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // getOrPut is inline here as well, so a missing id returns null and is never cached.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
