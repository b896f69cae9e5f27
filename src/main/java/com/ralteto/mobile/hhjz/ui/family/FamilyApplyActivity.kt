/*
 * Displays FamilyApplyFragment in the flContent container of a shared layout; the activity itself
 * adds no further screen logic.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

class FamilyApplyActivity : BaseActivity() {
    override fun getResId(): Int = R.layout.common_fragment

    override fun initView() {
        replaceFragment(R.id.flContent, FamilyApplyFragment.newInstance())

    }

    override fun mainLogic() {

    }
}
