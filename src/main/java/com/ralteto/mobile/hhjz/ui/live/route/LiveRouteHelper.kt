package com.ralteto.mobile.hhjz.ui.live.route

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens a theater's group chat from the intent its caller built. From a context that is not an
 * activity the chat starts in a new task.
 */
class LiveRouteHelper {

    fun route(context: Context, intent: Intent, theaterId: String) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
