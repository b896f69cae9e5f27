/*
 * Host activity for FamilyCPHomeFragment. start stores the member's user id and CP id under the
 * fragment's own key constants, and initView reads them back and loads the fragment.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * The CP home of a family member and his CP (FamilyCPHomeFragment).
 */
class FamilyCPHomeActivity : BaseActivity() {
    companion object {
        fun start(context: Context, userId: String, cpId: String) {
            val intent = Intent(context, FamilyCPHomeActivity::class.java)
                .putExtra(FamilyCPHomeFragment.USER_ID, userId)
                .putExtra(FamilyCPHomeFragment.CP_ID, cpId)
            context.startActivity(intent)
        }
    }

    override fun getResId(): Int = R.layout.common_fragment

    override fun initView() {
        // A missing extra becomes an empty string, so the fragment always gets non-null ids.
        val userId = intent.getStringExtra(FamilyCPHomeFragment.USER_ID) ?: ""
        val cpId = intent.getStringExtra(FamilyCPHomeFragment.CP_ID) ?: ""
        loadRootFragment(R.id.container, FamilyCPHomeFragment.newInstance(userId, cpId))
    }
}
