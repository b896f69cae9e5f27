/*
 * Plays an SVGA gift animation decoded from the gift's URL and shows sender, recipient and gift
 * labels over it. startAnim stores the completion callback and starts the decode. When decoding
 * completes, the view becomes visible, the animation starts and the labels are filled. Animation
 * end, a decode error and detaching from the window all route through finish.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.utils.SvgaParseCallback
import com.ralteto.mobile.hhjz.ui.contact.utils.SVGCallbackAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import kotlinx.android.synthetic.main.layout_family_svg_gift.view.*
import java.net.URL

class FamilySvgGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Detach passes this field to finish, so once finish has cleared it, a later detach invokes
     * nothing.
     */
    private var onFinish: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_svg_gift, this)
    }


    fun startAnim(sendGift: SendGift, onFinish: (() -> Unit)?) {
        // A later call replaces the stored callback; an earlier call's finish then leaves the
        // field alone because the identity check fails.
        this.onFinish = onFinish

        // The URL constructor throws for a malformed giftSvg before any decode starts.
        SVGAParser.shareParser().decodeFromURL(URL(sendGift.giftSvg), object : SvgaParseCallback() {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The view is shown only after a successful decode, so an error never reveals it.
                visibility = VISIBLE
                val svg = SVGADrawable(videoItem)
                svgView.setCallback(object : SVGCallbackAdapter() {
                    override fun onStep(frame: Int, percentage: Double) {
                        super.onStep(frame, percentage)
                        Log.d("FamilyGiftView","frame:$frame,percentage:$percentage")
                    }

                    override fun onFinished() {
                        finish(onFinish)
                    }
                })
                svgView.setImageDrawable(svg)
                svgView.startAnimation()


                // Each name passes through CjkTextUtils.ellipsize with a limit of 6 to keep the
                // label lines short.
                val senderCp = CjkTextUtils.ellipsize(sendGift.senderCPName, 6, true)
                val senderName = CjkTextUtils.ellipsize(sendGift.senderName, 6, true)
                tvSender.text = "$senderName CP $senderCp"
                val targetName = CjkTextUtils.ellipsize(sendGift.targetName, 6, true)
                val targetCp = CjkTextUtils.ellipsize(sendGift.targetCPName, 6, true)
                tvRecipient.text = "$targetName CP $targetCp"
                tvGiftDesc.text = "${sendGift.giftName} X 1"
            }

            override fun onError() {
                finish(onFinish)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        svgView.stopAnimation()
        finish(onFinish)
    }

    /** Clears the field if it still holds [callback], so a callback runs once, then invokes it. */
    private fun finish(callback: (() -> Unit)?) {
        // Identity is compared, so finishing callback A while the field holds B keeps B pending.
        if (this.onFinish === callback) this.onFinish = null
        callback?.invoke()
    }

}
