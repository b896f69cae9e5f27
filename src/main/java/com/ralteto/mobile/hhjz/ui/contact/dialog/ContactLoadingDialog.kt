/*
 * Shows a wrap-content loading dialog that plays an SVGA animation from the app's assets. initView
 * binds the image view and starts a decode whose callback only caches the parsed entity. onStart
 * draws from that cache, or decodes again with a callback that also sets the drawable and starts
 * playback. Both callbacks are created lazily and dropped in onDismiss, while the cached entity is
 * kept for later showings.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.SvgaParseCallback

class ContactLoadingDialog : CommonDialogFragment() {

    private lateinit var svgView: SVGAImageView
    /**
     * Parsed animation written by both callbacks; once it is set, later onStart calls reuse it
     * instead of parsing again.
     */
    private var videoItemEntity: SVGAVideoEntity? = null
    private var preParseCallback: SVGAParser.ParseCompletion? = null
    private var parseCallback: SVGAParser.ParseCompletion? = null

    /**
     * Builds the callback once and returns the same object until onDismiss clears it.
     */
    private fun getParseCallback(): SVGAParser.ParseCompletion? {
        if (parseCallback == null) {
            parseCallback = object : SvgaParseCallback() {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    super.onComplete(videoItem)
                    videoItemEntity = videoItem
                    // A detached fragment gets no drawable, but the entity is still cached for the
                    // next onStart.
                    if (!isDetached) {
                        val drawable = SVGADrawable(videoItemEntity!!)
                        svgView.setImageDrawable(drawable)
                        svgView.startAnimation()
                    }
                }
            }
        }
        return parseCallback
    }

    private fun getPreParseCallback(): SVGAParser.ParseCompletion? {
        if (preParseCallback == null) {
            preParseCallback = object : SvgaParseCallback() {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    super.onComplete(videoItem)
                    videoItemEntity = videoItem
                }
            }
        }
        return preParseCallback
    }

    // Parses the animation ahead of time so onStart can show it without parsing again.
    private fun loadSvgRes() {
        SVGAParser.shareParser().decodeFromAssets("svga/wait_loading.svga", getPreParseCallback())
    }

    /**
     * initView must have run first, since svgView is lateinit and reading it earlier throws.
     */
    fun clear() {
        svgView.clearAnimation()
        svgView.clear()
    }

    override fun dismiss() {
        // A dialog that is not added is only logged, so calls before show or after removal do
        // nothing.
        if (!isAdded) {
            Log.d("ContactLoadingDialog", "dismiss: $this not associated with a fragment manager.")
        } else {
            super.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dropping the callbacks makes the next showing build new ones, while videoItemEntity
        // stays cached.
        preParseCallback = null
        parseCallback = null
        svgView.clearAnimation()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // No animation starts for a finishing or destroyed activity.
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        // If the pre-parse started in initView has finished, the cached entity plays at once;
        // otherwise a second decode starts.
        if (videoItemEntity != null) {
            val drawable = SVGADrawable(videoItemEntity!!)
            svgView.setImageDrawable(drawable)
            svgView.startAnimation()
        } else {
            SVGAParser.shareParser()
                .decodeFromAssets("svga/wait_loading.svga", getParseCallback())
        }
    }

    override fun initView(view: View) {
        svgView = view.requireViewById(R.id.svgView)
        loadSvgRes()
    }

    /**
     * Both window sizes wrap the layout returned by getResId.
     */
    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setWindowHeight(): Int {
        return  ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getResId(): Int {
        return R.layout.layout_contact_loading
    }
}
