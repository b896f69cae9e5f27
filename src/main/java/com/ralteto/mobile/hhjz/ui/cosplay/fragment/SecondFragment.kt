package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralteto.mobile.hhjz.databinding.FragmentSecondBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment

/**
 * The sample graph's second page: shows the user id it was opened with; its button goes on to the third page.
 */
class SecondFragment : BaseDbFragment<FragmentSecondBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.fragment = this
        val userId = SecondFragmentArgs.fromBundle(arguments ?: Bundle()).userId
        mDatabind.button.text = "$userId"
    }

    override fun createObserver() {
    }

    fun onClick(view: View?) {
        findNavController().navigate(SecondToThirdFragmentDirections.actionToThirdFragment())
    }
}
