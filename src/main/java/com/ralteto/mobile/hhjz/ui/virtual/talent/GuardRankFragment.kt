/*
 * Shows one user's guard board in a vertical list. newInstance stores the snuid in the arguments.
 * mainLogic first observes the activity-scoped view model's board and then requests it for that
 * snuid, so the answer reaches the observer.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.TalentRankViewModel

/**
 * A user's guard board, loaded for the user's snuid; the board's rules page goes to the host's
 * view model for its rules button.
 */
class GuardRankFragment : BaseFragment() {

    companion object {
        private const val SNUID = "snuid"

        fun newInstance(snuid: String) = GuardRankFragment().apply {
            arguments = Bundle().apply { putString(SNUID, snuid) }
        }
    }

    private val adapter = GuardRankAdapter()
    /**
     * Scoped to the activity, not the fragment, so the rules page set here is seen by the host
     * that owns the rules button.
     */
    private val talentRankViewModel by lazy { ViewModelProvider(requireActivity())[TalentRankViewModel::class.java] }

    override fun getResId(): Int = R.layout.fragment_guard_rank

    override fun initView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.ry_guard_rank)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun mainLogic() {
        talentRankViewModel.guardRankList.observe(this) { wrapper ->
            talentRankViewModel.getGuardRankH5().set(wrapper.h5)
            adapter.setNewData(wrapper.list)
        }
        // Missing arguments make the request with an empty snuid.
        talentRankViewModel.getGuardRankList(arguments?.getString(SNUID) ?: "")
    }
}
