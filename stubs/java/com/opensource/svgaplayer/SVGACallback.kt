// Stand-in for SVGAPlayer's SVGACallback: told as an SVGAImageView's animation steps, repeats and finishes.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
