package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * A family's detail page (FamilyDetailFragment) for the family id in the "id" extra.
 */
class FamilyDetailActivity : BaseActivity() {
    companion object {
        const val ID = "id"

        val navigator = Navigator

        fun start(context: Context, familyId: String?) {
            context.startActivity(Intent(context, FamilyDetailActivity::class.java).putExtra(ID, familyId))
        }
    }

    /** how an invite message opens the page */
    object Navigator {
        fun navigate(context: Context, familyId: String?) = start(context, familyId)
    }

    override fun getResId(): Int = R.layout.common_fragment

    override fun initView() {
        loadRootFragment(R.id.container, FamilyDetailFragment.newInstance(intent.getStringExtra(ID)))
    }
}
