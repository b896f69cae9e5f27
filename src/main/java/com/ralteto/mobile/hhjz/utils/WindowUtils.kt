package com.ralteto.mobile.hhjz.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderDetail
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.VoiceAcceptActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.VoiceCallActivity

/**
 * The floating windows over other apps: the voice call shrunk to a small window, and the pending
 * order. Each is hidden while the app is in the background and restored when it comes back.
 */
object WindowUtils {

    private var callView: View? = null
    private var orderView: View? = null

    fun checkFloatWindowPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Shows the call window, or asks for the overlay permission and returns false without it.
     * A click on the window reopens the call screen that shrank it.
     */
    fun showCallWindowWithPermission(activity: Activity, isCaller: Boolean, callerId: String, groupId: String, clerkId: String): Boolean {
        if (!checkFloatWindowPermission(activity)) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
            return false
        }
        removeCallView()
        callView = addView(activity, "通话中", Gravity.TOP or Gravity.END) {
            removeCallView()
            if (isCaller) VoiceCallActivity.startActivity(callerId, groupId, clerkId)
            else VoiceAcceptActivity.startActivityAgain(clerkId, callerId, groupId)
        }
        return true
    }

    /** A click on the order window opens the order's chat. */
    fun showOrderView(context: Context, order: OrderDetail) {
        if (!checkFloatWindowPermission(context)) return
        removeOrderView()
        val text = "${order.name}: ${order.content}" + if (order.orderCount > 1) " (${order.orderCount})" else ""
        orderView = addView(context, text, Gravity.TOP or Gravity.START) {
            removeOrderView()
            ConsumerIMActivity.start(context, order.groupId, order.name)
        }
    }

    fun hideCallView() { callView?.visibility = View.GONE }

    fun hideOrderView() { orderView?.visibility = View.GONE }

    fun restoreCallView() { callView?.visibility = View.VISIBLE }

    fun restoreOrderView() { orderView?.visibility = View.VISIBLE }

    fun removeCallView() { callView = remove(callView) }

    fun removeOrderView() { orderView = remove(orderView) }

    fun removeAllView() {
        removeCallView()
        removeOrderView()
    }

    /** The call has ended: its window goes. */
    fun dismiss() = removeCallView()

    private fun addView(context: Context, text: String, gravity: Int, onClick: () -> Unit): View {
        val app = context.applicationContext
        val view = TextView(app).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC3F51B5"))
            setPadding(24, 16, 24, 16)
            setOnClickListener { onClick() }
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = gravity
        params.y = 200
        (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
        return view
    }

    private fun remove(view: View?): View? {
        view?.let { (it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        return null
    }
}
