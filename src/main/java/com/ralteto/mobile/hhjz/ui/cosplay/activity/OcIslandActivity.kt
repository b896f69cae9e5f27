/*
 * Hosts OcIslandFragment in the BaseOnlyActivity shell. It takes no launch arguments, so setParam
 * hands the base an empty BaseBundle.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcIslandFragment

class OcIslandActivity : BaseOnlyActivity() {

    /**
     * A new fragment instance is created on each call.
     */
    override fun getFragment(): BaseOnlyFragment<*, *> = OcIslandFragment()

    override fun setParam(): BaseBundle {
        return BaseBundle()
    }

}
