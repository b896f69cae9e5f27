/*
 * Launches and hosts OcYcFollowFragment, passing an id string and an int type through Intent
 * extras. startActivity writes both, and setParam reads them back into an OcYcFollowBundle for the
 * BaseOnlyActivity base.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBundle
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcFollowFragment

class OcYcFollowActivity : BaseOnlyActivity() {

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_TYPE = "type"

        /**
         * Both extra keys are private, so callers go through this method to supply them.
         */
        fun startActivity(context: Context, id: String, type: Int) {
            val intent = Intent(context, OcYcFollowActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): BaseOnlyFragment<*, *> {
        return OcYcFollowFragment()
    }

    override fun setParam(): BaseBundle {
        // A missing id becomes an empty string and a missing type becomes 1, so the bundle never
        // gets a null id.
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        val type = intent.getIntExtra(EXTRA_TYPE, 1)
        return OcYcFollowBundle(id, type)
    }
}
