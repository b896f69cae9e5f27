/*
 * Shows a full-screen dialog that pages through a list of emoticons, one child fragment per item,
 * starting at a given position. It joins the event bus in onCreate and leaves it in onDestroy, and
 * any DeleteEmoticonEvent closes it. A page scroll listener tracks the scroll state so that a drag
 * which ends without settling, as at either end of the list, shows a tip. On teardown, pending
 * listener messages on the dialog's internal handler are cleared by reflection.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * starId and autokid are passed unchanged to every page fragment; start is the first page shown.
 */
class EmoticonBeanPreviewDialog(val emoticonList: MutableList<EmoticonBean>, val starId: String, val start: Int, val autokid: String): DialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the emoticons are gone then, so onCreate closes it.
    constructor() : this(mutableListOf(), "", 0, "")

    /**
     * Holds the last ViewPager scroll state, not a page position; it is compared against the next
     * state change.
     */
    private var pageIndex: Int = 0
    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var pagerAdapter: FragmentStatePagerAdapter

    /**
     * Only a FragmentActivity host can show the dialog; any other context, including null, just
     * shows a toast.
     */
    fun showInActivity(context: Context?) {
        if (context is FragmentActivity) {
            show((context as FragmentActivity).supportFragmentManager, "PhotoViewDialog")
        } else {
            ToastUtils.showMessage("context 参数不正确")
        }
    }

    /**
     * Closes on every delete event whatever it carries; the list itself is not changed here.
     */
    @Subscribe
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the state-loss variant so the dismiss does not throw when the host has already
        // saved its state.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        setStyle(STYLE_NO_TITLE, R.style.remark_dialog)
        isCancelable = true
        // The guard avoids double registration; onDestroy undoes it.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_phtotoview, container, false)
    }

    override fun onStart() {
        val dialog = dialog ?: return
        // Sizing is done before super.onStart shows the dialog, so it appears full-screen from its
        // first layout.
        dialog.window!!.apply {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        super.onStart()
    }

    override fun onDestroyView() {
        // Must come before super, which releases the dialog; after that the reflective read gets
        // no dialog and only lands in the catch.
        clearDialogListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    fun clearDialogListeners() {
        try {
            try {
                //利用反射，清除 Dialog mListenersHandler 中的回调和消息
                val field: Field = Dialog::class.java.getDeclaredField("mListenersHandler")
                field.setAccessible(true)
                val mListenersHandler = field.get(dialog) as Handler
                LogUtils.logDebug("BaseDialogFragment", mListenersHandler.toString())
                val removeCallbacksAndMessagesMethod: Method = Handler::class.java.getDeclaredMethod("removeCallbacksAndMessages", Any::class.java)
                removeCallbacksAndMessagesMethod.setAccessible(true)
                // A null token makes the handler drop every pending callback and message, not just
                // those for one token.
                removeCallbacksAndMessagesMethod.invoke(mListenersHandler, null)
            } catch (e: Exception) {
                // Any failure, such as the field not being found, is only logged and teardown
                // continues.
                LogUtils.logDebug("BaseDialogFragment", e.toString())
            }
        } finally {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        // With this behavior only the visible page reaches resumed; the others stop at started.
        pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Reads the list at call time, so later removals show up in new pages.
                val emoticonBean = emoticonList[position]
                return EmoticonPreviewFragment.newInstance(emoticonBean.image_id.toString(), starId, autokid)
            }

            override fun getCount(): Int {
                return emoticonList.size
            }

            override fun getItemPosition(`object`: Any): Int {
                // Returning POSITION_NONE makes each notifyDataSetChanged rebuild every page, so
                // removed items vanish.
                return POSITION_NONE
            }

            fun removeItem(pos: Int) {
                emoticonList.removeAt(pos)
                notifyDataSetChanged()
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
                Log.d("EmoticonPreviewDialog", "destroyItem $position")

            }
        }
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

            // A normal swipe goes 1 (dragging), 2 (settling), 0 (idle); at an edge a drag goes 1
            // then 0, which matches pageIndex 1 and state 0 and shows the tip.
            override fun onPageScrollStateChanged(state: Int) {
                if (emoticonList.isEmpty()) return
                if (pageIndex == 1 && state == 0) {
                    ToastUtils.showTip("没有更多图片了")
                }
                pageIndex = state
            }

        })
        // A negative start such as -3 becomes 0; ViewPager itself limits values past the last
        // page.
        viewPager.currentItem = start.coerceAtLeast(0)
    }

    fun handleView(view: View?) {

    }

    /**
     * Any exception is printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //先移除，再显示
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On failure -1 is returned instead of the back stack id.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            //先移除，再显示
            transaction.remove(this)
            super.show(transaction, tag)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }
}
