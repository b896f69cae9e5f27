/*
 * An activity that shows LiveAddStarFragment in its content container, passing it the role and
 * action type that launcher.start put into the intent. The role may be null, and the fragment
 * receives it as it is.
 */
package com.ralteto.mobile.hhjz.ui.live.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.live.fragment.LiveAddStarFragment

/**
 * Adds or edits one of the user's live roles (type "cosplay_add" or "cosplay_edit").
 */
class LiveAddStarActivity : BaseActivity() {

    override fun getResId(): Int = R.layout.activity_live_star

    override fun initView() {
        // The extras use private keys, so the activity has to be started through launcher.start;
        // otherwise the role and type both arrive null.
        val bean = intent.getParcelableExtra<CosplayBean>(EXTRA_STAR)
        loadRootFragment(R.id.content, LiveAddStarFragment.newInstance(bean, intent.getStringExtra(EXTRA_TYPE)))
    }

    override fun mainLogic() {
    }

    object launcher {
        fun start(context: Context, cosplayBean: CosplayBean?, type: String) {
            context.startActivity(Intent(context, LiveAddStarActivity::class.java)
                .putExtra(EXTRA_STAR, cosplayBean)
                .putExtra(EXTRA_TYPE, type))
        }
    }

    companion object {
        private const val EXTRA_STAR = "cosplay_star"
        private const val EXTRA_TYPE = "cosplay_action"
    }
}
