package com.ralteto.mobile.hhjz.ui.mine.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.bean.BeatsTabBean
import com.ralteto.mobile.hhjz.ui.mine.fragment.BeatsLikeFragment
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import kotlinx.android.synthetic.main.activity_beats.*

/**
 * 心动: the likes and heartbeats the user's contents got, one tab each for its replies and its posts; the tabs'
 * pages share the screen's BeatLikeViewModel.
 */
class BeatsActivity : BaseActivity() {
    private val tabs = listOf(BeatsTabBean(BeatsTabBean.TYPE_BEATS, "语料"), BeatsTabBean(BeatsTabBean.TYPE_SNS, "广场"))

    override fun getResId() = R.layout.activity_beats

    override fun initView() {
        setTitleText("心动")
        setBackClickListener { finish() }
        viewPager.adapter = RecommendFragmentAdapter(supportFragmentManager, tabs.map { BeatsLikeFragment.newInstance(it) })
        tabLayout.setupWithViewPager(viewPager)
        tabs.forEachIndexed { i, tab -> tabLayout.getTabAt(i)?.text = tab.title }
    }
}
