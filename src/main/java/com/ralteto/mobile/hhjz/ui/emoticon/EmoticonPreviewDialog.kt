/*
 * Shows a list of emoticons as pages in a full-screen dialog, one child fragment per emoticon,
 * opening at a given index. onViewCreated copies the list into a mutable list that the pager
 * adapter reads. The adapter is built so that every page is rebuilt whenever that list changes.
 * The dialog registers with the event bus in onCreate and unregisters in onDestroy, and any delete
 * event closes it. Both show overloads first remove this fragment and catch any exception they
 * throw, and showInContext shows the dialog only for a FragmentActivity.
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
import java.lang.reflect.Field
import java.lang.reflect.Method
import org.greenrobot.eventbus.Subscribe

class EmoticonPreviewDialog(emoticonLists : List<Emoticon>,val starId:String,val start:Int,  var isManager:Boolean=false) : DialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the emoticons are gone then, so onCreate closes it.
    constructor() : this(emptyList(), "", 0)

    // Clears pending messages of the dialog's listener handler via reflection
    fun clearDialogCallbacks() {
        // Reads the platform Dialog's private handler field by reflection. If the field or method
        // can't be found or read, the exception is only logged and nothing is cleared.
        try {
            val mListenersField: Field =
                Dialog::class.java.getDeclaredField("mListenersHandler")
            mListenersField.isAccessible = true
            val mListenersHandler: Handler = mListenersField.get(dialog) as Handler
            LogUtils.logDebug("BaseDialogFragment", mListenersHandler.toString())
            val removeMethod: Method = Handler::class.java.getDeclaredMethod(
                "removeCallbacksAndMessages", Any::class.java
            )
            removeMethod.isAccessible = true
            // A null token makes removeCallbacksAndMessages drop every pending callback and
            // message on that handler.
            removeMethod.invoke(mListenersHandler,null as Any?)
        } catch (e: Exception) {
            LogUtils.logDebug("BaseDialogFragment", e.toString())
        }

    }
    private val emoticons = emoticonLists

    private var adapter: FragmentStatePagerAdapter? = null

    fun getEmoticonLists() =emoticons
    /**
     * Holds the last scroll state the pager reported, so the listener can tell a drag that ended
     * without settling on a page.
     */
    private var scrollState = 0
    /**
     * Holds the list the adapter reads for its page count and page contents; removeItem shrinks
     * it.
     */
    private val displayedEmoticons : MutableList<Emoticon> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.remark_dialog)
        this.isCancelable = true
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_phtotoview, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, so the dialog field still refers to the live dialog.
        clearDialogCallbacks()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onStart() {
        val dialog = dialog?:return
        val window = dialog.window
        val params = window!!.attributes
        // Sizes the window before super.onStart, which is the call that shows the dialog.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.setGravity(Gravity.CENTER)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        emoticons.forEach {
            displayedEmoticons.add(it)
        }
        // With this behavior, only the visible page reaches the resumed state; the others stay at
        // started.
        adapter = object : FragmentStatePagerAdapter(childFragmentManager,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page. After a
            // removal, later pages then show their shifted items rather than stale fragments.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
            fun removeItem(i:Int){
                displayedEmoticons.removeAt(i)
                notifyDataSetChanged()
            }
            override fun getItem(i: Int): Fragment {
                val url = displayedEmoticons[i]
                // Reads isManager at the moment a page is built, so changing the flag affects only
                // pages created later.
                return EmoticonPreviewFragment.newInstance(url.imageId.toString(),starId,this@EmoticonPreviewDialog.isManager)
            }

            override fun getCount(): Int {
                return displayedEmoticons.size
            }

            override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
                super.destroyItem(container, i, obj)
                Log.d("EmoticonPreviewDialog","destroyItem $i")
            }
        }
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
                if (displayedEmoticons.isNotEmpty()) {
                    // State 1 is dragging and 0 is idle. A normal swipe goes 1 → 2 → 0, so
                    // scrollState is 2 when idle arrives and no toast shows. A drag past the first
                    // or last page goes 1 → 0, which shows the toast.
                    if (scrollState == 1 && state==0) {
                        ToastUtils.toast("没有更多图片了")
                    }
                    scrollState = state
                }
            }
        })
        // A negative start is clamped, so -3 opens page 0.
        viewPager.currentItem =start.coerceAtLeast(0)
    }

    fun initView(view: View?) {}

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            // Removes this fragment in the same transaction that adds it again. On failure the
            // method returns -1 instead of a back-stack id.
            transaction.remove(this)
            super.show(transaction, tag)
        } catch (e: Exception) {
            e.printStackTrace()
            (-1)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The remove is committed before super.show commits its own transaction, so it is
            // queued to run first.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The context is the caller's: the dialog's own is null until it is shown.
    fun showInContext(context: Context?) {
        if (context is FragmentActivity){
            // Uses the fixed tag "PhotoViewDialog" for every instance.
            this.show(context.supportFragmentManager,"PhotoViewDialog")
        }else{
            ToastUtils.showToast("context 参数不正确")
        }
    }

    @Subscribe
    fun deleteEmoticonEvent(event:DeleteEmoticonEvent){
        // Closes on any DeleteEmoticonEvent, whatever emoticon the event concerns.
        dismiss()
    }
}
