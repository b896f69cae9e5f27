/*
 * Lists the rings that come from OcYcCpViewModel.ringList, with a placeholder view when the list
 * is empty. initView runs first: it hands the adapter to the binding, sets the title and back
 * action, and hides the save button. createObserver then feeds each ringList emission into that
 * same adapter field.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentAllCpRingBinding
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.AllCpRingAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel

class AllCpRingFragment: BaseOnlyFragment<FragmentAllCpRingBinding, BaseBundle>() {

    private val adapter = AllCpRingAdapter()

    override fun createObserver() {
        // Each emission replaces all adapter data. The empty view is only set when the new list is
        // empty, and a non-empty list leaves it as it was.
        ocYcCpViewModel.ringList.observe(this) {
            adapter.setNewData(it)
            if (adapter.data.isEmpty()) {
                adapter.emptyView = getEmptyView()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.adapter = adapter
        setTitle("所有CP佩戴情况")
        setSaveVisible(false)
        // Back button leaves this page
        setBackClickListener { navigateUp() }
    }

    override fun getParam(param: BaseBundle) {

    }

    fun getEmptyView(): View {
        // Inflated against the recycler view's parent without attaching, so it gets that parent's
        // layout params while the adapter decides where it is placed.
        val view = LayoutInflater.from(context).inflate(
            R.layout.empty_select_ring,
            binding.recyclerView.parent as ViewGroup, false
        )
        view.findViewById<TextView>(com.ralteto.mobile.hhjz.library.R.id.tvContent).text = "暂无CP，快去组CP吧！"
        // The buy button from this layout is hidden on this page.
        view.findViewById<View>(R.id.tvBuyRing).visibility = View.GONE
        return view
    }

    /**
     * Created lazily on its first access in createObserver, so it can be declared below the code
     * that uses it.
     */
    private val ocYcCpViewModel by viewModels<OcYcCpViewModel>()


}
