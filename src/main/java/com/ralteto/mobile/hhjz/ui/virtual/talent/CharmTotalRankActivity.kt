/*
 * Shows a charm ranking and an honorable ranking on one screen, with three pages for week, month
 * and all time that both rankings share. At start the view model requests both lists under one
 * loading dialog. Each observer caches its wrapper, and it fills the three shared fragments only
 * when its ranking is the one currently selected. tagClicked switches rankings: it rebinds the
 * bottom button to that ranking's H5 link and refills the fragments from the cache. tagIdx is the
 * shared state that decides which ranking the observers, the page listener and the button act on.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.WidgetTitleTagsSwitch
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.login.bean.TotalCharmRankWrapper
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.ui.virtual.bean.HonorableWrapper
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.TalentRankViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import kotlinx.android.synthetic.main.activity_total_charm_rank.*
import luyao.util.ktx.ext.listener.onPageSelected
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 魅力总榜与尊贵总榜共用的页面, 按 [TAG_IDX] 区分.
 */
class CharmTotalRankActivity : BaseActivity(), WidgetTitleTagsSwitch.IClickCallback {

    companion object {
        /**
         * 0=魅力.1=尊贵榜
         */
        const val TAG_IDX = "TAG_IDX"

        /**
         * Opens the screen with the ranking index stored under TAG_IDX, so the default of 0 opens
         * the charm ranking.
         */
        fun startActivity(context: Context, tagIdx: Int = 0) {
            var intent = Intent(context, CharmTotalRankActivity::class.java)
            intent.putExtra(TAG_IDX, tagIdx)
            context.startActivity(intent)
        }
    }

    /**
     * Read from the intent in mainLogic, and afterwards changed only by tagClicked.
     */
    private var tagIdx = 0//0=魅力.1=尊贵榜

    /**
     * The same three fragments serve both rankings, and showCharmRank and showHonorRank overwrite
     * their lists in place instead of keeping a separate set of fragments for each ranking.
     */
    private val weekCharmRankFragment: CharmSubRankFragment by lazy {
        CharmSubRankFragment.newInstance()
    }
    private val monthCharmRankFragment: CharmSubRankFragment by lazy {
        CharmSubRankFragment.newInstance()
    }
    private val allCharmRankFragment: CharmSubRankFragment by lazy {
        CharmSubRankFragment.newInstance()
    }
    private val talentRankViewModel: TalentRankViewModel by lazy {
        TalentRankViewModel()
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog()
    }
    /**
     * Holds the last result of each load so tagClicked can redraw a ranking without another
     * request; each stays null until its observer fires.
     */
    private var honorData: HonorableWrapper? = null //尊贵榜数据
    private var charmData: TotalCharmRankWrapper? = null//魅力榜数据
    override fun getResId() = R.layout.activity_total_charm_rank

    override fun mainLogic() {
        wtsTags.clickCallback = this
        initMagicIndicator()

        // The page listener reads tagIdx when a page is selected, not when it is registered, so
        // setting it after initMagicIndicator still routes page events to the right ranking.
        tagIdx = intent.getIntExtra(TAG_IDX, 0)
        // Both loads start together under a single dialog, and whichever result comes back first
        // closes it.
        loadingDialog.show(supportFragmentManager, "loading")
        talentRankViewModel.loadHonorableRankList()
        talentRankViewModel.loadTotalCharmRank()
    }

    override fun initView() {
        // Results from the view model always pass through applyHonorData and applyCharmData, which
        // cache them and decide whether to draw them.
        talentRankViewModel.honorableRankList.observe(this) {
            applyHonorData(it)
        }
        talentRankViewModel.totalCharmRankList.observe(this) {
            applyCharmData(it)
        }
    }

    /**
     * These hold the last page picked on each ranking, and showCharmRank and showHonorRank restore
     * them. For example, if the user views page 2 on charm, switches to honor and then switches
     * back, the charm ranking opens on page 2 again.
     */
    private var meiliIndex = 0
    private var zunguiIndex = 0

    private fun initMagicIndicator() {
        val data = arrayListOf(
            "周榜",
            "月榜",
            "总榜",
        )
        if (data.isEmpty()) {
            return
        }
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles evenly across the indicator's width instead of
        // letting it scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.scrollPivotX = 0.8f//设置滚动中心点为某个倍数x
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 2
                linePagerIndicator.lineHeight = DensityUtil.dpToPxApp(0f).toFloat()
                linePagerIndicator.lineWidth = DensityUtil.dpToPxApp(16f).toFloat()
                linePagerIndicator.roundRadius = DensityUtil.dpToPxApp(2f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.parseColor("#ffffff"))
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = StyledTitleView(context)
                titleView.normalColor = Color.parseColor("#FEE5CE")
                titleView.selectedColor = Color.parseColor("#FFFFFF")
                titleView.setSelectedTextBold(true)
                titleView.setNormalTextBold(false)
                titleView.text = data[index]
                titleView.setTextSize(15f)
                // A title click only moves the pager, and the binding below then carries the
                // selection back to the indicator.
                titleView.setOnClickListener { selectPage(index, it) }
                return titleView
            }

