/*
 * Builds a guest-facing cafe screen that pulls index info, the top live-room list and filter
 * options from CafeViewModel, then rebuilds a tab pager with one VirtualFriendListIndexFragment
 * per tab. The observers of the view model feed the banner, the staff-apply button, the horizontal
 * live-room list and the filter data, and pull-to-refresh asks for the same data again. Filter
 * choices made in FilterDialog are kept per pager index in three maps and restored when a page is
 * selected. The FilterPara built from the chosen options is pushed to the current tab's fragment.
 * EventBus events are registered in initView and unregistered in onDestroy; they remove finished
 * live rooms or trigger a new index request.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DismissAngelEvent
import com.ralteto.mobile.hhjz.event.RecommendSettingChangedEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.common.widget.NestedScrollingParent2Layout
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader
import com.ralteto.mobile.hhjz.ui.live.adapter.AudioLiveRoomTopInGuestAdapter
import com.ralteto.mobile.hhjz.ui.live.bean.AudioLiveEvent
import com.ralteto.mobile.hhjz.ui.live.bean.CafeTopLiveWrapper
import com.ralteto.mobile.hhjz.ui.live.bean.CafeTopLiveWrapperItem
import com.ralteto.mobile.hhjz.ui.live.bean.HostLiveState
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassifyV2
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.bean.Leaderboard
import com.ralteto.mobile.hhjz.ui.virtual.bean.Option
import com.ralteto.mobile.hhjz.ui.virtual.bean.Tabs
import com.ralteto.mobile.hhjz.ui.virtual.bean.TempFilterRecode
import com.ralteto.mobile.hhjz.ui.virtual.bean.ThirdTitle
import com.ralteto.mobile.hhjz.ui.virtual.comment.Gender
import com.ralteto.mobile.hhjz.ui.virtual.grief.FilterDialog
import com.ralteto.mobile.hhjz.ui.virtual.grief.VirtualFriendListIndexFragment
import com.ralteto.mobile.hhjz.ui.virtual.grief.resetState
import com.ralteto.mobile.hhjz.ui.virtual.grief.saveState
import com.ralteto.mobile.hhjz.ui.virtual.talent.CharmTotalRankActivity
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.virtual_fragment_cafe_guest.*
import app.crypto.changeVisible
import luyao.util.ktx.ext.listener.onPageSelected
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe

class CafeGuestFragment : BaseFragment(), FilterDialog.ResultOfOptions, VirtualFriendListIndexFragment.DataChangeListener, NestedScrollingParent2Layout.INestedScrolling {

    /**
     * Time in milliseconds of the last accepted live-room click; starting at 0 lets the first
     * click through the 2000 ms throttle.
     */
    private var lastClickTime = 0L
    lateinit var mRefreshLayout: SwipeRefreshLayout
    lateinit var mNestedScrollView: NestedScrollingParent2Layout
    lateinit var viewpager: ViewPager
    lateinit var magicIndicator: MagicIndicator

    /**
     * Tabs from the latest index info, in pager order, so a pager position indexes straight into
     * this list.
     */
    private var subTitleGlb: List<Tabs>? = null

    private var indexInfo: CafeClassifyV2? = null

    /**
     * Filter groups shared by every tab; each tab's selections are written onto this one list by
     * resetState when its page is selected.
     */
    private var filterOptionsWrapperList: ArrayList<FilterOptionsWrapper>? = null

    private val topLives = ArrayList<CafeTopLiveWrapperItem>()

    /**
     * One FilterPara per tab, kept parallel to fragments and rebuilt in initTabIndicator.
     */
    private var filterParaVals = arrayListOf<FilterPara>()

    val fragments: MutableList<BaseFragment> = arrayListOf()

    private val filterDialog: FilterDialog by lazy { FilterDialog(this@CafeGuestFragment) }

    /**
     * The three maps are keyed by pager index and hold the saved filter selections, icon and text
     * colour of each tab's filter button.
     */
    private val filterStateMap = HashMap<Int, ArrayList<TempFilterRecode>>()
    private val filterIconChangeMap = HashMap<Int, Drawable>()
    private val filterColorMap = HashMap<Int, Int>()

    private var tagIndexHelper = ScrollExposureHelper.getInstance().setType("tag_index")

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    /**
     * Permissions requested after the overlay check in the staff-apply flow.
     */
    private val permissionGroup = arrayOf(Manifest.permission.CAMERA)

    /**
     * True until the first index result arrives, so a banner-less first load gets a different
     * banner state than later loads.
     */
    private var isFirst = true

    companion object {
        fun newInstance() =
            CafeGuestFragment().apply {
                arguments = Bundle()
            }
    }

    private val liveRoomTopAdapter: AudioLiveRoomTopInGuestAdapter by lazy {
        AudioLiveRoomTopInGuestAdapter()
    }

    val bannerLoader: BannerLoader by lazy {
        // Dereferences banner_guest on first access, so setBanner checks that view for null before
        // touching this property.
        BannerLoader.create(banner_guest!!, mActivity)
    }

    /**
     * Tab restored after the pager is rebuilt; it starts at 1 and is reset to 0 when fewer tabs
     * come back, e.g. one tab makes 1 >= 1 and selects tab 0.
     */
    private var lastViewPagerIndex: Int = 1

    /**
     * Scoped to this fragment, so its data lives as long as this fragment's ViewModelStore.
     */
    private val cafeViewModel: CafeViewModel by lazy { ViewModelProvider(this).get(CafeViewModel::class.java) }

    /**
     * Shared with the parent fragment's scope; it stays null when this fragment has no parent
     * fragment, and then the clerk click does nothing.
     */
    private val imCompanyViewModel: ImCompanyViewModel? by lazy {
        parentFragment?.let {
            ViewModelProvider(
                it
            )[ImCompanyViewModel::class.java]
        }
    }

    override fun getResId(): Int = R.layout.virtual_fragment_cafe_guest

    @Subscribe
    fun dismissAngelEvent(event: DismissAngelEvent) {
        // Reloads the index info, which rebuilds the tabs and staff button through the
        // indexOfCafeInfoV2 observer.
        cafeViewModel.requestIndexOfCafeInfoV2()
    }

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)

        // The click on this button is a no-op here; onIndexInfoLoaded sets its text, visibility
        // and real click handler once index info arrives.
        view.findViewById<AppCompatTextView>(R.id.tv_staff_apply)!!.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_title)!!.text = "语C陪伴"

        val hideBtn = OnlineConfig.getInstance().isCaferoomRankShown
        view.findViewById<TextView>(R.id.tv_left)!!.changeVisible(hideBtn)

        val drawableLeft = ContextCompat.getDrawable(requireContext(), R.drawable.ic_total_rank)!!
        drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
        view.findViewById<TextView>(R.id.tv_left)!!.setCompoundDrawables(drawableLeft, null, null, null)

        view.findViewById<AppCompatTextView>(R.id.tv_staff_apply)!!.text = getString(com.nex3z.flowlayout2.R.string.cafe_staff_apply)
        view.findViewById<AppCompatTextView>(R.id.tv_staff_apply)!!.click { }

        view.findViewById<ShadowLayout>(R.id.sd_search_parent)!!.visibility = View.VISIBLE
        adjustTitleHeight()

        // The pager and indicator must be assigned before initListener, which attaches a page
        // listener to the pager.
        viewpager = view.findViewById(R.id.view_pager)
        magicIndicator = view.findViewById(R.id.magic_indicator)

        initListener()

        mRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        mRefreshLayout.isRefreshing = false
        mRefreshLayout.setColorSchemeResources(R.color.normal_yellow)

        mNestedScrollView = view.findViewById(R.id.nestedScrollView)
        mNestedScrollView.setNestedScrollingListener(this)

        // The three requests answer through LiveData; index and failure results are observed just
        // below, the live list and filter options in mainLogic.
        cafeViewModel.loadLiveList()
        cafeViewModel.requestIndexOfCafeInfoV2()
        cafeViewModel.requestFiltersList(Gender.filterType)

        cafeViewModel.cafeViewFailData.observe(this) {
            onRefreshError(it)
        }
        cafeViewModel.indexOfCafeInfoV2.observe(this) {
            it?.let { results -> onIndexInfoLoaded(results) }
        }
    }

    @Subscribe
    fun liveEventProcess(event: AudioLiveEvent) {
        // Type 1 with a non-blank channel removes every top live room on that channel.
        if (event.type == 1 && !event.channel.isBlank()) {
            // Walking backwards keeps the indices of unvisited items valid while items are removed
            // and each removal is notified at its own position.
            for (i in topLives.indices.reversed()) {
                if (topLives[i].channelName == event.channel) {
                    topLives.removeAt(i)
                    liveRoomTopAdapter.notifyItemRemoved(i)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun recommendSettingChangedEvent(event: RecommendSettingChangedEvent) {
        if (event.isYuC) {
            cafeViewModel.requestIndexOfCafeInfoV2()
        }
    }

    // Dialog消失的时候保存状态
    override fun afterDismissSaveFilterState(temp: ArrayList<FilterOptionsWrapper>) {
        // Saved under the current pager index so onPageSelected can restore these selections, the
        // icon and the colour when this tab is shown again.
        filterStateMap[viewpager.currentItem] = saveState(temp)
        filterIconChangeMap[viewpager.currentItem] = iv_filter.compoundDrawables[0]
        filterColorMap[viewpager.currentItem] = iv_filter.currentTextColor
    }

    override fun mainLogic() {
        cafeViewModel.hostLiveState.observe(this) {
            handleHostLiveState(it)
        }
        cafeViewModel.liveList.observe(this) {
            handleLiveWrapper(it)
        }
        cafeViewModel.filtersListData.observe(this) {
            handleFilterOptions(it)
        }
        // Reports clerk behaviour "1" once the observers are in place.
        cafeViewModel.sentClerkBehavior("1")

        mRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    private fun handleHostLiveState(state: HostLiveState?) {
        // 判断是否是自己的群聊
        val item = liveRoomTopAdapter.data[state!!.pos] as CafeTopLiveWrapperItem
        // When a live room is reported as live and its liveId differs from the clicked item's,
        // entry is refused with a toast.
        if (state.liveStatus == 1) {
            // 在直播；
            if (state.liveId != item.liveId) {
                ToastUtils.show("你的群聊房未关闭，无法进入别人的群聊房哦")
            }
        } else {
            Log.e("######", " item.channelName ${item.channelName}")
        }
    }

    private fun handleLiveWrapper(liveWrapper: CafeTopLiveWrapper?) {
        liveWrapper?.let { wrapper -> initLiveRoomRecycler(rootView, wrapper) }
    }

    private fun handleFilterOptions(optionsList: FilterOptionsWrapperList?) {
        // Only the first non-null result is adopted; later results are ignored while
        // filterOptionsWrapperList is set.
        if (optionsList != null && filterOptionsWrapperList == null) {
            optionsList.lists.forEach { filterOptionsWrapper ->
                if (filterOptionsWrapper.options.isNotEmpty()) {
                    // Pre-selects the first option of each group as its default, which
                    // getSelectedOptions also falls back to in single-choice groups.
                    filterOptionsWrapper.options[0].isSelected = true
                }
            }
            filterOptionsWrapperList = optionsList.lists
        }
    }

    /**
     * Reloads the live list and the index info; the index result stops the spinner through
     * onIndexInfoLoaded, a failure through onRefreshError.
     */
    private fun onRefreshRequested() {
        cafeViewModel.loadLiveList()
        if (fragments.size > viewpager.currentItem && filterParaVals.size > viewpager.currentItem) {
            cafeViewModel.requestIndexOfCafeInfoV2()
        } else {
            cafeViewModel.requestIndexOfCafeInfoV2()
        }
    }

    /**
     * Builds a FilterPara for the current tab from the shared filter groups, colours the filter
     * button by whether any group left its default, and hands the result to that tab's fragment.
     */
    override fun getSelectedOpyions() {
        subTitleGlb?.let {
            val para = FilterPara(Gender.defaultKind)
            para.kind = it[viewpager.currentItem].kind
            para.subtitle = it[viewpager.currentItem].kind
            para.subtitleStr = it[viewpager.currentItem].title
            filterOptionsWrapperList?.let { list ->
                var allDefault = 1
                for (i in list) {
                    // The group type string decides which FilterPara field gets the selection;
                    // types not listed here are ignored.
                    when (i.type) {
                        "年龄" -> {
                            para.years = getSelectedOptions(i.multiple, i.options).toInt()
                            if (!FilterDialog.isDefault(para.years)) allDefault = 0
                        }
                        "等级" -> {
                            para.level = getSelectedOptions(i.multiple, i.options)
                            if (!FilterDialog.isDefault(para.level)) allDefault = 0
                        }
                        "星座" -> {
                            para.constellation = getSelectedOptions(i.multiple, i.options)
                            if (!FilterDialog.isDefault(para.constellation)) allDefault = 0
                        }
                        "类型" -> {
                            para.tags = getSelectedOptions(i.multiple, i.options)
                            if (!FilterDialog.isDefault(para.tags)) allDefault = 0
                        }
                        "性别" -> {
                            para.gender = getSelectedOptions(i.multiple, i.options).toInt()
                            if (!FilterDialog.isDefault(para.gender)) allDefault = 0
                        }
                        "状态" -> {
                            para.is_online = getSelectedOptions(i.multiple, i.options).toInt()
                            if (!FilterDialog.isDefault(para.is_online)) allDefault = 0
                        }
                    }
                }
                if (allDefault == 1) {
                    val drawable = resources.getDrawable(R.drawable.icon_cafe_guest_filter_gray)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    iv_filter.setCompoundDrawables(drawable, null, null, null)
                    iv_filter.setTextColor(Color.parseColor("#FF9196A1"))
                } else {
                    val drawable = resources.getDrawable(R.drawable.icon_filter_gold)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    iv_filter.setCompoundDrawables(drawable, null, null, null)
                    iv_filter.setTextColor(Color.parseColor("#FFFDC64D"))
                }
            }
            // Stores the same object that is changed below, so the sub_kind set afterwards is
            // visible through filterParaVals too.
            if (filterParaVals.size > viewpager.currentItem) {
                filterParaVals[viewpager.currentItem] = para
            }
            // Uses the selected subtitle's sub as sub_kind, or 0 when none is selected.
            val list = subTitleGlb?.get(viewpager.currentItem)?.subtitle
            if (!list.isNullOrEmpty()) {
                val title = list.find { second -> second.isSelected }
                para.sub_kind = title?.sub ?: 0
            }

            val currentItem = viewpager.currentItem
            // Only refreshes a fragment that is in range and attached to its host.
            if (isValidFragment(currentItem)) {
                (fragments[currentItem] as VirtualFriendListIndexFragment).refreshData(para)
            }
        }

    }

    /**
     * Returns the selected option kids as one string: multi-choice groups join every selected kid
     * with commas, e.g. kids "3" and "5" give "3,5" and no selection gives an empty string.
     */
    private fun getSelectedOptions(multiple: Boolean, optionList: List<Option>): String {
        if (multiple) {
            val newList = ArrayList<Option>()
            optionList.forEach {
                if (it.isSelected) {
                    newList.add(it)
                }
            }
            var result = ""
            newList.forEach {
                result += "${it.kid},"
            }
            // Removes the trailing comma left by the join loop.
            if (result.isNotEmpty() && result.endsWith(","))
                result = result.substring(0, result.length - 1)
            return result
        } else {
            val newList = ArrayList<Option>()
            optionList.forEach {
                if (it.isSelected) {
                    newList.add(it)
                }
            }
            // Single-choice groups return the selected kid only when exactly one is selected,
            // otherwise the first option's kid, so optionList must not be empty here.
            return if (newList.size == 1)
                newList[0].kid else optionList[0].kid
        }
    }

    private fun initListener() {
        iv_filter?.setOnClickListener {
            showFilterDialog()
            StatisticsHelper.trackEvent(569)
        }

        tv_left?.setOnClickListener {
            this@CafeGuestFragment.context?.let { ctx ->
                CharmTotalRankActivity.startActivity(ctx)
                StatisticsHelper.trackEvent(627)
            }
        }

        sd_search_parent.setOnClickListener {
            SearchStaffActivity.startActivity(mActivity, EnterType(1), 0, "const::friend", true)
        }

        // Restores the selected page's saved filter selections, icon and colour, falling back to
        // the gray icon and gray text when that tab has none saved.
        viewpager.onPageSelected {
            val temp = filterStateMap[it]
            filterOptionsWrapperList?.let { options -> resetState(temp, options) }

            var drawable = filterIconChangeMap[it]

            if (drawable == null) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.icon_cafe_guest_filter_gray)!!
            }
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            iv_filter.setCompoundDrawables(drawable, null, null, null)
            iv_filter.setTextColor(filterColorMap[viewpager.currentItem] ?: Color.parseColor("#FF9196A1"))
            var headerSubtitle: List<ThirdTitle>? = subTitleGlb?.get(it)?.subtitle

            // Pushes the tab's subtitles to its list fragment only while that fragment is
            // attached.
            if (fragments[it] is VirtualFriendListIndexFragment) {
                (fragments[it] as VirtualFriendListIndexFragment).let { indexFragment ->
                    if (indexFragment.isAdded && !indexFragment.isDetached) {
                        indexFragment.setRecyclerHeader(headerSubtitle)
                    }
                }
            }
            // Remembered so the same tab is reselected when initTabIndicator rebuilds the pager.
            lastViewPagerIndex = it
            trackPageView(it)
        }
    }

    private fun showFilterDialog() {
        if (isDetached) {
            return
        }
        // Dismisses a dialog that is still showing before updating the filters and showing it
        // again.
        if (filterDialog.dialog?.isShowing == true) {
            filterDialog.dialog?.dismiss()
        }
        filterDialog.updateFilters(filterOptionsWrapperList)
        filterDialog.show(childFragmentManager, "filterDialog")
    }

    private fun setBanner(leaderboards: List<Leaderboard>) {
        //判空处理
        if (banner_guest == null) {
            return
        }
        bannerLoader.setData(leaderboards)
    }

    private fun adjustTitleHeight() {
        val h = DensityUtils.getStatusBarHeight(activity)
        (requireView().findViewById<ConstraintLayout>(R.id.cl_title)!!.layoutParams as RelativeLayout.LayoutParams).let {
            // The title bar gets the status bar height plus 49dp, and the top padding below pushes
            // its content under the status bar.
            it.height = h + DensityUtils.dp2px(49f)
            requireView().findViewById<ConstraintLayout>(R.id.cl_title)!!.layoutParams = it
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_title)!!.setPadding(0, h, 0, 0)

        (requireView().findViewById<View>(R.id.v_title)!!.layoutParams as LinearLayout.LayoutParams).let {
            // Sized to the status bar height plus 53dp.
            it.height = h + DensityUtils.dp2px(53f)
            requireView().findViewById<View>(R.id.v_title)!!.layoutParams = it
        }
    }

    private fun initLiveRoomRecycler(view: View, inputList: List<CafeTopLiveWrapperItem>) {
        val liveRecyclerView = view.findViewById<RecyclerView>(R.id.rl_audio_live_top)!!
        val linearLayout = LinearLayoutManager(mActivity)
        linearLayout.orientation = LinearLayoutManager.HORIZONTAL
        liveRecyclerView.layoutManager = linearLayout

        liveRecyclerView.adapter = liveRoomTopAdapter
        // Copies the input into topLives so liveEventProcess can remove rooms by position.
        topLives.clear()
        topLives.addAll(inputList)
        liveRoomTopAdapter.setNewData(topLives)
        liveRoomTopAdapter.setOnItemClickListener { _, _, position ->
            // 防止重复点击
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                // Answers through hostLiveState, handled by handleHostLiveState.
                cafeViewModel.requestHostLiveState(position)
                lastClickTime = System.currentTimeMillis()
            }
        }
        ImageLoaderManager.withFragment(this@CafeGuestFragment)
            .loadResource(R.drawable.ic_theater_live)
            .into(view.findViewById<AvatarMultiView>(R.id.amv_live_room)!!.getIvAvatar())
        view.findViewById<AppCompatTextView>(R.id.tv_live_room)!!.setTextColor(Color.parseColor("#F28E70"))

        view.findViewById<LinearLayout>(R.id.layoutAll)!!.click {
            SearchStaffActivity.startActivity(mActivity, EnterType(10), 0, "survive::", true)
            StatisticsHelper.trackEvent(559)
        }

        val showLiveButton = OnlineConfig.getInstance().isTheaterLiveBtnShown
        view.findViewById<ConstraintLayout>(R.id.ly_live_enter_cafe)!!.changeVisible(showLiveButton)
    }

    /**
     * Rebuilds the indicator, the fragment list and the per-tab FilterPara list from the tabs, so
     * index i of fragments, filterParaVals and subTitleGlb refers to the same tab.
     */
    private fun initTabIndicator(list: List<Tabs>) {
        val temp = list.toMutableList()

        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.isAdjustMode = false
        commonNavigator.leftPadding = DensityUtils.dp2px(12f)
        commonNavigator.adapter = CafeGuestTabAdapter(temp, this@CafeGuestFragment)

        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewpager)

        filterParaVals.clear()
        fragments.clear()
        temp.forEach {
            val para = FilterPara(it.kind, subtitle = it.kind, subtitleStr = it.title)
            filterParaVals.add(para)
            val fragment = VirtualFriendListIndexFragment.newInstance(para)
            // Registers this fragment to receive the list fragment's callbacks.
            fragment.listener = this@CafeGuestFragment
            fragments.add(fragment)
        }

        val adapter = RecommendFragmentAdapter(childFragmentManager, fragments)
        viewpager.adapter = adapter
        try {
            //保存fragment的状态
            viewpager.offscreenPageLimit = fragments.size - 1
            if (lastViewPagerIndex >= fragments.size) {
                lastViewPagerIndex = 0
            }
            viewpager.currentItem = lastViewPagerIndex
        } catch (ex: Exception) {

        }
    }

    /**
     * Only stops the refresh spinner; the error text is not shown.
     */
    private fun onRefreshError(error: String) {
        mRefreshLayout.isRefreshing = false
    }

    private fun onIndexInfoLoaded(results: CafeClassifyV2) {
        mRefreshLayout.isRefreshing = false
        setBanner(results.banner)
        // Banner state is 2 when banners exist, 0 on the first banner-less load and 1 on later
        // banner-less loads.
        mNestedScrollView.setBannerState(if (results.banner.isNotEmpty()) {
            2
        } else {
            if (isFirst) {
                0
            } else {
                1
            }
        })
        isFirst = false
        results?.let {
            this.indexInfo = it
            // A clerk gets the manager text and a click that switches the parent's staff page;
            // other users see the apply button only when showClerk matches, and it asks for
            // overlay and then camera permission.
            if (it.isClerk == Gender.clerk) {
                tv_staff_apply.text = getString(com.nex3z.flowlayout2.R.string.cafe_staff_manager)
                tv_staff_apply.click {
                    imCompanyViewModel?.staffPageChange(true)
                }
            } else {
                if (it.showClerk == Gender.showClerk) {
                    tv_staff_apply.text = getString(com.nex3z.flowlayout2.R.string.cafe_staff_apply)
                    tv_staff_apply.visibility = View.VISIBLE
                    tv_staff_apply.click {
                        requestFloatPermission {
                            rxPermissions.request(*permissionGroup).subscribe()
                        }
                    }
                } else {
                    tv_staff_apply.visibility = View.GONE
                }
            }
            // Must be set before initTabIndicator so getSelectedOpyions and onPageSelected read
            // tabs that match the new pager.
            subTitleGlb = it.classify
            initTabIndicator(it.classify)
        }
    }

    /**
     * On Android M and above, without overlay permission, a dialog opens the overlay settings on
     * confirm and runs result only on cancel; otherwise result runs at once.
     */
    private fun requestFloatPermission(result: (() -> Unit)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(requireContext())) {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("请授权叨叨使用悬浮窗以便可以正常使用连麦功能")
                    setPositiveText("去设置", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                    }
                    setCancelListener {
                        result.invoke()
                    }

                }.show(childFragmentManager, "TipDialog")
            } else {
                result.invoke()
            }
        } else {
            result.invoke()
        }
    }

    private fun trackPageView(tabIndex: Int) {
        if (tabIndex == 0) StatisticsHelper.trackEvent(626)
    }

    /**
     * True only for an index inside fragments whose fragment is attached.
     */
    private fun isValidFragment(index: Int): Boolean {
        if (index in fragments.indices) {
            val fragment = fragments[index]
            return fragment.isAdded
        }
        return false
    }

    override fun setSwipeRefreshLayoutEnable(enable: Boolean) {
        mRefreshLayout.isEnabled = enable
    }

    /**
     * Stops the refresh spinner whether the load succeeded or not.
     */
    override fun smartRefreshComplete(succ: Boolean) {
        mRefreshLayout.isRefreshing = false
    }

    /**
     * Tracks a separate event for each of tabs 0 to 5; other tab indices send nothing.
     */
    override fun clickEvent() {
        when (viewpager.currentItem) {
            0 -> StatisticsHelper.trackEvent(599)
            1 -> StatisticsHelper.trackEvent(600)
            2 -> StatisticsHelper.trackEvent(601)
            3 -> StatisticsHelper.trackEvent(602)
            4 -> StatisticsHelper.trackEvent(603)
            5 -> StatisticsHelper.trackEvent(604)
        }
    }

    override fun afterSmartInit() {}
}
