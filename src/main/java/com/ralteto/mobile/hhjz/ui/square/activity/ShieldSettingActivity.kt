/*
 * Shows a two-tab screen for blocked users and blocked keywords, reached through routeActivity.
 * initView wires the back button and title, then builds the tabs: a MagicIndicator strip whose
 * titles come from TabTitleAdapter, and a ViewPager whose pages come from
 * RecommendFragmentAdapter. ViewPagerHelper ties the two, so swiping the pager moves the strip,
 * while TabTitleAdapter's click handlers move the pager.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.mine.fragment.ShieldKeyWordFragment
import com.ralteto.mobile.hhjz.ui.mine.fragment.ShieldUserFragment
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import kotlinx.android.synthetic.main.activity_shield_setting.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ShieldSettingActivity: BaseActivity() {
    companion object {

        /**
         * Starts this screen from any Context; no extras are put on the Intent, so the screen
         * takes no input.
         */
        fun routeActivity(context: Context) {
            val intent = Intent(context, ShieldSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    override fun initView() {
        tv_left.setOnClickListener { finish() }
        tv_title.text = "拉黑与屏蔽"
        initTabIndicator()
    }

    override fun getResId(): Int {
        return R.layout.activity_shield_setting
    }

    override fun mainLogic() {

    }

    /**
     * 初始化tab
     */
    private fun initTabIndicator() {
        // Title order must match the fragment list below: index 0 is users and index 1 is
        // keywords, because a tapped title sets the pager to its own index.
        val titles = arrayOf("拉黑用户", "屏蔽关键词")
        val commonNavigator = CommonNavigator(this).apply {
            scrollPivotX = 0.8f
            isAdjustMode = true
            adapter = TabTitleAdapter(titles, this@ShieldSettingActivity)
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        val arrayList = arrayListOf<BaseFragment>()
        arrayList.add(0, ShieldUserFragment.newInstance())
        arrayList.add(1, ShieldKeyWordFragment.newInstance())
        val mFragmentPagerAdapter = RecommendFragmentAdapter(supportFragmentManager, arrayList)
        viewPager.adapter = mFragmentPagerAdapter
        viewPager.currentItem = 0
    }

}
