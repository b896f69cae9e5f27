/*
 * Hosts a single fragment: mainLogic gets the fragment and its parameter from the subclass,
 * attaches the parameter, then loads the fragment into the only_fragment container.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.base

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * 展示一个独立的Fragment承载页
 */
abstract class BaseOnlyActivity: BaseActivity() {
   abstract fun getFragment(): BaseOnlyFragment<*, *>
   abstract fun setParam(): BaseBundle

   override fun getResId(): Int {
      return R.layout.common_fragment
   }

   override fun initView() {

   }

   override fun mainLogic() {
      val fragment = getFragment()
      // Must run before loading, because the fragment reads these arguments in onViewCreated.
      fragment.setParam(setParam())
      loadRootFragment(R.id.only_fragment, fragment)
   }
}
