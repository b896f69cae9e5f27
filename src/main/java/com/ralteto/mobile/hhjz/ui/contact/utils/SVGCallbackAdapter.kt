package com.ralteto.mobile.hhjz.ui.contact.utils

import com.opensource.svgaplayer.SVGACallback

/**
 * An SVGA player callback whose members are all optional.
 */
open class SVGCallbackAdapter : SVGACallback {
    override fun onPause() {
    }

    override fun onFinished() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
