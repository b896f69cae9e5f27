/*
 * Launches and hosts OcYcCpHomeFragment, carrying an OcYcCpHomeBundle as a Parcelable Intent
 * extra. startActivity stores the bundle under the param key, and setParam later reads it back for
 * the BaseOnlyActivity base to use.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcCpHomeFragment

class OcYcCpHomeActivity: BaseOnlyActivity() {

    companion object{
        private const val EXTRA_PARAM = "param"

        /**
         * The extra key is private, so this is the only way shown to supply the bundle.
         */
        fun startActivity(context: Context, param:OcYcCpHomeBundle){
            val intent = Intent(context, OcYcCpHomeActivity::class.java)
            intent.putExtra(EXTRA_PARAM, param)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): BaseOnlyFragment<*, *> {
        return OcYcCpHomeFragment()
    }

    override fun setParam(): BaseBundle {
        // A launch without the extra falls back to a no-argument OcYcCpHomeBundle rather than
        // null.
        val param = intent.getParcelableExtra<OcYcCpHomeBundle>(EXTRA_PARAM) ?:OcYcCpHomeBundle()

        return param
    }

}
