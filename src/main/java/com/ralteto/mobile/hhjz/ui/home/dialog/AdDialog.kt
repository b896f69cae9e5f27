/*
 * Shows an ad image in a centered dialog. Tapping the image opens its link, and tapping the image
 * or the close view dismisses the dialog. Either tap also records in the "user" preferences that
 * the ad was shown. onInitData relies on initViews having set adImageView first.
 */
package com.ralteto.mobile.hhjz.ui.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.utils.DensityUtil

/**
 * adImg is the URL given to the image loader, and adLink is the scheme handed to IntentHelper when
 * the image is tapped.
 */
class AdDialog(val adImg: String,val adLink: String) : BaseDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the ad is gone then, so onCreate closes it.
    constructor() : this("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private lateinit var adImageView: ImageView

    override fun getGravity(): Int = Gravity.CENTER

    /**
     * 35 dp per side, converted to pixels, as the base dialog's horizontal padding.
     */
    override fun getHorizontalPadding(): Int = DensityUtil.dpToPxApp(35f)

    override fun onInitData() {
        super.onInitData()
        ImageLoaderManager.withFragment(this).loadUrl(adImg).into(adImageView)
        adImageView.clickWithTrigger {
            dismiss()
            // The shown flag is written on both exits, so opening the ad and closing it both count
            // as the ad having been seen.
            IntentHelper.handleScheme(requireContext(), adLink)
            // Mark the ad dialog as shown
            SpUtils.getByName("user").putBoolean("dialog_ad_has_show",true)
        }
    }

    override fun initViews(view: View?) {
        view?.apply {
            adImageView = findViewById(R.id.adImg)
            findViewById<View>(R.id.adClose).clickWithTrigger {
                dismiss()
                SpUtils.getByName("user").putBoolean("dialog_ad_has_show",true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_ad

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks the id up in the current view once and remembers it. It returns null, caching nothing,
     * when there is no view yet or the id isn't found.
     */
    fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Cleared here so that a rebuilt view hierarchy never receives views from the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
