/*
 * Root layout that stops taps from reaching list items while a swipe menu inside one of its two
 * RecyclerViews is open. On each down event, onInterceptTouchEvent asks hitMenuView whether the
 * touch lies outside the open menu's right-hand area. If so, the gesture is taken from the
 * children and onTouchEvent closes the cached menu through closeMenu. The open state and the menu
 * view come from static caches in EasySwipeMenuLayout, and closeMenu depends on the list
 * references that hitMenuView stores.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.guanaj.easyswipemenulibrary.State
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils

/**
 * 解决在联系人列表中滑动菜单(推荐联系人和联系人列表都有)会响应列表上item的点击事件
 * 在此拦截列表item的点击事件以及其他MotionEvent
 * EasySwipeMenuLayout.getViewCache()中存储了正在操作的滑动菜单Menu对应的View;EasySwipeMenuLayout.getStateCache()存储了点开菜单的状态(关闭状态/开启状态)
 */
open class ContactListRootLayout @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) :LinearLayout(context, attributes, defStyle) {

    companion object{
        private val TAG = ContactListRootLayout::class.java.simpleName
    }

    /**
     * Refreshed by hitMenuView only when it gets past the menu-state checks; closeMenu compares
     * against these stored values.
     */
    private var recommendListView :RecyclerView? = null
    private var contactListView: RecyclerView? = null

    private fun findRecommendListView():RecyclerView? {
        return findViewById(R.id.rv_recommend_list)
    }

    /**
     * Open so that a subclass can point at a list with a different id.
     */
    open fun findContactListView():RecyclerView?{
        return findViewById(R.id.rv_contact)
    }

    /**
     * 判断点击位置是否在已打开的滑动菜单按钮区域之外
     */
    open fun hitMenuView(event: MotionEvent?):Boolean{
        if (event == null) {
            return false
        }
        // A missing cached state, a closed menu or no cached menu view leaves nothing to guard, so
        // the touch is not intercepted.
        val state = EasySwipeMenuLayout.getStateCache() ?: return false
        if (state == State.CLOSE) {
            return false
        }
        val menuView = EasySwipeMenuLayout.getViewCache() ?: return false
        //点中的view是用户正在操作的menu中的view的时候
        val parentView = menuView.parent
        recommendListView = findRecommendListView()
        contactListView = findContactListView()

        // Only a menu whose direct parent is one of the two lists counts; a menu nested deeper or
        // placed elsewhere is ignored.
        if (parentView == recommendListView || parentView == contactListView) {
            val rightView = menuView.findViewById<View>(R.id.right) ?:return false
            rightView.let {
                val rightViewLocation = IntArray(2)
                it.getLocationOnScreen(rightViewLocation)
                val rightViewArea =
                    Rect(
                        rightViewLocation[0],
                        rightViewLocation[1],
                        rightViewLocation[0] + rightView.width,
                        rightViewLocation[1] + rightView.height
                    )
                // Raw coordinates are screen-based, matching getLocationOnScreen. Example: a right
                // area at (800, 300) sized 200×100 gives the rect 800,300–1000,400. A touch at
                // (900, 350) is inside, so the method returns false and the menu button gets the
                // touch; a touch at (100, 350) returns true.
                val touchX = event.rawX.toInt()
                val touchY = event.rawY.toInt()
                LogUtils.logWarn(
                    TAG,
                    "touchX: $touchX,touchY: $touchY;rect: ${rightViewArea.toShortString()}"
                )
                return !rightViewArea.contains(touchX, touchY)
            }
        }
        return false
    }

    open fun closeMenu():Boolean{
        //关闭缓存的右滑菜单
        val menuCache = EasySwipeMenuLayout.getViewCache()?: return false
        if (menuCache.parent == recommendListView || menuCache.parent == contactListView) {
            menuCache.close()
            return true
        }
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {

        // Only down events are checked, because once a down is intercepted the rest of that
        // gesture comes to onTouchEvent. An exception from hitMenuView is printed, and the
        // decision falls back to the superclass.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            try {
                return hitMenuView(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //操作不是MotionEvent.ACTION_DOWN或出现异常时,交由父类处理
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true after closing a menu claims the gesture; returning false leaves
                // the down unhandled by this layout.
                return closeMenu()
            }
            MotionEvent.ACTION_UP -> {
                performClick()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

}
