/*
 * Tells whether the calling thread is running the main looper.
 */
package app.thread

import android.os.Looper

fun isOnMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
