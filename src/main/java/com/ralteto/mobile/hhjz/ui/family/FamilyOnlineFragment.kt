/*
 * Shows one family's online members in a list. newInstance stores the family id in the arguments,
 * and initData reads it back and asks FamilyMemberViewModel for the online members. The observer
 * set up in createObserver replaces the adapter's data each time onlineMembers emits. Tapping a
 * row opens that member's square main page.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyOnlineBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberAdapter
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity

class FamilyOnlineFragment : BaseDbFragment<FragmentFamilyOnlineBinding>() {

    private var familyId: String? = null
    private val viewModel by viewModels<FamilyMemberViewModel>()
    private val adapter = FamilyMemberAdapter()

    override fun getResId() = R.layout.fragment_family_online

    override fun createObserver() {
        viewModel.onlineMembers.observe(this) {
            adapter.setNewData(it.list)
        }
    }

    override fun initData() {
        // This is null when the fragment was made without newInstance, and it is passed to the
        // view model unchanged.
        familyId = arguments?.getString(FAMILY_ID)
        viewModel.getOnlineMembers(familyId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        applyCommonBgTopMargin()
        setTitle("在线成员")
        setSaveVisible(false)
        setBackClickListener {
            navigateUp()
        }
        adapter.showJieZhi = true
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // getItem may return null, so the page opens only for an existing item, with the user
            // id passed as an Int.
            item?.let {
                SquareMainPageActivity.start(requireContext(), it.userId.toInt(), "")
            }
        }
    }

    companion object {
        const val FAMILY_ID = "family_id"
        /**
         * The key here must match the one initData reads.
         */
        fun newInstance(familyId: String) = FamilyOnlineFragment().apply {
            arguments = Bundle().apply { putString(FAMILY_ID, familyId) }
        }
    }
}
