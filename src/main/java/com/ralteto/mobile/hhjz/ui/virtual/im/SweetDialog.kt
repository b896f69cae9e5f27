package com.ralteto.mobile.hhjz.ui.virtual.im

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.utils.DensityUtil

/**
 * Shows one ad image, loaded from adImg, in a centered dialog with a close control that dismisses
 * it. initView must assign adImageView before initData loads the image into it. If initView
 * receives a null view, the lateinit field stays unset.
 */
class SweetDialog(val adImg: String): BaseDialogFragment() {

    private lateinit var adImageView: ImageView

    override fun setGravity() = Gravity.CENTER

    override fun getHorizontalPadding() = DensityUtil.dpToPxApp(35f)

    override fun getResourcesId() = R.layout.dialog_ad

    override fun initView(view: View?) {
        if (view == null) return
        adImageView = view.findViewById(R.id.adImg)
        // The non-null assertion expects the layout to contain adClose.
        view.findViewById<View>(R.id.adClose)!!.click {
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
        ImageLoaderManager.withFragment(this).loadUrl(adImg).into(adImageView)
    }
}
