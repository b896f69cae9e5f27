/*
 * Sets itself on the binding and labels the button 第一页; onClick navigates back to the first page
 * through the graph's generated action.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralteto.mobile.hhjz.databinding.FragmentThirdBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment

/**
 * The sample graph's third page: its button goes back to the first page.
 */
class ThirdFragment : BaseDbFragment<FragmentThirdBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.fragment = this
        mDatabind.button.text = "第一页"
    }

    override fun createObserver() {
    }

    fun onClick(view: View?) {
        findNavController().navigate(ThirdToFirstFragmentDirections.actionToFirstFragment())
    }
}
