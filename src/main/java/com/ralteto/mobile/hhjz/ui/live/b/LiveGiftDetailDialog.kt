/*
 * Centered dialog that shows one gift's name, price, count and image. The gift must be assigned
 * before the dialog is shown, because onStart reads it on every show. While the dialog is started
 * it listens on the event bus and closes itself when a live event of type 1 arrives.
 */
package com.ralteto.mobile.hhjz.ui.live.b

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog
import com.ralteto.mobile.hhjz.ui.live.bean.AudioLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.gift.IMGiftBean
import org.greenrobot.eventbus.Subscribe

class LiveGiftDetailDialog(context: Context?,
                           val userId: Int = 0,
                           val sendAction: (() -> kotlin.Unit)? = null
                           ) : BaseDialog(context, R.style.dialog_translucent) {
    /**
     * Read in onStart; a null gift leaves the name and price empty and loads no image URL.
     */
    var gift: IMGiftBean.Gift? = null
    @Subscribe
    fun liveEventProcess(event: AudioLiveEvent) {
        // Only type 1 dismisses; every other event type is ignored.
        when (event.type) {
            1 -> dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lieve_gift_detail)
        // Stretches the window to full width and wraps its height, then insets the content
        // horizontally so it does not touch the screen edges.
        var window = window
        if (window != null) {
            var attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.CENTER)
            window.attributes = attributes
            // Converts 50 dp to pixels for the current screen density before it is used as left
            // and right decor padding.
            val windowPadding = DensityUtils.dip2px(context, 50f)
            window.decorView.setPadding(windowPadding, 0, windowPadding, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens on every show and is undone in onStop.
        EventBusHelper.registerIfNotRegistered(this)
        val giftName = findViewById<CustomerBoldTextView>(R.id.giftName)!!
        giftName.text = gift?.giftName
        val giftPrice = findViewById<CustomerBoldTextView>(R.id.giftPrice)!!
        giftPrice.text = gift?.giftPrice
        val giftCount = findViewById<CustomerBoldTextView>(R.id.giftCount)!!
        // The prefix label reads "quantity:", followed by the gift count.
        giftCount.text = "数量："+gift?.giftCount?.toString()
        val giftCover = findViewById<ImageView>(R.id.giftCover)!!
        // The round placeholder shows while the gift image loads or when no URL is available.
        ImageLoaderManager.withContext(context).loadUrl(gift?.giftImg).setPlaceholderResId(R.mipmap.daodao_round).into(giftCover)

    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so a hidden dialog receives no events.
        EventBusHelper.unregister(this)
    }
}
