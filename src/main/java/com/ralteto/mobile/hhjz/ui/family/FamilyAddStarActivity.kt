/*
 * Host activity for FamilyAddStarFragment. start puts the optional FamilyCP and the type string
 * into the intent, and initView reads them back and loads the fragment into the shared container
 * layout.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP

/**
 * Adds a family CP, or edits the one given (FamilyAddStarFragment); type tells where it was opened from.
 */
class FamilyAddStarActivity : BaseActivity() {
    companion object {
        private const val FAMILY_CP = "family_cp"
        private const val TYPE = "type"

        /**
         * Either extra may be null; the fragment receives them exactly as read back.
         */
        fun start(context: Context, familyCP: FamilyCP?, type: String?) {
            val intent = Intent(context, FamilyAddStarActivity::class.java)
                .putExtra(FAMILY_CP, familyCP)
                .putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getResId(): Int = R.layout.common_fragment

    override fun initView() {
        val familyCP = intent.getParcelableExtra<FamilyCP>(FAMILY_CP)
        loadRootFragment(R.id.container, FamilyAddStarFragment.newInstance(familyCP, intent.getStringExtra(TYPE)))
    }
}
