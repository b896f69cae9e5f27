/*
 * Decodes a drawable resource, scales it to the bound width, sizes the view to that width and the
 * scaled height, then hands the bitmap to the image loader.
 */
package com.ralteto.mobile.hhjz.ui.live.a

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.widget.BitmapUtils

@BindingAdapter("adaptResId", "adaptWidth")
fun ImageView.adaptLoad(drawableId: Int, adaptWidth: Int) {
    var origin = BitmapFactory.decodeResource(resources, drawableId)
    var dataBitmap = BitmapUtils.scaleBitmap(origin, adaptWidth)
    layoutParams.width = adaptWidth
    layoutParams.height = dataBitmap.height
    ImageLoaderManager.withContext(context).loadBitmap(dataBitmap).into(this)
}
