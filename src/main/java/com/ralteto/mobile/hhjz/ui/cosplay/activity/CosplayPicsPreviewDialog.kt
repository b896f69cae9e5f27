/*
 * Shows a list of photos as a full-screen dialog that the user swipes through, with one child page
 * fragment per photo, opening at the index given to the constructor. From onCreate to onDestroy it
 * listens on the event bus for photo deletions. On each deletion it removes the matching items
 * from the shared list and rebuilds the pager, and it dismisses itself unless a match was found
 * and pages remain. Both show overrides take any earlier instance of this fragment off the manager
 * first. The view cache and the kept dialog reference are cleared during teardown.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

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
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteYcOcPhotoEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PhotoItem
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosplayPicsPreviewFragment
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.Method

/**
 * The adapter reads photoItemList on every count and page request, and deletion events change it,
 * so the pager always reflects its current contents; ocId, cosType and isSelf are only handed
 * through to each page fragment.
 */
class CosplayPicsPreviewDialog(
    val photoItemList: MutableList<PhotoItem>,
    val ocId: String,
    val cosType: Int,
    val start: Int,
    val isSelf: Boolean,
) : DialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the photos are gone then, so onCreate closes it.
    constructor() : this(mutableListOf(), "", 0, 0, false)

    /**
     * Only valid after onViewCreated assigns it; the deletion handler relies on it.
     */
    private lateinit var adapter: FragmentStatePagerAdapter

    /**
     * Only a FragmentActivity supplies the support fragment manager needed to show the dialog; any
     * other context, including null, gets a toast instead.
     */
    fun showInActivity(context: Context?) {

        when (context) {
            is FragmentActivity -> {
                val manager = context.supportFragmentManager

                show(manager, "PhotoViewDialog")
            }
            else -> {
                ToastUtils.showToast("context 参数不正确")
            }
        }
    }

    @Subscribe
    fun deleteEmoticonEvent(event: DeleteYcOcPhotoEvent) {
        photoItemList.iterator().let {
            while (it.hasNext()) {
                val item = it.next()
                if (item.iconId == event.iconId) {
                    it.remove()
                    photoItemList.remove(item)
                    adapter.notifyDataSetChanged()
                    Log.d("EmoticonPreviewDialog", "deleteEmoticonEvent")
                    if (adapter.count > 0)
                        return
                }
            }
        }
        dismiss()
    }

    /**
     * Reaches Dialog's private mListenersHandler by reflection and calls
     * removeCallbacksAndMessages with a null token, which drops everything queued on that handler,
     * so nothing pending there runs after destruction. Falls back to lastDialog because the
     * fragment's dialog is already gone by onDestroy. Any reflection failure is only logged.
     */
    fun clearDialogListeners() {
        try {
            val mListenersHandler =
                Dialog::class.java.getDeclaredField("mListenersHandler")
            mListenersHandler.isAccessible = true
            val handler: Handler = mListenersHandler[dialog ?: lastDialog] as Handler
            LogUtils.logDebug("BaseDialogFragment", handler.toString())
            val method: Method =
                Handler::class.java.getDeclaredMethod(
                    "removeCallbacksAndMessages",
                    Any::class.java
                )
            method.isAccessible = true
            method.invoke(handler, *arrayOf<Any?>(null))
        } catch (ingnored: Exception) {
            LogUtils.logDebug("BaseDialogFragment", ingnored.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
        setStyle(STYLE_NO_TITLE, R.style.remark_dialog)
        isCancelable = true
        // Registering only if not yet registered keeps repeated creation from double-registering;
        // onDestroy pairs it with unregister.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_phtotoview, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Must run before lastDialog is nulled, since it may be the only reference left to the
        // dialog.
        clearDialogListeners()
        lastDialog = null
        EventBusHelper.unregister(this)
    }

    /**
     * The window is sized to fill the screen before super.onStart, which is where the dialog is
     * actually shown.
     */
    override fun onStart() {
        val mDialog = dialog ?: return
        val window = mDialog.window!!
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        window.setGravity(Gravity.CENTER)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onStart()
    }

    /**
     * Holds the last scroll state reported by the pager (0 idle, 1 dragging, 2 settling), not a
     * page index.
     */
    private var currentPage = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager: ViewPager = view.findViewById(R.id.viewPager)
        // With this behaviour only the visible page fragment is resumed; neighbouring pages stay
        // at STARTED.
        adapter = object : FragmentStatePagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                val item = photoItemList[position]
                return CosplayPicsPreviewFragment.newInstance(ocId, cosType, item, false, isSelf)
            }

            override fun getCount(): Int = photoItemList.size

            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
            // from the list, so a deleted photo's page cannot stay at a stale position.
            override fun getItemPosition(`object`: Any): Int {
                //使adapter每次都重新布局
                return PagerAdapter.POSITION_NONE
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
                Log.d("EmoticonPreviewDialog", "destroyItem $position")
            }

            // i must be in 0 until photoItemList.size, or removeAt throws.
            fun removeItem(i: Int) {
                photoItemList.removeAt(i)
                notifyDataSetChanged()
            }
        }
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (photoItemList.isEmpty()) return
                // A drag that goes straight to idle with no settling phase means the page did not
                // move, as happens at the first or last photo.
                if (currentPage == 1 && state == 0) {
                    ToastUtils.showTip("没有更多图片了")
                }
                currentPage = state
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // A negative start becomes 0. ViewPager itself clamps a start past the end to the last
        // page.
        pager.setCurrentItem(start.coerceAtLeast(0))
    }

    fun setupView(view: View?) {
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing this instance first lets the same dialog be shown again without an
            // already-added error. Any exception, such as showing after state was saved, is
            // printed and swallowed, so show may quietly do nothing.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Stays -1 if the transaction throws; otherwise it holds the commit id returned by
        // super.show.
        var tskId = -1
        try {
            transaction.remove(this)
            tskId = super.show(transaction, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tskId
    }

    val viewCache = mutableMapOf<Int, View>()

    /**
     * A missing view, or a call before the view exists, returns null through the non-local return
     * and is not cached, so a later call can still find it.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    private var lastDialog: Dialog? = null

    override fun onDestroyView() {
        // Kept before super.onDestroyView, because DialogFragment drops its dialog there and
        // clearDialogListeners in onDestroy still needs it.
        lastDialog = dialog
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
