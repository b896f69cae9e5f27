/*
 * Shows Toast messages from a Context or from any object given a Context. Every variant ends in
 * Toast.makeText(...).show(). Resource ids are first resolved to text with getString, and the long
 * variants fix the duration to LENGTH_LONG.
 */
package app.crypto

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.longToast(@StringRes id: Int) = toast(id, Toast.LENGTH_LONG)

fun Context.longToast(content: String) = toast(content, Toast.LENGTH_LONG)

/**
 * The Any receiver is ignored, and only the context is used.
 */
fun Any.longToast(context: Context, @StringRes id: Int) = context.longToast(id)

fun Any.longToast(context: Context, content: String) = context.longToast(content)

fun Context.toast(@StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast(getString(id), duration)
}

fun Context.toast(content: String, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, content, duration).show()

fun Any.toast(context: Context, @StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) = context.toast(id, duration)

fun Any.toast(context: Context, content: String, duration: Int = Toast.LENGTH_SHORT) = context.toast(content, duration)
