/*
 * Base fragment that builds its view from a data binding and routes BaseFragment's setup into two
 * abstract hooks: initView, which receives the saved state, and createObserver. onViewCreated
 * stores the saved Bundle before delegating, so setupViews, which receives only the view, can
 * still pass it on.
 */
package com.ralteto.mobile.hhjz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.mvvm.util.DataBindingHelper

abstract class BaseDbFragment<DB : ViewDataBinding> : BaseFragment() {
    /** the binding under the names the screens use: mDatabind, binding, mBinding */
    lateinit var mDatabind: DB
    val binding: DB get() = mDatabind
    val mBinding: DB get() = mDatabind

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDatabind = DataBindingHelper.inflateBinding(this, inflater, container, false) as DB
        rootView = mDatabind.root
        return rootView
    }

    override fun getLayoutId3() = 0

    private var savedState: Bundle? = null

    /** BaseFragment runs setupViews (initView, createObserver), then initData (mainLogic) */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must be assigned before super.onViewCreated, because that call reaches setupViews,
        // which reads savedState.
        savedState = savedInstanceState
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupViews(view: View?) {
        initView(savedState)
        createObserver()
    }

    /**
     * 初始化view
     */
    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

}
