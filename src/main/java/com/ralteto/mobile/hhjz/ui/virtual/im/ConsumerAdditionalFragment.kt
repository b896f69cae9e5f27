/*
 * Shows a four-column grid of extra chat actions for voice, pictures and mic linking, and turns a
 * tap into an event. initView sets the spacing and the tap handler, and mainLogic then fills the
 * adapter. When an item is tapped, the fragment posts the item's type through EventBusHelper. It
 * does not act on the tap itself.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.os.Bundle
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentImAdditionalBinding
import com.ralteto.mobile.hhjz.event.ClickFamilyAdditionalItemEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosMediaGridInset
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyAdditionalAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAdditional
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class ConsumerAdditionalFragment : BaseDbFragment<FragmentImAdditionalBinding>() {
    private val adapter = FamilyAdditionalAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        // The width left after subtracting the two fixed amounts is split into three equal gaps.
        // For example, with a width of 1080 and conversions of 162 and 612, the gap is (1080 - 162
        // - 612) / 3 = 102.
        val mSpace = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(54f) - DensityUtil.dpToPxApp(204f))/3
        binding.recyclerView.addItemDecoration(
            CosMediaGridInset(4, mSpace, DensityUtil.dpToPxApp(20f), false)
        )
        binding.recyclerView.adapter = adapter
        adapter.onItemClick { _, _, position ->
            val additional = adapter.data[position] as FamilyAdditional
            // Only the item's type is posted, so listeners of ClickFamilyAdditionalItemEvent decide what the
            // tap does.
            EventBusHelper.postEvent(ClickFamilyAdditionalItemEvent(additional.type))
        }
    }

    /**
     * Builds the fixed action list: voice, picture and mic link, in that order. The labels mean
     * "send voice", "send picture" and "connect mic". setNewData replaces whatever the adapter
     * held before.
     */
    override fun mainLogic() {
        val list = ArrayList<FamilyAdditional>()
        list.add(FamilyAdditional(FamilyAdditional.VOICE,"发语音",R.drawable.ic_family_im_voice))
        list.add(FamilyAdditional(FamilyAdditional.PIC,"发图片",R.drawable.ic_family_im_pic))
        list.add(FamilyAdditional(FamilyAdditional.AUDIO,"连麦",R.drawable.ic_connect_video))
        adapter.setNewData(list)
    }

    /**
     * Nothing is observed, so the list stays exactly as mainLogic sets it.
     */
    override fun createObserver() {
    }

    companion object {
        /**
         * The arguments bundle is empty because the fragment needs no input.
         */
        fun newInstance(): ConsumerAdditionalFragment {
            val args = Bundle()
            val fragment = ConsumerAdditionalFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
