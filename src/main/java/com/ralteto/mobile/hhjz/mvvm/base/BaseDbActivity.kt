package com.ralteto.mobile.hhjz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.mvvm.util.DataBindingHelper
import com.ralteto.mobile.hhjz.mvvm.util.applyView

abstract class BaseDbActivity<DB: ViewDataBinding>: BaseActivity() {

    //界面的databinding
    lateinit var mDatabind:DB

    /** the binding under the other name the screens use */
    val databinding: DB get() = mDatabind

    open fun initView(savedInstanceState: Bundle?) {}

    /** runs after the views and observers are set up */
    open fun initData2(savedInstanceState: Bundle?) {}

    /** what the back key does; the default goes back as the activity does */
    open fun handleBackPress() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    abstract fun createObserver()

    /**
     * Accessing the lazy value replaces the activity's content view; the lifecycle owner lets
     * LiveData in the layout update the views.
     */
    protected inline fun <reified T: ViewDataBinding> binding(@LayoutRes resId:Int): Lazy<T> = lazy<T>{
        val binding = DataBindingUtil.setContentView<T>(this@BaseDbActivity,resId)
        binding.lifecycleOwner = this@BaseDbActivity
        return@lazy binding
    }

    override fun setContentView() {
        // Use the inflated binding's root if there is one, otherwise fall back to the layout id
        applyView<View>(
            inflateBinding(),
            { setContentView(it) },
            { setContentView(getResId()) }
        )
    }

    private fun inflateBinding(): View {
        val layoutInflater: LayoutInflater = layoutInflater
        // mDatabind is lateinit, so reading it before this assignment throws.
        mDatabind = DataBindingHelper.inflate(this, layoutInflater)
        return mDatabind.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initComponents(savedInstanceState)
    }

    private fun initComponents(savedInstanceState: Bundle?) {
        // Views are set up before observers are registered, so observers can use them.
        initView(savedInstanceState)
        createObserver()
        initData2(savedInstanceState)
    }

    override fun getResId(): Int {
        // Zero means no layout id; the content comes from the binding.
        return 0
    }

    override fun mainLogic() {
    }

    override fun initView() {
    }

}
