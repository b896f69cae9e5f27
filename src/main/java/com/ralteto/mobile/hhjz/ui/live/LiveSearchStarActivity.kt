package com.ralteto.mobile.hhjz.ui.live

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.live.fragment.LiveSearchStarFragment

/**
 * Search for a role to play live; choosing one opens the add page on top of the search.
 */
class LiveSearchStarActivity : BaseActivity() {

    override fun getResId(): Int = R.layout.activity_live_star

    override fun initView() {
        loadRootFragment(R.id.content, LiveSearchStarFragment.newInstance())
    }

    override fun mainLogic() {
    }

    object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LiveSearchStarActivity::class.java))
        }
    }
}
