/*
 * Hosts a cafe screen that shows either a staff page or a guest page in one container, and hides
 * both behind a teen-mode panel when the current user is in teen mode. mainLogic asks the view
 * model whether the user is a clerk and preloads guest news, then observes its LiveData: the clerk
 * result or its failure loads both child pages with one shown, staff-page changes switch between
 * them, and guest news is rebroadcast as a CafeNewsEvent. EventBus subscriptions, registered in
 * initView and dropped in onDestroy, re-check teen mode, switch pages, or revoke clerk status. The
 * isClerk flag is the shared state that decides whether a skip event may reveal the staff page.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.CafeNewsEvent
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.DismissAngelEvent
import com.ralteto.mobile.hhjz.event.DeleteEvent2
import com.ralteto.mobile.hhjz.event.SkipToIMCompanyEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthCloseActivity
import org.greenrobot.eventbus.Subscribe

class ImCompanyFragment : BaseFragment() {

    companion object {

        fun newInstance(): ImCompanyFragment {
            return ImCompanyFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }

    }

    /**
     * Lazy, so each load and show call gets the same two instances, and showHideFragment switches
     * between the fragments that were loaded.
     */
    private val cafeStaffFragment: CafeStaffFragment by lazy { CafeStaffFragment.newInstance() }
    private val cafeGuestFragment: CafeGuestFragment by lazy { CafeGuestFragment.newInstance() }
    private val imCompanyViewModel: ImCompanyViewModel by lazy {
        ViewModelProvider(this).get(ImCompanyViewModel::class.java)
    }

    // 是否是信使
    private var isClerk = false

    override fun getResId() = R.layout.fragment_im_company

    override fun initView(view: View?) {
        // The guarded registration avoids registering twice if initView runs again.
        EventBusHelper.registerIfNotRegistered(this)

        // 设置 title 的 marginTop
        val statusBarHeight = DensityUtils.getStatusBarHeight(requireActivity())
        val teenModelView = requireView().findViewById<RelativeLayout>(R.id.teenModelView)!!
        var layoutParams = teenModelView.layoutParams
        // The cast requires the panel's parent to be a FrameLayout, otherwise it throws.
        layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        teenModelView.layoutParams = layoutParams
    }

    /**
     * Teen mode is checked first because it needs the view from initView. LiveData gives an active
     * observer its latest value, so a result that arrives before observe is still delivered.
     */
    override fun mainLogic() {
        onTeensModeChanged()
        imCompanyViewModel.checkUserIsClerk()// 检查是否是信使
        imCompanyViewModel.loadCafeGuestNews() // 预加载
        imCompanyViewModel.getUserIsClerk().observe(this, Observer {
            onClerkStateChanged(it)
        })
        imCompanyViewModel.getUserIsClerkFail().observe(this, Observer {
            showGuestPage(it)
        })
        imCompanyViewModel.getStaffPage().observe(this, Observer {
            onStaffPageChanged(it)
        })
        imCompanyViewModel.cafeGuestNews.observe(this, Observer {
            postStateEvent(it)
        })
    }

    private fun onClerkStateChanged(b: Boolean) {
        isClerk = b
        if (b) {
            // Both children are loaded so they can later be toggled; the index picks the one shown
            // first (0 is staff, 1 is guest).
            loadMultipleRootFragment(R.id.frameLayout, 0, cafeStaffFragment, cafeGuestFragment)
        } else {
            loadMultipleRootFragment(R.id.frameLayout, 1, cafeStaffFragment, cafeGuestFragment)
        }
    }

    /**
     * The failure message is ignored, and the screen falls back to the guest page.
     */
    private fun showGuestPage(s: String?) {
        loadMultipleRootFragment(R.id.frameLayout, 1, cafeStaffFragment, cafeGuestFragment)
    }

    private fun onStaffPageChanged(b: Boolean) {
        Log.d("ImCompanyFragment", "staffPage:$b")
        if (b) {
            showHideFragment(cafeStaffFragment)
        } else {
            showHideFragment(cafeGuestFragment)
        }
    }

    private fun postStateEvent(b: Boolean) {
        EventBusHelper.postEvent(CafeNewsEvent(b))
    }

    @Subscribe
    fun closeYouthEvent(event: ResetEvent?) {
        onTeensModeChanged()
    }

    @Subscribe
    fun openedYouthEvent(event: DeleteEvent2?) {
        onTeensModeChanged()
    }

    @Subscribe
    fun skipToIMCompanyEvent(event: SkipToIMCompanyEvent) {
        // The staff page needs both a clerk and a staff request; a non-clerk asking for staff gets
        // the guest page.
        if (isClerk && event.isStaffPage()) {
            showHideFragment(cafeStaffFragment)
        } else {
            showHideFragment(cafeGuestFragment)
        }
    }

    @Subscribe
    fun dismissAngelEvent(event: DismissAngelEvent) {
        // Clearing the flag stops later skip events from reaching staff, and the reload sends
        // fresh news through the cafeGuestNews observer.
        isClerk = false
        showHideFragment(cafeGuestFragment)
        imCompanyViewModel.loadCafeGuestNews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // News is cleared every time this fragment becomes visible.
        imCompanyViewModel.clearNews()
    }

    private fun onTeensModeChanged(): Boolean {
        // Only a value of exactly 1 counts as teen mode; any other value shows the container.
        val teenMode = CurrentUser.getCurrentUser().is_teen_mode == 1
        if (teenMode) {
            val teenModelView = requireView().findViewById<RelativeLayout>(R.id.teenModelView)!!
            teenModelView.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.frameLayout)!!.visibility = View.GONE
            // The listener is set again on each call, replacing the earlier one.
            teenModelView.click {
                startActivity(Intent(requireActivity(), YouthCloseActivity::class.java))
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.teenModelView)!!.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.frameLayout)!!.visibility = View.VISIBLE
        }
        return teenMode
    }
}
