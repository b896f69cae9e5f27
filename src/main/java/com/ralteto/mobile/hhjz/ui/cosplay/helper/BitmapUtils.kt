/*
 * Decodes images into Bitmaps while keeping the estimated size, at four bytes per pixel, near
 * MAX_BITMAP_SIZE. It also resolves a file path from a document, content or file Uri.
 * getBitmapPathFromUri reads the DATA column through contentResolverQueryPath, and
 * getBitmapFromPath decodes that path. getBitmapFromUri decodes the Uri directly with ImageDecoder
 * on API 28 and above. Most failures return null or an empty string.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.IOException

/**
 * bitmap 最大字节数 64MB
 */
const val MAX_BITMAP_SIZE = 6.7108864E7f

/**
 * Returns the DATA column of the first row and closes the cursor on both paths. A null cursor or a
 * query with no rows gives an empty string.
 */
fun Context.contentResolverQueryPath(uri: Uri, selection: String = "") : String {
    contentResolver.query(uri, null, selection, null, null)?.let {
        while (it.moveToFirst()) {
            val path = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
            it.close()
            return path
        }
        it.close()
    }
    return ""
}

/**
 * 根据path获取Bitmap
 * targetWidth 目标宽度
 */
fun Context.getBitmapFromPath(path: String, targetWidth: Int = 0) : Bitmap? {
    // Any exception is printed and turns into a null return.
    try {
        // The first pass fills only outWidth and outHeight without allocating pixels, so the size
        // check can run before the real decode.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        options.inJustDecodeBounds = false
        val bitmapSize = width * height * 4
        if (bitmapSize > MAX_BITMAP_SIZE || targetWidth > 0) {
            // Scaling works through density: the decoder scales by inTargetDensity / inDensity.
            // Example: a 1000x1000 image gives bitmapSize 4,000,000, scale ≈4.096 and scaledWidth
            // ≈4096. With targetWidth 500 the image decodes at 500x500. When there is no
            // targetWidth and the image is under the cap, this block is skipped and the image
            // decodes at full size.
            val scale = kotlin.math.sqrt(MAX_BITMAP_SIZE / bitmapSize)

            val scaledWidth = width * scale

            options.inScaled = true
            options.inDensity = width
            options.inTargetDensity = if (targetWidth > 0) targetWidth.coerceAtMost(scaledWidth.toInt()) else scaledWidth.toInt()
        }
        return BitmapFactory.decodeFile(path, options)
    } catch (e: Exception) {
        e.printStackTrace()

    }
    return null
}

/**
 * 根据Uri获取Bitmap 只适用于content file 协议 targetWidth 目标宽度
 * 注意: 并且只有android9上的api28才有 内部强制使用软件分配器
 * 建议使用方法: if(Build.VERSION.SDK_INT >= 28) { get() } else { getBitmapFromPath(getBitmapPathFromUri()) }
 */
fun Context.getBitmapFromUri(uri: Uri, targetWidth: Int = 0) : Bitmap? {
    // ImageDecoder needs API 28, so older devices get null.
    if(Build.VERSION.SDK_INT < 28)
        return null
    // Only content and file schemes are decoded; any other scheme returns null.
    if(ContentResolver.SCHEME_CONTENT != uri.scheme && ContentResolver.SCHEME_FILE != uri.scheme) {
        return null
    }
    try {
        val source = ImageDecoder.createSource(contentResolver, uri)
        return ImageDecoder.decodeBitmap(source) { decoder, imageInfo, _ ->
            val width = imageInfo.size.width
            val height = imageInfo.size.height
            val bitmapSize = width * height * 4
            if (bitmapSize > MAX_BITMAP_SIZE || targetWidth > 0) {
                // limitWidth is the width whose proportional height keeps the size under the cap.
                // Example: 8000x6000 gives bitmapSize 192,000,000 and a factor of ≈0.591, so
                // limitWidth is ≈4730 and the target size is about 4729x3547. A smaller
                // targetWidth wins over limitWidth.
                val limitWidth = kotlin.math.sqrt(MAX_BITMAP_SIZE / bitmapSize.toFloat()) * width.toFloat()
                val scale = (if (targetWidth > 0) targetWidth.toFloat().coerceAtMost(limitWidth) else limitWidth) /
                        width.toFloat()

                decoder.setTargetSize((width * scale).toInt(), (height * scale).toInt())
            }
            // A software allocation keeps the pixels in ordinary memory rather than a hardware
            // bitmap, so they can be read back.
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        }
    } catch (e: IOException) {
        // Only IOException is caught here; other exceptions from decoding reach the caller.
        e.printStackTrace()
    }
    return null
}



fun Context.getBitmapPathFromUri(uri: Uri) : String {
    // Document Uris are resolved by provider authority. Documents from any other provider fall
    // through to the empty-string return.
    if (DocumentsContract.isDocumentUri(this, uri)) {
        val documentId = DocumentsContract.getDocumentId(uri)
        if ("com.android.providers.media.documents" == uri.authority) {
            // The document ID is split at ":", and the second part is used as the MediaStore image
            // _ID.
            val id = documentId.split(":".toRegex()).toTypedArray()[1]
            val selection = MediaStore.Images.Media._ID + "=" + id
            return contentResolverQueryPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
        } else if ("com.android.providers.downloads.documents" == uri.authority) {
            // A downloads document ID must parse as a Long; otherwise the function returns an
            // empty string without querying.
            val contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), documentId.toLongOrNull() ?: return ""
            )
            return contentResolverQueryPath(contentUri)
        }
    } else if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)) {
        return contentResolverQueryPath(uri)
    } else if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
        // File Uris need no query, so their path is returned directly.
        return uri.path.toString()
    }
    return ""
}
