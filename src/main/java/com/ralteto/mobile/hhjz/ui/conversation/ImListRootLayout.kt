/*
 * Closes an open swipe menu in the conversation list when a touch lands outside it, using the
 * static view and state caches that EasySwipeMenuLayout keeps for its last touched item.
 * hitMenuView looks up the list and stores it in recyclerView. closeMenu checks the cached item
 * against that stored list, so until hitMenuView has run once it compares against null and returns
 * false. Both methods ignore cached items that belong to other lists.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.guanaj.easyswipemenulibrary.State
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactListRootLayout

class ImListRootLayout(context: Context, attributes: AttributeSet?) :
    ContactListRootLayout(context, attributes) {
    private var recyclerView: RecyclerView? = null

    private fun findListView(): RecyclerView? {
        return findViewById(R.id.rc_conversation_list)
    }

    override fun closeMenu(): Boolean {
        val viewCache = EasySwipeMenuLayout.getViewCache() ?: return false
        if (viewCache.parent != recyclerView) {
            return false
        }
        viewCache.close()
        return true
    }

    // true when an open swipe menu of the list exists and the touch lies outside its menu area
    override fun hitMenuView(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        val stateCache = EasySwipeMenuLayout.getStateCache() ?: return false
        if (stateCache == State.CLOSE) {
            return false
        }
        val viewCache = EasySwipeMenuLayout.getViewCache() ?: return false
        recyclerView = findListView()
        if (viewCache.parent != recyclerView) {
            return false
        }
        // The menu bounds come from the child with id right, measured in screen coordinates to
        // match rawX and rawY.
        val menuView = viewCache.findViewById<View>(R.id.right) ?: return false
        val location = IntArray(2)
        menuView.getLocationOnScreen(location)
        val rect = Rect(
            location[0],
            location[1],
            location[0] + menuView.width,
            location[1] + menuView.height
        )
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()
        LogUtils.logWarn("SquareListRootLayout", "touchX: $touchX,touchY: $touchY;rect: ${rect.toShortString()}")
        // For a menu at screen position (800, 300) sized 200 by 120, a touch at (900, 350) falls
        // inside and gives false, while a touch at (100, 350) gives true.
        return !rect.contains(touchX, touchY)
    }
}
