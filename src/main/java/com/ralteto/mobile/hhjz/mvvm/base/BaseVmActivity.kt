/*
 * Base activity that obtains its view model and then runs the subclass hooks. onCreate lets the
 * parent finish first, then creates the view model, calls initData3 and finally createObserver, so
 * both hooks can use viewModel. The content is the view from initDataBind when it returns one;
 * otherwise it comes from getLayoutId2.
 */
package com.ralteto.mobile.hhjz.mvvm.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.mvvm.getVmClazz
import com.ralteto.mobile.hhjz.mvvm.util.notNull

abstract class BaseVmActivity<VM : BaseViewModel> : com.ralteto.mobile.hhjz.library.base.BaseActivity() {
    lateinit var viewModel: VM


    /**
     * 创建viewModel
     */
    private fun createViewModel(): VM {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes. The class comes from getVmClazz and is cast unchecked to
        // Class<VM>.
        return ViewModelProvider(this)[getVmClazz(this) as Class<VM>]
    }

    /**
     * 初始化
     */
    private fun init(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        initData3(savedInstanceState)
        createObserver()
    }

    /**
     * 初始化数据
     */
    abstract fun initData3(savedInstanceState: Bundle?)

    /**
     * 创建LiveData数据观察者
     */
    abstract fun createObserver()

    override fun setContentLayout() {
        initDataBind().notNull({
            setContentView(it)
        }, {
            setContentView(getLayoutId2())
        })
    }

    override fun initView() {

    }

    override fun initListener2() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(savedInstanceState)
    }

    open fun initDataBind():View?{
        return null
    }
}
