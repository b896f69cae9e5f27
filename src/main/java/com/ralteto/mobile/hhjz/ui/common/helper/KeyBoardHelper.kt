/*
 * Holds one process-wide soft keyboard height in pixels. register attaches up to two listeners:
 * the primary one saves a valid reading to the global preferences and refreshes layout, while the
 * backup one keeps its reading only in memory. A reading counts only if it exceeds 100dp.
 * getRealKeyBoardHeight prefers the primary height, then the backup, and returns 0 until either is
 * valid.
 */
package com.ralteto.mobile.hhjz.ui.common.helper

import android.app.Activity
import android.util.Log
import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

object KeyBoardHelper {

    private val minHeight = DensityUtil.dpToPxApp(100f)

    /**
     * Read once, on first use of the object; it stays 0 if nothing was saved, so register will
     * attach listeners.
     */
    private var keyBordHeight: Int = SpUtils.getByName("global").getInt("keyboard_height", 0)
    private var keyBordHeightBackUp: Int = 0

    private fun getKeyBoardHeight(activity: Activity, height: Int) : Int {
        var realHeight = height
        val view = activity.window?.decorView
        view?.let {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Adds the decor view's top offset when it is positive; for example, a raw 800 with
            // the window at y=60 gives 860.
            if (location[1] > 0) realHeight += location[1]
            Log.d("KeyBoardHelper", "getKeyBoardHeight height:$realHeight,location:${location[1]}")
        }
        return realHeight
    }


    // 备用的键盘高度监听
    private fun registerBackUp(activity: Activity) {
        try {
            Log.d("KeyBoardHelper", "registerBackUp")
            KeyboardUtil.attach(activity, object : IPanelHeightTarget {

                override fun onKeyboardShowing(isShowing: Boolean) {
                    Log.d("KeyBoardHelper", "isShowing:$isShowing")
                }

                override fun getHeight(): Int = keyBordHeightBackUp

                override fun refreshHeight(newHeight: Int) {
                    Log.d("KeyBoardHelper", "onKeyHeightChange:$newHeight")
                    val realHeight = getKeyBoardHeight(activity, newHeight)
                    // This value is never saved, so it is lost when the process ends.
                    if (realHeight > minHeight) keyBordHeightBackUp = realHeight
                }
            })
        } catch (e: Exception) {}
    }


    fun getRealKeyBoardHeight(): Int {
        if (keyBordHeight > minHeight) return keyBordHeight
        if (keyBordHeightBackUp > minHeight) return keyBordHeightBackUp
        return 0
    }

    fun register(activity: Activity) {
        // Once a valid height is known, both listeners are skipped, including the backup.
        if (keyBordHeight > minHeight) return
        try {
            Log.d("KeyBoardHelper", "register")
            KeyboardUtils.setOnKeyboardHeightChanged(activity) {
                val realHeight = getKeyBoardHeight(activity, it)
                Log.d("KeyBoardHelper", "registerKeyboardListener height:$realHeight")
                if (realHeight > minHeight) {
                    keyBordHeight = realHeight
                    saveKeyBoardHeight(realHeight)
                    KeyboardUtils.refreshLayout(activity)
                }
            }
        } catch (e:Exception) {}
        registerBackUp(activity)
    }

    fun saveKeyBoardHeight(keyboardHeight: Int) {
        SpUtils.getByName("global").putInt("keyboard_height", keyboardHeight)
    }

}
