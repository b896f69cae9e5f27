/*
 * Builds a ranking screen whose three tabs each switch to a sub fragment. The rank type passed to
 * newInstance is stored in the arguments. initData reads it back, relabels the first tab, creates
 * one sub fragment per tab and loads them all into one container. initView marks the first tab
 * checked and sends each tab's click to setTabChecked, which updates the checked states and shows
 * that tab's fragment.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.databinding.FragmentOcCpRankBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.utils.TextViewUtil

class OcYcCpRankFragment : BaseDbFragment<FragmentOcCpRankBinding>() {
    companion object {
        /**
         * With no argument the type is 0, which is neither the OC case (2) nor the family case
         * (1).
         */
        fun newInstance(type: Int = 0) = OcYcCpRankFragment().apply {
            arguments = Bundle().apply {
                putInt(Constants.YCOC_TYPE, type)
            }
        }
    }

    private var fragments: List<OcYcCpRankSubFragment> = listOf()

    private fun setTabChecked(isNew: Boolean, isMonth: Boolean, isTotal: Boolean) {
        binding.rbNew.isChecked = isNew
        binding.rbMonth.isChecked = isMonth
        binding.rbTotal.isChecked = isTotal
        // Maps the checked flag to the fragment index; if all flags are false it falls back to
        // index 0.
        val i = if (isNew) {
            0
        } else if (isMonth){
            1
        } else if (isTotal) {
            2
        } else {
            0
        }
        // If fragments is still the empty initial list, the lookup throws and runCatching swallows
        // it, leaving the checked states updated but no fragment switched.
        runCatching {
            showHideFragment(fragments[i])
        }
    }

    private var rankType = 0

    override fun createObserver() {
    }

    override fun initData() {
        super.initData()
        // Missing arguments also give 0.
        rankType = arguments?.getInt(Constants.YCOC_TYPE) ?: 0
        binding.rbNew.text = if (isOc()) {
            "周榜"
        } else {
            "新人榜"
        }
        // The first argument 1, 2 or 3 follows the tab order new, month, total, matching the
        // indices in setTabChecked.
        fragments = listOf(
            OcYcCpRankSubFragment.newInstance(1, rankType),
            OcYcCpRankSubFragment.newInstance(2, rankType),
            OcYcCpRankSubFragment.newInstance(3, rankType)
        )
        // 2131297167: id of the container view that hosts the sub fragments
        loadMultipleRootFragment(2131297167, 0, *fragments.toTypedArray())
    }

    fun isOc(): Boolean {
        return rankType == 2
    }

    fun isFamily(): Boolean {
        return rankType == 1
    }

    override fun initView(savedInstanceState: Bundle?) {
        TextViewUtil.setBold(binding.rbNew)
        TextViewUtil.setBold(binding.rbMonth)
        TextViewUtil.setBold(binding.rbTotal)
        binding.rbNew.isChecked = true
        ViewClickUtils.click(binding.rbNew, 200) {
            setTabChecked(true, false, false)
        }
        ViewClickUtils.click(binding.rbMonth, 200){
            setTabChecked(false, true, false)
        }
        ViewClickUtils.click(binding.rbTotal, 200) {
            setTabChecked(false, false, true)
        }
    }
}
