/*
 * Hosts a YcPlayFragment inside BaseOnlyActivity, which receives an empty BaseBundle as its
 * parameters.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcPlayFragment

class YcPlayActivity : BaseOnlyActivity() {
    override fun setParam(): BaseBundle {
        return BaseBundle()
    }
    override fun getFragment(): BaseOnlyFragment<*, *> {
        return YcPlayFragment()
    }
}
