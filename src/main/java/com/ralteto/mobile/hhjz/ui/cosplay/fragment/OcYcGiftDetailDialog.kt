/*
 * Shows a centred dialog with the details of one gift passed in through the constructor. onCreate
 * sets the layout and sizes the window, and onStart fills the name, price, count and cover image
 * from the bean.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog

class OcYcGiftDetailDialog(context: Context, val ocYcGiftBean: OcYcGiftBean) : BaseDialog(context, R.style.dialog_translucent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_oc_yc_gift)
        val window = this.window
        window?.apply {
            val attributes = this.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.CENTER)
            // Assigning the attributes back to the window is what makes it apply the new width and
            // height.
            this.attributes = attributes

            val dp50 = DensityUtils.dpToPx(this@OcYcGiftDetailDialog.context, 50f)
            // The 50dp left and right padding on the decor view keeps the full-width window from
            // touching the screen edges.
            decorView.setPadding(dp50, 0, dp50, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog starts, so the views are refilled from the bean every
        // time it is shown.
        findViewById<CustomerBoldTextView>(R.id.giftName).text = ocYcGiftBean.giftName
        findViewById<CustomerBoldTextView>(R.id.giftPrice).text = ocYcGiftBean.giftPrice.toString()
        // Both numbers are converted to text so an Int is not read as a string resource id.
        findViewById<CustomerBoldTextView>(R.id.giftCount).text = ocYcGiftBean.giftCount.toString()
        val cover = findViewById<ImageView>(R.id.giftCover)
        // The cover is loaded from the bean's image URL, and a placeholder resource is set for the
        // cover image view.
        ImageLoaderManager.withContext(context)
            .loadUrl(ocYcGiftBean.giftImg)
            .setPlaceholderResId(R.mipmap.daodao_round)
            .into(cover)
    }

}
