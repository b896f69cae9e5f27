package com.ralteto.mobile.hhjz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.mvvm.util.DataBindingHelper

abstract class BaseDbFragment<DB : ViewDataBinding> : BaseFragment() {
    private var binding: DB? = null
    fun getBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is only valid between here and onDestroyView, where it is set back to null.
        binding = DataBindingHelper.inflateBinding(this, inflater, container, false) as DB
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * 0 because the content view comes from the binding, not a layout id.
     */
    override fun getLayoutId3() = 0

    open override fun setupViews(view: View?) {
    }
    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is initialized before the view here, the reverse of BaseDbDialogFragment.
        initData(savedInstanceState)
        initView()
        initListener()
    }

    /**
     * 初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 初始化view
     */
    abstract fun initView()

    open fun initListener() {
    }

}
