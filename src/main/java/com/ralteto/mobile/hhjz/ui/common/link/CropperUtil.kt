/*
 * Decodes an image file into a Bitmap and returns null if the file is missing or cannot be
 * decoded.
 */
package com.ralteto.mobile.hhjz.ui.common.link

import android.graphics.Bitmap
import android.util.Log
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import java.io.File

class CropperUtil {

    companion object {
        fun setBitmapConfig(localFile: File): Bitmap? {
            if (!localFile.exists()) return null
            val bitmap = BitmapUtils.decodeBitmapFile(localFile.path) ?: return null
            var outBitmap = try {
                // A bitmap whose config is null is copied as a mutable ARGB_8888 bitmap; if
                // copying throws, the decoded bitmap is kept.
                if (bitmap.config == null) bitmap.copy(Bitmap.Config.ARGB_8888, true) else bitmap
            } catch (e: Exception) {
                Log.d("EditImageActivity", "config:${e.message}")
                bitmap
            }
            if (outBitmap == null) outBitmap = Bitmap.createBitmap(bitmap)
            return outBitmap
        }
    }
}
