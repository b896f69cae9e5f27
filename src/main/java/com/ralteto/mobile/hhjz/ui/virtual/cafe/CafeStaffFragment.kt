/*
 * Hosts the guest list as a child fragment and wires three buttons: back to the guest page through
 * the parent's ImCompanyViewModel, the auto-reply screen, and the order switch. orderOpen mirrors
 * the last status observed from CafeViewModel. A tap asks for the opposite status, and the label
 * changes only when a new status comes back. As the child's DataChangeListener, this fragment
 * drives the load-more state of the child list's adapter, which it finds through the child's view.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * The cafe tab of a staff member: the guests who may be greeted (CafeGuestInfoListFragment, whose
 * list asks for its next page as its end shows), the switch for taking orders, the auto replies,
 * and the way back to the guest page.
 */
class CafeStaffFragment : BaseFragment(), CafeGuestInfoListFragment.DataChangeListener {

    companion object {
        fun newInstance() = CafeStaffFragment()
    }

    /**
     * Scoped to this fragment, so the order status survives configuration changes while this
     * fragment lives.
     */
    private val cafeViewModel by lazy { ViewModelProvider(this).get(CafeViewModel::class.java) }
    /**
     * Created once, on first use in mainLogic.
     */
    private val guestList by lazy { CafeGuestInfoListFragment.newInstance(FilterPara(0)) }
    /**
     * Starts as open, so a tap before the first status arrives asks for "0".
     */
    private var orderOpen = true

    override fun getResId() = R.layout.fragment_cafe_staff

    override fun initView(view: View?) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tvGuestPage)!!.click {
            // Without a parent fragment the tap does nothing.
            parentFragment?.let { ViewModelProvider(it).get(ImCompanyViewModel::class.java).staffPageChange(false) }
        }
        root.findViewById<TextView>(R.id.tvAutoReply)!!.click { StaffAutoReply.startActivity(requireContext(), 0, 0) }
        root.findViewById<TextView>(R.id.tvOrderSwitch)!!.click {
            // "0" asks to close and "1" to open; for example, orderOpen true sends "0".
            cafeViewModel.postSwitchOrderStatus(if (orderOpen) "0" else "1")
        }
    }

    override fun mainLogic() {
        cafeViewModel.orderStatus.observe(this) { status ->
            orderOpen = status == "1"
            requireView().findViewById<TextView>(R.id.tvOrderSwitch)!!.setText(
                if (orderOpen) R.string.cafe_staff_order_open else R.string.cafe_staff_order_closed
            )
        }
        // The listener is set before the child is loaded into staffGuestContainer.
        guestList.listener = this
        loadRootFragment(R.id.staffGuestContainer, guestList)
    }

    /**
     * Returns null while the child has no view, when the list is not found, or when its adapter is
     * not a BaseQuickAdapter. In that case the three load-more callbacks below do nothing.
     */
    private fun guestAdapter() =
        guestList.view?.findViewById<RecyclerView>(R.id.ry_vr_friend_list)?.adapter as? BaseQuickAdapter<*, *>

    override fun afterSmartInit() {
        // Reaching the end of the list asks the child fragment for its next page.
        guestAdapter()?.setOnLoadMoreListener { guestList.loadMoreData() }
    }

    /**
     * succ is not used; the adapter is told loading finished either way.
     */
    override fun smartLoadMoreComplete(succ: Boolean) {
        guestAdapter()?.loadMoreComplete()
    }

    /**
     * Tells the adapter that no pages are left.
     */
    override fun smartLoadMoreEnd() {
        guestAdapter()?.loadMoreEnd()
    }

    override fun smartRefreshComplete() {}
}
