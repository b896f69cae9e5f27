/*
 * Opens a screen that holds only GiftExpressFragment. start launches it from any context, and
 * initView loads the fragment as root into fl_container of the post-office layout, which the book,
 * stamp and letter screens use too.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.fragment.GiftExpressFragment

/**
 * Hosts GiftExpressFragment in fl_container; the fragment starts the next ones itself.
 */
class GiftExpressActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GiftExpressActivity::class.java))
        }
    }

    override fun getLayoutId2() = R.layout.acitvity_dd_postoffice

    override fun initView() {
        loadRootFragment(R.id.fl_container, GiftExpressFragment.newInstance())
    }
}
