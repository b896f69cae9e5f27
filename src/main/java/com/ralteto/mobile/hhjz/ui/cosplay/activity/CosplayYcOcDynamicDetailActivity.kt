/*
 * Hosts the post detail fragment. Launcher.start puts the post id into the intent, and initView
 * passes it to the fragment the first time the screen is built.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosplayYcOcDynamicDetailFragment

/**
 * One post of an OC's or YC's friend circle (its dynamic) with its likes and comments, on
 * CosplayYcOcDynamicDetailFragment.
 */
class CosplayYcOcDynamicDetailActivity : BaseActivity() {

    /**
     * Reached through the companion's launcher property.
     */
    object Launcher {
        fun start(context: Context, dynamicId: String?) {
            context.startActivity(Intent(context, CosplayYcOcDynamicDetailActivity::class.java).putExtra(DYNAMIC_ID, dynamicId))
        }
    }

    companion object {
        private const val DYNAMIC_ID = "dynamic_id"

        val launcher get() = Launcher
    }

    override fun getResId(): Int = R.layout.activity_cosplay_dynamic_detail

    override fun initView() {
        // After recreation the fragment manager restores the old fragment, so a second one is
        // added only when none is in the container.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // commitAllowingStateLoss does not throw when the state is already saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, CosplayYcOcDynamicDetailFragment.newInstance(intent.getStringExtra(DYNAMIC_ID)))
                .commitAllowingStateLoss()
        }
    }

    override fun mainLogic() {
    }
}
