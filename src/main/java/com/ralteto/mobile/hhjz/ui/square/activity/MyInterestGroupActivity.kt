/*
 * Hosts MyInterestGroupFragment as the root fragment of a screen that reuses the common_fragment
 * layout, placing it in its fl_container slot.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.square.fragment.MyInterestGroupFragment

class MyInterestGroupActivity: BaseActivity() {

    override fun getResId(): Int {
        return R.layout.common_fragment
    }

    override fun mainLogic() {
        loadRootFragment(R.id.fl_container, MyInterestGroupFragment.newInstance())
    }

    override fun initView() {
    }
}
