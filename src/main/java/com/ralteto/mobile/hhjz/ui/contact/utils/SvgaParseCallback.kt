package com.ralteto.mobile.hhjz.ui.contact.utils

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * An SVGA parse completion whose members are all optional: onComplete hands the parsed file to onParsed.
 */
open class SvgaParseCallback : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        onParsed(videoItem)
    }

    open fun onParsed(videoItem: SVGAVideoEntity) {
    }

    override fun onError() {
    }
}
