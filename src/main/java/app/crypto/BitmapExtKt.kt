/*
 * Converts between Bitmap, Drawable and compressed ByteArray forms, and turns byte arrays into hex
 * strings or primitive values. A Drawable reaches bytes by being rendered to a Bitmap through
 * toBitmap and then compressed. Bytes come back by decoding with BitmapFactory and wrapping the
 * result in a BitmapDrawable. The Int, Long and Short conversions hand all byte layout to
 * ByteConverter.
 */
package app.crypto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Bitmap.Config.RGB_565
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.ByteArrayOutputStream

fun Bitmap.toByteArray(format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): ByteArray =
    ByteArrayOutputStream().use {
        // Quality 100 is the maximum. PNG is lossless and ignores the quality value.
        compress(format, 100, it)
        it.toByteArray()
    }

fun Drawable.toByteArray(format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG) =
    toBitmap().toByteArray(format)

fun Bitmap.toDrawable(context: Context): Drawable = BitmapDrawable(context.resources, this)

/**
 * If the bytes cannot be decoded, decodeByteArray returns null, and this non-null return type then
 * throws a NullPointerException.
 */
fun ByteArray.toBitmap(): Bitmap = BitmapFactory.decodeByteArray(this, 0, size)

fun ByteArray.toDrawable(context: Context) =
    toBitmap()
        .toDrawable(context)

// Draws non-bitmap drawables onto a new bitmap (1x1 when the drawable has no intrinsic size)
fun Drawable.toBitmap(): Bitmap {
    // A BitmapDrawable hands back its existing bitmap instead of drawing into a new one.
    if (this is BitmapDrawable) {
        return bitmap
    }

    val bitmap = if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
        // ARGB_8888 keeps alpha. The smaller RGB_565 is used only when the drawable reports itself
        // OPAQUE.
        Bitmap.createBitmap(1, 1, if (opacity != PixelFormat.OPAQUE) ARGB_8888 else RGB_565)
    } else {
        Bitmap.createBitmap(
            intrinsicWidth,
            intrinsicHeight,
            if (opacity != PixelFormat.OPAQUE) ARGB_8888 else RGB_565
        )
    }
    val canvas = Canvas(bitmap)
    // The bounds must match the canvas before drawing, or the drawable renders within whatever
    // bounds it already had.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)

    return bitmap
}

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

fun ByteArray.toHexString(): String {
    // Each byte needs two hex characters, so 3 bytes give 6 characters.
    val r = CharArray(size shl 1)
    var i = 0
    for (n in this) {
        val v = n.toInt()
        r[i++] =
            HEX_DIGITS[v shr 4 and 15]
        r[i++] =
            HEX_DIGITS[v and 15]
    }
    return String(r)
}

fun ByteArray.toInt() = ByteConverter.bytes2Int(this)

fun Int.toByteArray(): ByteArray = ByteConverter.int2Bytes(this)

fun ByteArray.toLong() = ByteConverter.bytes2Long(this)

fun Long.toByteArray(): ByteArray = ByteConverter.long2Bytes(this)

fun ByteArray.toShort() = ByteConverter.bytes2Short(this)

fun Short.toByteArray(): ByteArray = ByteConverter.short2Bytes(this)
