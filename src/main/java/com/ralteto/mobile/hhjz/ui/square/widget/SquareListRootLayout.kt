/*
 * Decides whether a touch should close the swipe menu that EasySwipeMenuLayout reports as open,
 * and closes that menu. It only acts on menus whose row sits directly in the rv_post_list
 * RecyclerView. hitMenuView stores that RecyclerView in recyclerView, and closeMenu compares
 * against it, so closeMenu relies on an earlier hitMenuView call that got past the state checks.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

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

/**
 * desc   : 广场列表根布局
 */

class SquareListRootLayout(context: Context, attrs: AttributeSet?) : ContactListRootLayout(context, attrs) {
    private val viewCache = mutableMapOf<Int, View>()
    private var recyclerView: RecyclerView? = null

    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Returns true only when a menu in this list is open and the touch lands outside its
     * right-hand menu. A null event, a missing or CLOSE state, no cached view, another parent or
     * no right view all give false.
     */
    override fun hitMenuView(event: MotionEvent?): Boolean {
        if (event == null) return false
        val state = EasySwipeMenuLayout.getStateCache()
        if (state == null) {
            return false
        } else {
            if (state == State.CLOSE) {
                return false
            }
        }
        val cacheView = EasySwipeMenuLayout.getViewCache() ?: return false
        recyclerView = findRecyclerView()
        if (cacheView.parent != recyclerView) {
            return false
        }

        //获取右侧菜单的位置
        val menuRight = cacheView.findViewById<View>(R.id.right) ?: return false
        val location = IntArray(2)
        menuRight.getLocationOnScreen(location)
        // Screen coordinates are compared with rawX and rawY. A menu at (600, 400) sized 200 by
        // 100 gives the rect 600,400 to 800,500, so a touch at (700, 450) returns false and one at
        // (100, 450) returns true.
        val hitRect = Rect(location[0], location[1], location[0] + menuRight.width, location[1] + menuRight.height)

        //事件是否落在右侧的menu view上
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()
        LogUtils.logWarn("SquareListRootLayout", "touchX: $touchX,touchY: $touchY;rect: ${hitRect.toShortString()}")
        return !hitRect.contains(touchX, touchY)
    }

    override fun closeMenu(): Boolean {
        val cacheView = EasySwipeMenuLayout.getViewCache() ?: return false
        if (cacheView.parent != recyclerView) {
            return false
        }
        cacheView.close()
        return true
    }

    private fun findRecyclerView(): RecyclerView? {
        return findViewById(R.id.rv_post_list)
    }
}
