/*
 * Loads an image from a URL with Glide, blurs it on the device with the RenderScript Gaussian blur
 * intrinsic, and shows the blurred bitmap in an ImageView. In loadUrlBlurTmg, Glide's callback
 * hands the decoded bitmap to blurBitmap, and the result is loaded through Glide again into the
 * view.
 */
package com.ralteto.mobile.hhjz.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.R

fun loadUrlBlurTmg(context: Activity, imgView: ImageView, imgUrl: String) {
    context.also { activity ->
        Glide.with(activity).asBitmap().load(imgUrl)
                .placeholder(R.drawable.icon_theater_avatar_place_holder)
                .dontAnimate()
                .into(object : SimpleTarget<Bitmap>(300, 260) {
                    // Runs once Glide has decoded the image for the 300 by 260 target; a null from
                    // either step below skips loading into the view.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The bitmap from createBitmap is passed on instead of the Glide resource,
                        // because blurBitmap recycles whatever it is given.
                        Bitmap.createBitmap(resource)?.let {
                            blurBitmap(activity, it, 13F)
                        }?.let {
                            Glide.with(activity).asBitmap().load(it).into(imgView)
                        }
                    }
                })
    }
}

fun blurBitmap(context: Context, bitmap: Bitmap, blurRadius: Float = 20f): Bitmap? {
    var blurRadius = blurRadius
    //创建一个和原图一样大小，可编辑的bitmap
    val outBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val rs = RenderScript.create(context)
    val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    // Both allocations come from the same RenderScript context and wrap bitmaps of equal size, so
    // forEach writes one output pixel per input pixel.
    val allIn = Allocation.createFromBitmap(rs, bitmap)
    val allOut = Allocation.createFromBitmap(rs, outBitmap)
    //高斯模糊半径，限制在0到25之间
    blurRadius = if (blurRadius > 25) 25f else if (blurRadius < 0) 0f else blurRadius
    blurScript.setRadius(blurRadius)
    blurScript.setInput(allIn)
    blurScript.forEach(allOut)
    allOut.copyTo(outBitmap)
    // The caller's bitmap is recycled here and must not be drawn afterwards; only outBitmap is
    // returned.
    bitmap.recycle()
    rs.destroy()

    return outBitmap
}
