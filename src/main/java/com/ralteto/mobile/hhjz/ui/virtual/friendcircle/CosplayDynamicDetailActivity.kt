/*
 * A container activity: it reads the dynamic_id extra and puts CosplayDynamicDetailFragment into
 * fl_container, where that fragment shows the post.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * One friend-circle post of a role (its dynamic) with its likes and comments, on
 * CosplayDynamicDetailFragment.
 */
class CosplayDynamicDetailActivity : BaseActivity() {

    companion object {
        private const val DYNAMIC_ID = "dynamic_id"

        @JvmStatic
        fun start(context: Context, dynamicId: String?) {
            // dynamicId may be null; it is passed on to the fragment as is.
            context.startActivity(Intent(context, CosplayDynamicDetailActivity::class.java).putExtra(DYNAMIC_ID, dynamicId))
        }
    }

    override fun getResId(): Int = R.layout.activity_cosplay_dynamic_detail

    override fun initView() {
        // This check keeps a recreated activity from adding a second fragment on top of the one
        // restored in fl_container.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, CosplayDynamicDetailFragment.newInstance(intent.getStringExtra(DYNAMIC_ID)))
                .commitAllowingStateLoss()
        }
    }

    /**
     * Empty, because the activity only hosts the fragment.
     */
    override fun mainLogic() {
    }
}
