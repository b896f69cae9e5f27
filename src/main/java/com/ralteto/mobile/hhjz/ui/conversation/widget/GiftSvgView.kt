/*
 * Plays a gift animation decoded from a remote SVGA file and fills two text views with sender,
 * receiver and gift details. startAnim stores its completion callback, then decodes the URL
 * through the shared SVGAParser. On success it shows the view, binds a drawable and starts
 * playback; on error it calls finish at once. The onFinish field is shared: finish clears it when
 * it still holds the same lambda, and onDetachedFromWindow stops playback and invokes whatever is
 * still stored.
 */
package com.ralteto.mobile.hhjz.ui.conversation.widget

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.utils.SVGCallbackAdapter
import com.ralteto.mobile.hhjz.ui.contact.utils.SvgaParseCallback
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import kotlinx.android.synthetic.main.layout_svg_gift.view.*

import java.net.URL

class GiftSvgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the callback from the latest startAnim call; once finish has fired it, the field is
     * null, so a later detach does not invoke it again.
     */
    private var onFinish: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_svg_gift, this)
    }

    fun startAnim(
        giftEffects: String? = "",
        senderName: String? = "",
        targetName: String? = "",
        giftName: String? = "",
        giftCount: String? = "",
        onFinish: (() -> Unit)? = null
    ) {
        this.onFinish = onFinish
        // giftEffects is turned into a URL before decoding, and the results arrive later through
        // the callback object below.
        SVGAParser.shareParser().decodeFromURL(URL(giftEffects), object : SvgaParseCallback() {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The view becomes visible only after decoding succeeds.
                visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                svgView.setCallback(object : SVGCallbackAdapter() {
                    override fun onStep(frame: Int, percentage: Double) {
                        super.onStep(frame, percentage)
                        Log.d("FamilyGiftView", "frame:$frame,percentage:$percentage")
                    }

                    override fun onFinished() {
                        // This passes the lambda captured by this call. If a newer startAnim has
                        // replaced the field, finish leaves the newer callback in place but still
                        // invokes this one.
                        finish(onFinish)
                    }
                })
                svgView.setImageDrawable(drawable)
                svgView.startAnimation()

                // The sender line is written only when a sender name is present. Both names go
                // through CjkTextUtils.ellipsize with the arguments 12 and true, and the line
                // reads sender, " 送给 ", target, with both names colored.
                if (!senderName.isNullOrEmpty()) {
                    val shortSenderName = CjkTextUtils.ellipsize(senderName, 12, true)
                    val shortTargetName = CjkTextUtils.ellipsize(targetName, 12, true)
                    val content = SpanBuilder().appendSpan(
                        shortSenderName,
                        ForegroundColorSpan(Color.parseColor("#FFB06A"))
                    ).append(" 送给 ").appendSpan(
                        shortTargetName,
                        ForegroundColorSpan(Color.parseColor("#FFB06A"))
                    )
                    tvContent.text = content
                }

                // The gift line joins name, "X" and count, so name "Rose" and count "3" give
                // "RoseX3". When the name is empty, the text view keeps its earlier text.
                if (!giftName.isNullOrEmpty()) {
                    val content2 =
                        SpanBuilder().appendSpan(giftName, ForegroundColorSpan(Color.parseColor("#FFB06A")))
                            .appendSpan("X", ForegroundColorSpan(Color.parseColor("#FFB06A")))
                            .appendSpan(giftCount, ForegroundColorSpan(Color.parseColor("#FFB06A")))
                    tvGiftDesc.text = content2
                }
            }

            override fun onError() {
                finish(onFinish)
            }
        })
    }

    /** Clears the field if it still holds [callback], then invokes it. */
    private fun finish(callback: (() -> Unit)?) {
        // The comparison is by identity, so only the very same lambda instance clears the field.
        if (this.onFinish === callback) this.onFinish = null
        callback?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // When the view leaves the window, playback stops and any callback that finish has not
        // cleared is fired.
        svgView.stopAnimation()
        onFinish?.invoke()
    }
}
