/*
 * Shows a tabbed page of virtual-friend lists with a horizontal sub-tag row and a filter dialog,
 * all driven by a presenter. The presenter's subtitle response builds one
 * VirtualFriendListFragment per tab. It also builds a matching FilterPara in filterParaVals, so
 * `fragments`, `filterParaVals` and the pager share the same index. Refresh, load-more, sub-tag
 * clicks and dialog results each produce a FilterPara for the current tab and hand it to that
 * tab's fragment. The fragment reports back through the smart* callbacks. Filter selections and
 * the filter icon are saved per tab when the dialog closes and restored when the user switches
 * back to that tab.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dueeeke.videoplayer.util.PlayerUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.contract.GriefTreeHoleContract
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.bean.Option
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.TempFilterRecode
import com.ralteto.mobile.hhjz.ui.virtual.bean.ThirdTitle
import com.ralteto.mobile.hhjz.ui.virtual.comment.Gender
import com.ralteto.mobile.hhjz.ui.virtual.random_match.RandomMatchActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.TagAdapter
import luyao.util.ktx.ext.listener.onPageSelected
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Acts as the contract view for the presenter, receives the filter dialog's results, and listens
 * to each list fragment to finish the refresh and load-more states.
 */
class GriefTreeHoleActivity : MvpBaseActivity<GriefTreeHoleContract.IPresenter>(),
    GriefTreeHoleContract.IView, FilterDialog.ResultOfOptions,
    VirtualFriendListFragment.DataChangeListener {

    /**
     * Assigned once, from the first filter-list response. The dialog edits the `isSelected` flags
     * on these same option objects, and getSelectedOpyions reads them back.
     */
    private var filterOptionsWrapperList: ArrayList<FilterOptionsWrapper>? = null

    /**
     * Tab structure from the last subtitle response; its indexes line up with the pager pages.
     */
    private var subTitleGlb: SubtitleWrapper? = null
    private var type = 0
    private var posType = 0
    override fun getPresenterImpl(): GriefTreeHoleActivityPresenter {
        return GriefTreeHoleActivityPresenter()
    }

    override fun gotMessage(msg: String?) {
        ToastUtils.show(msg)
    }

    /**
     * Ends the refresh as failed; the message is not shown.
     */
    override fun gotFailRefresh(msg: String) {
        mRefreshLayout.finishRefresh(false)
    }

    /**
     * initTabIndicator appends to `fragments` and `filterParaVals` rather than replacing them; the
     * refresh is finished only after the tabs are built.
     */
    override fun gotSubtitle(subtitle: SubtitleWrapper) {
        subTitleGlb = subtitle
        initTabIndicator(subtitle)
        mRefreshLayout.finishRefresh(true)
    }

    override fun gotFilterList(
        model: FilterOptionsWrapperList
    ) {
        // Later responses are ignored so the user's selections are not reset; for example, a group
        // with options [A, B] starts with A selected.
        if (filterOptionsWrapperList == null) {
            model.lists.forEach { wrapper ->
                if (wrapper.options.isNotEmpty()) {
                    wrapper.options[0].isSelected = true
                }
            }
            filterOptionsWrapperList = model.lists
        }
    }

    /**
     * Assigned near the end of initView; every refresh and load-more completion callback goes
     * through it.
     */
    lateinit var mRefreshLayout: SmartRefreshLayout

    /**
     * Clears the no-more-data flag so load-more can trigger again.
     */
    override fun afterSmartInit() {
        mRefreshLayout.setNoMoreData(false)
    }

    private lateinit var tvSave: TextView
    private var tvLeft: TextView? = null
    private lateinit var viewpager: ViewPager
    private var magicIndicator: MagicIndicator? = null
    private lateinit var subTagAdapter: TagAdapter<ThirdTitle>
    private var cdRandomMatch: CardView? = null
    private var clTitle: ConstraintLayout? = null
    private var tvTitle: TextView? = null
    /**
     * One fragment per tab, in tab order; an entry is cast to VirtualFriendListFragment wherever
     * it is used.
     */
    val fragments: MutableList<BaseFragment> = arrayListOf()

    private var ivFilter: ImageView? = null

    /**
     * Shown as the title and used by initTabIndicator to pick the first tab.
     */
    private var typeName: String = ""

    override fun initView() {
        clTitle = findViewById(R.id.cl_title_bar)
        viewpager = findViewById(R.id.view_pager)
        magicIndicator = findViewById(R.id.magic_indicator)
        cdRandomMatch = findViewById(R.id.cd_random_match)
        tvTitle = findViewById(R.id.tv_title)
        tvLeft = findViewById(R.id.tv_left)
        tvSave = findViewById(R.id.tv_save)
        tvSave.visibility = View.GONE
        ivFilter = findViewById(R.id.iv_filter)
        // Position type and type come from the extras written by startActivity, with 0 and
        // Gender.defaultType() as fallbacks.
        posType = intent.getIntExtra(Gender.posTypeKey(), 0)
        type = intent.getIntExtra(Gender.typeKey(), Gender.defaultType())
        typeName = intent.getStringExtra(Gender.typeNameKey()) ?: ""
        tvTitle?.text = typeName

        // The sub-tag list scrolls horizontally and uses the lazily created gameAdapter.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rl_tree_games_tag)!!.layoutManager = manager
        findViewById<RecyclerView>(R.id.rl_tree_games_tag)!!.adapter = gameAdapter

        // Sets the pager height to the display height in pixels; on a 1080x2340 screen the pager
        // becomes 2340 px tall.
        val wm = PlayerUtils.getWindowManager(this)
        val display = wm.defaultDisplay
        val displaySize = Point()
        display.getSize(displaySize)
        val params = viewpager.layoutParams
        params.height = displaySize.y
        viewpager.layoutParams = params

        // Listeners are attached and both requests are sent before mRefreshLayout is assigned
        // below.
        initListener(type, posType)
        presenter.requestSubtitle(Gender.subtitleRequestType())
        presenter.requestFilterList(Gender.filterRequestType())

        mRefreshLayout = findViewById(R.id.smartRefreshLayout) as SmartRefreshLayout
        mRefreshLayout.setRefreshHeader(com.scwang.smart.refresh.header.ClassicsHeader(this))
        val footer = com.scwang.smart.refresh.footer.ClassicsFooter(this)
        footer.setBackground(resources.getDrawable(R.color.white_bg))
        mRefreshLayout.setRefreshFooter(footer)
        // When tabs exist, re-applying the current tab's FilterPara makes its fragment reload.
        // Before tabs exist, the subtitle request is resent, and gotSubtitle then finishes the
        // refresh.
        mRefreshLayout.setOnRefreshListener {
            if (fragments.size > viewpager.currentItem && filterParaVals.size > viewpager.currentItem) {
                filterParaVals[viewpager.currentItem]?.let {
                    (fragments[viewpager.currentItem] as VirtualFriendListFragment).setFilterPara(it)
                }
            } else {
                presenter.requestSubtitle(Gender.subtitleRequestType())
            }
        }

        // Load-more is forwarded only when the current tab has a fragment; otherwise it ends at
        // once as failed.
        mRefreshLayout.setOnLoadMoreListener {
            if (fragments.size > viewpager.currentItem && filterParaVals.size > viewpager.currentItem) {
                filterParaVals[viewpager.currentItem]?.let {
                    (fragments[viewpager.currentItem] as VirtualFriendListFragment).loadMoreData()
                }
            } else {
                mRefreshLayout.finishLoadMore(false)
            }
        }
    }

    private fun initListener(type: Int, posType: Int) {
        // Opens random matching, then logs one statistics event chosen by posType; posTypeAll and
        // any unmatched value log nothing.
        cdRandomMatch?.setOnClickListener {
            RandomMatchActivity.startActivity(this, type, typeName)
            // 统计随机陪伴的点击
            when {
                posType == Gender.posTypeAll() -> {
                }
                posType == Gender.posTypeAnime() -> {
                    StatisticsHelper.trackEvent(576)
                }
                posType == Gender.posTypeGame() -> {
                    StatisticsHelper.trackEvent(578)
                }
                posType == Gender.posTypeTreeHole() -> {
                    StatisticsHelper.trackEvent(580)
                }
            }
        }
        tvLeft?.setOnClickListener {
            finish()
        }

        ivFilter?.setOnClickListener {
            showFilterDialog()
        }

        // Every page change restores that tab's filter state, icon and sub-tags.
        viewpager.onPageSelected { onTabPageSelected(it) }
    }

    /**
     * Reapplies the option selection saved for this page onto the shared filter list, so the
     * dialog shows this tab's choices. If none was saved, the saved list passed is null.
     */
    private fun onTabPageSelected(pageIndex: Int) {
            val tempList = filterStateMap[pageIndex]
            filterOptionsWrapperList?.let { lists ->
                resetState(tempList, lists)
            }

            // Shows the icon saved when this tab's dialog last closed, or the gray icon if none.
            findViewById<ImageView>(R.id.iv_filter)!!.setImageDrawable(
                filterIconChangeMap[pageIndex] ?: resources.getDrawable(
                    R.drawable.icon_cafe_guest_filter_gray
                )
            )

            // The sub-tags belong to this page; if none is marked, the first is selected so one is
            // always highlighted.
            val list = subTitleGlb?.subtitle?.get(pageIndex)?.subtitle
            if (list?.isNotEmpty() == true) {
                findViewById<RecyclerView>(R.id.rl_tree_games_tag)!!.visibility = View.VISIBLE
                if (list.none { sub -> sub.isSelected }) {
                    list[0].isSelected = true
                }
                gameAdapter.setNewData(list)
                // The click handler is replaced on each page selection and captures this page's
                // `list` and `pageIndex`.
                gameAdapter.setOnItemChildClickListener { adapter, view, position ->
                    var choosePosition = -1
                    // Clears every selected item except the clicked one. If the clicked item is
                    // already selected, the block exits with choosePosition equal to position, so
                    // nothing changes below.
                    run chooseBlock@{
                        list.forEachIndexed { index, sub ->
                            if (sub.isSelected) {
                                choosePosition = index
                                if (choosePosition == position) {
                                    return@chooseBlock
                                }
                                sub.isSelected = false
                                gameAdapter.notifyItemChanged(choosePosition)
                            }
                        }
                    }
                    // Example: item 2 is selected and item 0 is clicked. Item 2 is cleared and
                    // choosePosition is 2, so item 0 is selected and its sub value becomes the
                    // tab's sub_kind.
                    if (list.size > position && choosePosition != position) {
                        list[position].isSelected = true
                        gameAdapter.notifyItemChanged(position)
                        filterParaVals[pageIndex].sub_kind = list[position].sub
                        (fragments[pageIndex] as VirtualFriendListFragment).setFilterPara(filterParaVals[pageIndex])
                    }
                }
            } else {
                // Without sub-tags the row is hidden and sub_kind falls back to 0.
                findViewById<RecyclerView>(R.id.rl_tree_games_tag)!!.visibility = View.GONE
                filterParaVals[pageIndex].sub_kind = 0
            }
    }


    /**
     * Created on first access, which is in initView when the RecyclerView's adapter is set.
     */
    private val gameAdapter by lazy {
        VirtualFriendIndexGameListAdapter()
    }

    override fun mainLogic() {
    }

    /**
     * Builds the tab strip, then the per-tab FilterPara and fragment lists, then selects the first
     * tab.
     */
    private fun initTabIndicator(tabList: SubtitleWrapper) {
        val list = tabList.subtitle
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            // Tapping a title switches pages and re-enables load-more for the new tab.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = StyledTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#BCC1CC")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#262a33")
                colorTransitionPagerTitleView.setSelectedTextBold(true)
                colorTransitionPagerTitleView.setNormalTextBold(false)
                colorTransitionPagerTitleView.text = list[index].title
                colorTransitionPagerTitleView.textSize = 17f
                colorTransitionPagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                    mRefreshLayout.setNoMoreData(false)
                }
                return colorTransitionPagerTitleView
            }

            // Draws a fixed 30dp x 5dp rounded line, whatever the title width.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(5.0f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(30.0f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(1.5f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(
                    Color.parseColor("#FFC654")
                )
                return indicator
            }
        }
        commonNavigator.setScrollPivotX(0.8f)
        commonNavigator.isAdjustMode = false
        commonNavigator.leftPadding = DensityUtils.dp2px(18f)
        magicIndicator?.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewpager)

        // Each tab starts with a FilterPara that uses its kind both as the kind and as the
        // subtitle, and passes 0 as the second constructor argument.
        list.forEach { subtitle ->
            val para = FilterPara(subtitle.kind, 0, subtitle.kind, subtitle.title)
            filterParaVals.add(para)
            val fragment = VirtualFriendListFragment.newInstance(posType, para)
            fragment.listener = this
            fragments.add(fragment)
        }

        val pagerAdapter = RecommendFragmentAdapter(supportFragmentManager, fragments)
        viewpager.adapter = pagerAdapter
        // Picks the tab whose title equals typeName. Otherwise, for "聊天陪伴" it picks "虚拟女友" when
        // the user's gender text is "男" and "虚拟男友" for any other value. Any other unmatched
        // typeName falls back to index 1.
        try {
            var currentIdx = list.indexOfFirst { sub -> sub.title == typeName }
            if (currentIdx < 0) {
                currentIdx = if (typeName == "聊天陪伴") {
                    val target = if (CurrentUser.getGenderText() == "男") "虚拟女友" else "虚拟男友"
                    list.indexOfFirst { subtitle -> subtitle.title == target }
                } else {
                    1
                }
            }
            // Keeps every fragment alive; with 4 tabs the limit is 3.
            viewpager.offscreenPageLimit = fragments.size - 1
            viewpager.setCurrentItem(currentIdx)
            // ViewPager dispatches onPageSelected only when the item changes, so landing on page 0
            // needs a manual call.
            if (viewpager.currentItem == 0 && fragments.isNotEmpty()) onTabPageSelected(0)
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Writes the three extras that initView reads back.
         */
        fun startActivity(context: Context, pos: Int, type: Int, typeName: String) {
            val intent = Intent(context, GriefTreeHoleActivity::class.java)
            intent.putExtra(Gender.typeKey(), type)
            intent.putExtra(Gender.posTypeKey(), pos)
            intent.putExtra(Gender.typeNameKey(), typeName)
            context.startActivity(intent)
        }

    }

    /**
     * In multiple mode, joins the kids of the selected options with commas, so selected kids 3 and
     * 5 give "3,5". In single mode, returns the one selected kid; when the selection count is not
     * exactly 1, it returns the first option's kid.
     */
    private fun getOptionsVal(mul: Boolean, options: ArrayList<Option>): String {
        return if (mul) {
            var tempVal = ""
            options.filter { it.isSelected }.forEach {
                tempVal += it.kid
                tempVal += ","
            }
            if (tempVal.isNotEmpty() && tempVal.endsWith(",")) {
                tempVal = tempVal.substring(0, tempVal.length - 1)
            }
            tempVal
        } else {
            val selected = options.filter { op -> op.isSelected }
            if (selected.size == 1) selected[0].kid else options[0].kid
        }
    }

    /**
     * The FilterPara in use for each tab, indexed like `fragments`.
     */
    private val filterParaVals = ArrayList<FilterPara>()

    /**
     * Runs when the dialog reports its selection. It builds a fresh FilterPara for the current tab
     * from every recognized option group. Age, gender and status are parsed to Int, while the
     * other groups stay strings.
     */
    override fun getSelectedOpyions() {
        if (subTitleGlb != null) {
            val filterPara = FilterPara(type)
            filterPara.kind = subTitleGlb!!.subtitle[viewpager.currentItem].kind
            filterPara.subtitle = subTitleGlb!!.subtitle[viewpager.currentItem].kind
            filterPara.subtitleStr = subTitleGlb!!.subtitle[viewpager.currentItem].title
            var noFilterChecking = true
            filterOptionsWrapperList?.forEach { op ->
                when (op.type) {
                    "" -> {
                    }
                    "年龄" -> {
                        filterPara.years = getOptionsVal(op.multiple, op.options).toInt()
                        if (!FilterDialog.isDefault(filterPara.years)) noFilterChecking = false
                    }
                    "性别" -> {
                        filterPara.gender = getOptionsVal(op.multiple, op.options).toInt()
                        if (!FilterDialog.isDefault(filterPara.gender)) noFilterChecking = false
                    }
                    "状态" -> {
                        filterPara.is_online = getOptionsVal(op.multiple, op.options).toInt()
                        if (!FilterDialog.isDefault(filterPara.is_online)) noFilterChecking = false
                    }
                    "星座" -> {
                        filterPara.constellation = getOptionsVal(op.multiple, op.options)
                        if (!FilterDialog.isDefault(filterPara.constellation)) noFilterChecking =
                            false
                    }
                    "类型" -> {
                        filterPara.tags = getOptionsVal(op.multiple, op.options)
                        if (!FilterDialog.isDefault(filterPara.tags)) noFilterChecking = false
                    }
                    "等级" -> {
                        filterPara.level = getOptionsVal(op.multiple, op.options)
                        if (!FilterDialog.isDefault(filterPara.level)) noFilterChecking = false
                    }
                }
                // noFilterChecking only ever flips to false, so after the last group the icon is
                // gold if any group is non-default and gray otherwise.
                if (noFilterChecking) {
                    findViewById<ImageView>(R.id.iv_filter)!!.setImageResource(R.drawable.icon_cafe_guest_filter_gray)
                } else {
                    findViewById<ImageView>(R.id.iv_filter)!!.setImageResource(R.drawable.icon_filter_gold)
                }
            }
            // The same object is stored, so the sub_kind assigned below also appears in
            // filterParaVals.
            if (filterParaVals.size > viewpager.currentItem) {
                filterParaVals[viewpager.currentItem] = filterPara
            }

            // Keeps the tab's selected sub-tag in the new filter, or 0 when none is selected.
            val sub = subTitleGlb?.subtitle?.get(viewpager.currentItem)?.subtitle
            if (sub != null && sub.isNotEmpty()) {
                filterPara.sub_kind = sub.find { sbt -> sbt.isSelected }?.sub ?: 0
            }

            (fragments[viewpager.currentItem] as VirtualFriendListFragment).setFilterPara(filterPara)
        }
    }

    /**
     * A single dialog instance is reused for every tab.
     */
    private val filterDialog by lazy {
        FilterDialog(this)
    }

    /**
     * Does nothing after destruction. An already-showing dialog is dismissed first, then the
     * shared option list is passed so the dialog edits the same objects.
     */
    private fun showFilterDialog() {
        if (isDestroyed) return
        if (filterDialog.dialog?.isShowing == true) {
            filterDialog.dialog?.dismiss()
        }
        filterDialog.updateFilters(filterOptionsWrapperList)
        filterDialog.show(supportFragmentManager, "filterDialog")
    }

    override fun getResId(): Int {
        return R.layout.virtual_activity_grief_tree_hole
    }

    override fun getViewImpl(): MvpView<*> {
        return this
    }

    /**
     * filterDialog 结果集, 关闭时要保存并还原
     */
    private val filterStateMap = HashMap<Int, ArrayList<TempFilterRecode>>()

    // 切换tab页面的时候图片是会保留，所以单独处理下
    private val filterIconChangeMap = HashMap<Int, Drawable>()

    /**
     * Saves a snapshot of the selections and the current icon under the current page, for
     * onTabPageSelected to restore.
     */
    override fun afterDismissSaveFilterState(wrapper: ArrayList<FilterOptionsWrapper>) {
        filterStateMap[viewpager.currentItem] = saveState(wrapper)
        filterIconChangeMap[viewpager.currentItem] =
            findViewById<ImageView>(R.id.iv_filter)!!.drawable
    }

    /**
     * Called by the fragment once its refresh finishes.
     */
    override fun smartRefreshComplete(succ: Boolean) {
        mRefreshLayout.finishRefresh(succ)
    }

    /**
     * Called by the fragment once a page load finishes.
     */
    override fun smartLoadMoreComplete(succ: Boolean) {
        mRefreshLayout.finishLoadMore(succ)
    }

    /**
     * Marks the end of data; load-more stays disabled until setNoMoreData(false) runs again.
     */
    override fun smartLoadMoreEnd() {
        mRefreshLayout.finishLoadMoreWithNoMoreData()
    }
}
