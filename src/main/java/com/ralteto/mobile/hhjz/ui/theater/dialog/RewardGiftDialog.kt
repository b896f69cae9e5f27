/*
 * Plays a reward popup: an SVGA animation from assets as a backdrop, the gift image bouncing in,
 * then a hint with the gift's power, and it closes itself shortly after the animation's repeat
 * callback. setupData must supply the gift before showing, because playAnimation dereferences it
 * with !!. onInitData decodes the asset into svgaVideoEntity; onStart plays at once if that
 * finished, otherwise it decodes again and plays on completion. onDismiss and setupData clear the
 * decoded entity, so the next start decodes anew.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.utils.SVGCallbackAdapter
import com.ralteto.mobile.hhjz.ui.contact.utils.SvgaParseCallback
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftEntity

class RewardGiftDialog : BaseDialogFragment() {

    /**
     * Null means not decoded yet or cleared by setupData or onDismiss; onStart then decodes again
     * instead of playing.
     */
    private var svgaVideoEntity: SVGAVideoEntity? = null

    /**
     * Read with !! in playAnimation, so it must be set through setupData before the dialog starts.
     */
    private var chargePowerEntity: ChargePowerGiftEntity? = null

    private lateinit var svgImageView: SVGAImageView

    private lateinit var giftImageView: ImageView

    private lateinit var hintTextView: TextView

    override fun getGravity(): Int = Gravity.CENTER

    override fun getLayoutId(): Int = R.layout.dialog_reward_gift

    override fun onInitData() {
        svgaVideoEntity = null
        SVGAParser.shareParser().decodeFromAssets("svga/recharge_power.svga", object : SvgaParseCallback() {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaVideoEntity = videoItem
            }
        })
    }

    override fun initViews(view: View) {
        svgImageView = view.findViewById(R.id.backgroundView)!!
        giftImageView = view.findViewById(R.id.giftImageView)!!
        hintTextView = view.findViewById<CustomerBoldTextView>(R.id.hintTextView)!!
        // Hidden until playAnimation has a drawable for it.
        svgImageView.visibility = View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        svgaVideoEntity = null
        svgImageView.visibility = View.GONE
        giftImageView.clearAnimation()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // When the onInitData decode has already completed, play right away and skip a second
        // decode.
        if (svgaVideoEntity != null) {
            playAnimation()
        } else {
            SVGAParser.shareParser().decodeFromAssets("svga/recharge_power.svga", object : SvgaParseCallback() {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaVideoEntity = videoItem
                   playAnimation()
                }
            })
        }
    }

    private fun playAnimation() {
        if (svgaVideoEntity == null) return
        val videoItem = svgaVideoEntity!!
        val drawable = SVGADrawable(videoItem)
        svgImageView.setImageDrawable(drawable)
        svgImageView.startAnimation()
        svgImageView.visibility = View.VISIBLE
        ImageLoaderManager.withContext(context)
                .loadUrl(chargePowerEntity!!.gift_pic)
                .into(giftImageView)
        // Scale starts at 0; after a 500 ms delay it grows to 1 over 800 ms with a bounce,
        // finishing at 1300 ms.
        giftImageView.scaleX = 0f
        giftImageView.scaleY = 0f
        giftImageView.animate().setStartDelay(500)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(800)
                .setInterpolator(BounceInterpolator())
                .start()
        // %d needs gift_power to be an integral value; for example 50 is inserted as 50.
        hintTextView.text = String.format("为小剧场贡献%d电力", chargePowerEntity!!.gift_power)
        // Hidden until 1300 ms, when the gift's bounce ends, then fades in over 200 ms and is
        // fully shown at 1500 ms.
        hintTextView.alpha = 0f
        hintTextView.animate().alpha(1f)
                .setStartDelay(1300)
                .setDuration(200)
                .start()
        svgImageView.setCallback(object : SVGCallbackAdapter() {
            override fun onRepeat() {
                // Close the dialog shortly after the animation callback, if still shown
                hintTextView.postDelayed({
                    // Each onRepeat posts its own delayed close, so later ones, or one after the
                    // user has already closed the dialog, find it not showing and do nothing.
                    if (dialog != null && dialog!!.isShowing) {
                        dismiss()
                    }
                }, 1000)

            }
        })
    }

    fun setupData(chargePowerGiftEntity: ChargePowerGiftEntity?) {
        // Clearing the cached animation makes the next onStart decode the asset again.
        svgaVideoEntity = null
        chargePowerEntity = chargePowerGiftEntity
    }
}
