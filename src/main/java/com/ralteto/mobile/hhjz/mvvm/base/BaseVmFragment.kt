/*
 * Base fragment that builds a typed ViewModel once its view exists, then passes the saved state to
 * subclass hooks. onViewCreated sets mViewModel and savedState before calling the parent, which
 * calls setupViews, so initView(Bundle) and then createObserver can both use them.
 */
package com.ralteto.mobile.hhjz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.mvvm.getVmClazz

abstract class BaseVmFragment<VM: BaseViewModel>: BaseFragment() {

    /**
     * Reading this before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    override fun initView(view: View?) {

    }

    private fun createViewModel(): VM {
        // Scoped to this fragment, so the provider returns the same instance across configuration
        // changes.
        return ViewModelProvider(this)[getVmClazz(this) as Class<VM>]
    }

    override fun mainLogic() {
    }

    /** runs last, after initView and createObserver */
    override fun initData() {}

    private var savedState: Bundle? = null

    abstract fun createObserver()

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both assignments must come before super, because setupViews reads savedState and
        // subclasses expect mViewModel.
        mViewModel = createViewModel()
        savedState = savedInstanceState
        // BaseFragment runs setupViews, then initData
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupViews(rootView: View?) {
        super.setupViews(rootView)
        initView(savedState)
        createObserver()
    }

    /**
     * 获取绑定视图
     * @param container ViewGroup?
     * @return T
     */
   protected fun <T: ViewDataBinding> binding(
       inflater: LayoutInflater,
       @LayoutRes layoutId: Int,
       container: ViewGroup?
   ): T {
        val binding = DataBindingUtil.inflate<T>(inflater,
            layoutId, container, false)
        // Lets LiveData in layout expressions update the views while this fragment is active.
        binding.lifecycleOwner = this
        return binding
    }

}
