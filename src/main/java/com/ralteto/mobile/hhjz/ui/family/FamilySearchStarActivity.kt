package com.ralteto.mobile.hhjz.ui.family

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * Searches the star a new family CP plays (FamilySearchStarFragment), then adds it.
 */
class FamilySearchStarActivity : BaseActivity() {
    override fun getResId(): Int = R.layout.common_fragment

    override fun initView() {
        loadRootFragment(R.id.container, FamilySearchStarFragment.newInstance())
    }
}
