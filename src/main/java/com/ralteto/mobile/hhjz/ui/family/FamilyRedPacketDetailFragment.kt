/*
 * Shows who received one red packet. newInstance puts the packet id in the arguments, and initData
 * reads it and starts the request. The observer then writes the received summary into tvReceived
 * and the member list into the adapter. The back image gets a status-bar top margin and navigates
 * up when clicked.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamillyRedPacketDetailBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyRedPacketAdapter
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel

class FamilyRedPacketDetailFragment : BaseDbFragment<FragmentFamillyRedPacketDetailBinding>() {

    private var redPacketId: String? = null
    private val viewModel by viewModels<FamilyImViewModel>()
    private val adapter = FamilyRedPacketAdapter()

    override fun getResId() = R.layout.fragment_familly_red_packet_detail

    override fun createObserver() {
        // This no-argument call only supplies the data to observe; loading is started separately
        // in initData.
        viewModel.getRedPacketMembers().observe(this) {
            binding.tvReceived.text = it.hasReceived
            adapter.setNewData(it.list)
        }
    }

    override fun initData() {
        redPacketId = arguments?.getString(RED_PACKET_ID)
        // A null id skips the request, so the text and list keep whatever the layout starts with.
        redPacketId?.let {
            viewModel.getRedPacketMembers(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTopMargin(binding.imgBack)
        binding.recyclerView.adapter = adapter
        binding.imgBack.click {
            navigateUp()
        }
    }

    companion object {
        const val RED_PACKET_ID = "RED_PACKET_ID"
        /**
         * A null id is accepted here, but then no members are loaded.
         */
        fun newInstance(redPacketId: String?) = FamilyRedPacketDetailFragment().apply {
            arguments = Bundle().apply { putString(RED_PACKET_ID, redPacketId) }
        }
    }
}
