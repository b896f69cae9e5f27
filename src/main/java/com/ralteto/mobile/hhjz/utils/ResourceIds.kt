package com.ralteto.mobile.hhjz.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

// Decodes the resource id from the system resources
fun Int.idToBitmap(): Bitmap {
    return BitmapFactory.decodeResource(Resources.getSystem(), this)
}

/**
 * Like idToBitmap, this reads only system resources, so app resource ids will not resolve.
 */
fun Int.idToDrawable(): Drawable {
    return Resources.getSystem().getDrawable(this)
}
