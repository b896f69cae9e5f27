/*
 * Launches a screen that hosts an AddOrEditOcStarFragment through BaseOnlyActivity. The companion
 * startActivity packs an add/edit flag and an optional OcInfo into the intent under private keys,
 * and setParam reads them back into an OcInfoBundle for the hosted fragment.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcInfoBundle
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditOcStarFragment

class AddOrEditOcActivity : BaseOnlyActivity() {

    override fun getFragment(): BaseOnlyFragment<*, *> {
        return AddOrEditOcStarFragment()
    }

    override fun setParam(): BaseBundle {
        // A missing flag counts as adding, and the OcInfo is null when none was passed, e.g.
        // startActivity(context) yields OcInfoBundle(null, true).
        val isAdd = intent.getBooleanExtra(IS_ADD, true)
        val ocInfo = intent.getParcelableExtra<OcInfo?>(OC_INFO)
        return OcInfoBundle(ocInfo, isAdd)
    }

    companion object {

        private const val OC_INFO = "OC_INFO"

        private const val IS_ADD = "is_add"
        /**
         * @param context Context
         * @param ocInfo 传入ocinfo，编辑
         */
        fun startActivity(context: Context, ocInfo: OcInfo? = null, isAdd:Boolean = true) {
            val intent = Intent(context, AddOrEditOcActivity::class.java)
            // Both extras are written on every call, so setParam sees the defaults too.
            intent.putExtra(IS_ADD, isAdd)
            intent.putExtra(OC_INFO, ocInfo)
            context.startActivity(intent)
        }

    }

}
