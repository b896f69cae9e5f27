package com.ralteto.mobile.hhjz.ui.conversation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.conversation.widget.GiftSvgView

/**
 * Plays a gift just sent in a chat over the screen: its SVGA effect when it has one, else its
 * picture for two seconds. It closes itself when the effect ends, or on a tap.
 */
class GiftAnimDialog(private val giftImg: String?, private val giftSvg: String?) : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_im_gift_anim

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews(view: View) {
        view.setOnClickListener { dismiss() }
        if (!giftSvg.isNullOrEmpty()) {
            view.findViewById<GiftSvgView>(R.id.giftSvgView).startAnim(giftSvg) { dismiss() }
        } else {
            val image = view.findViewById<ImageView>(R.id.ivGift)
            image.visibility = View.VISIBLE
            Glide.with(image).load(giftImg).into(image)
            view.postDelayed({ dismiss() }, 2000)
        }
    }
}
