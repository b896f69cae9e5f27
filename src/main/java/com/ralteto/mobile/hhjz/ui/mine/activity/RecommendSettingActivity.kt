/*
 * Hosts RecommendSettingFragment in the content container of its own layout, which comes from
 * getResId rather than the post-office layout. The nested launcher object holds start, and
 * @JvmStatic lets Java call it as RecommendSettingActivity.launcher.start(context).
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.fragment.RecommendSettingFragment

/**
 * The recommendation switches of the settings page, shown by RecommendSettingFragment.
 */
class RecommendSettingActivity : BaseActivity() {

    override fun getResId(): Int = R.layout.activity_recommend_setting

    override fun initView() {
        loadRootFragment(R.id.content, RecommendSettingFragment.newInstance())
    }

    object launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RecommendSettingActivity::class.java))
        }
    }
}
