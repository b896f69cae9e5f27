/*
 * Opens a screen that shows AllCpRingFragment through BaseOnlyActivity. startActivity sends no
 * extras, so setParam hands the fragment an empty BaseBundle.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AllCpRingFragment

/**
 * 圈子里面的所有CP小组
 */
class AllCpRingActivity : BaseOnlyActivity() {

    override fun getFragment(): BaseOnlyFragment<*, *> {
        return AllCpRingFragment()
    }

    /**
     * No parameters are needed, so a plain BaseBundle is passed.
     */
    override fun setParam(): BaseBundle {
        return BaseBundle()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AllCpRingActivity::class.java))
        }
    }
}
