package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * 梦女群首页: hosts FamilyMainFragment, which opens the family screens on top of itself.
 */
class FamilyMainActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilyMainActivity::class.java))
        }
    }

    override fun getResId(): Int = R.layout.common_fragment

    override fun initView() {
        loadRootFragment(R.id.container, FamilyMainFragment.newInstance())
    }
}