            private fun selectPage(index: Int, view: View) {
                viewPager.currentItem = index
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards ViewPager scroll and selection events to the indicator, so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        val fgList = mutableListOf<BaseFragment>()
        fgList.add(weekCharmRankFragment)
        fgList.add(monthCharmRankFragment)
        fgList.add(allCharmRankFragment)
        val adapter = RecommendFragmentAdapter(supportFragmentManager, fgList)
        viewPager.adapter = adapter
        // With three fragments this gives a limit of 2, so the pager keeps every page it has
        // created instead of dropping the ones beside the current page.
        viewPager.offscreenPageLimit = fgList.size - 1
        viewPager.currentItem = 0
        // First records the page for the selected ranking, then sends a tracking event only for
        // pages 1 and 2. Each ranking uses its own event ids, and page 0 sends nothing.
        viewPager.onPageSelected {
            if (tagIdx == 0) {
                meiliIndex = it
            } else {
                zunguiIndex = it
            }
            if (tagIdx == 0) {
                when (it) {
                    1 -> {
                        StatisticsHelper.trackEvent(650)
                    }
                    2 -> {
                        StatisticsHelper.trackEvent(651)
                    }
                }
            } else if (tagIdx == 1) {
                when (it) {
                    1 -> {
                        StatisticsHelper.trackEvent(652)
                    }
                    2 -> {
                        StatisticsHelper.trackEvent(653)
                    }
                }
            }
        }
    }

    /**
     * 尊贵榜单
     */
    private fun applyHonorData(honorableWrapper: HonorableWrapper) {
        // Rebinds the button when this data arrives while the honor board is selected.
        if (tagIdx != 0) {
            ViewClickUtils.click(tv_commit) {
                IntentHelper.handleScheme(this, honorableWrapper.honorableH5)
            }
        }
        // The wrapper is cached whichever ranking is selected, so a later tagClicked can show it.
        honorData = honorableWrapper
        if (tagIdx == 1) {
            showHonorRank(honorData)
        }
        // The check stops a second dismiss when the other list has already closed the dialog.
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * 魅力榜单
     */
    private fun applyCharmData(totalCharmRankWrapper: TotalCharmRankWrapper) {
        // The button is bound to the charm link only if the charm ranking is selected when this
        // data arrives.
        if (tagIdx == 0) {
            ViewClickUtils.click(tv_commit) {
                IntentHelper.handleScheme(this, totalCharmRankWrapper.charmH5)
            }
        }
        charmData = totalCharmRankWrapper
        // Drawn only while charm is selected, because drawing would replace the honorable lists in
        // the shared fragments.
        if (tagIdx == 0) {
            showCharmRank(charmData)
        }
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * A null wrapper leaves the fragments and the page unchanged, so they keep whatever lists were
     * set last.
     */
    private fun showCharmRank(charmRankWrapper: TotalCharmRankWrapper?) {
        if (charmRankWrapper != null) {
            //魅力榜:周榜，月榜，总榜
            weekCharmRankFragment.setMeiLiData(charmRankWrapper.weekList)
            monthCharmRankFragment.setMeiLiData(charmRankWrapper.monthList)
            allCharmRankFragment.setMeiLiData(charmRankWrapper.list)
            // Moves back to the page last viewed on the charm ranking after the three lists are
            // set.
            viewPager.currentItem = meiliIndex
        }
    }

    private fun showHonorRank(honorableWrapper: HonorableWrapper?) {
        if (honorableWrapper != null) {
            //尊贵榜:周榜，月榜，总榜
            weekCharmRankFragment.setZunGuiData(honorableWrapper.weekList)
            monthCharmRankFragment.setZunGuiData(honorableWrapper.monthLIst)
            allCharmRankFragment.setZunGuiData(honorableWrapper.list)
            // Moves back to the page last viewed on the honorable ranking.
            viewPager.currentItem = zunguiIndex
        }
    }

    /**
     * Called by wtsTags. Index 0 selects charm and any other value selects honorable. The click
     * handler reads the cached link when the button is tapped, and it shows a toast when that link
     * is null or blank.
     */
    override fun tagClicked(index: Int) {
        tagIdx = index
        if (tagIdx == 0) {
            ViewClickUtils.click(tv_commit) {
                if (charmData?.charmH5.isNullOrBlank()) {
                    ToastUtils.show("暂无链接。")
                } else {
                    IntentHelper.handleScheme(
                        this,
                        charmData?.charmH5
                    )
                }
            }
            // If charmData is still null here, the fragments keep their current lists until the
            // charm observer delivers data.
            showCharmRank(charmData)
        } else {
            ViewClickUtils.click(tv_commit) {
                if (honorData?.honorableH5.isNullOrBlank()) {
                    ToastUtils.show("暂无链接。")
                } else {
                    IntentHelper.handleScheme(
                        this,
                        honorData?.honorableH5
                    )
                }
            }
            // Redraws from the cached honorable data, and this does nothing while the data is
            // still null.
            showHonorRank(honorData)
        }
    }
}
