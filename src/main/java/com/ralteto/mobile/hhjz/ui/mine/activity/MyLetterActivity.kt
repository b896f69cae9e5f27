/*
 * Opens a screen that holds only MyLetterFragment. start launches it without extras, and initView
 * loads the fragment as root into fl_container of the shared post-office layout.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.fragment.MyLetterFragment

/**
 * Hosts MyLetterFragment in fl_container; the fragment starts the next ones itself.
 */
class MyLetterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyLetterActivity::class.java))
        }
    }

    override fun getLayoutId2() = R.layout.acitvity_dd_postoffice

    override fun initView() {
        loadRootFragment(R.id.fl_container, MyLetterFragment.newInstance())
    }
}
