/*
 * Shows a shopping page with a search bar, a four-column grid of shopping-app entries, an ad image
 * banner, a scrolling text banner of tips and the user's amount totals. The presenter is made in
 * createPresenter. initData asks it for the grail data and the ads, and onSupportVisible calls
 * loadData each time the page shows. Results come back through showGrail, showAdActivities and
 * showShoppingApps, which write into the views bound in setupViews, so those callbacks depend on
 * setupViews having run first. Banner autoplay and text flipping start and stop with visibility
 * and lifecycle callbacks. Clicks either start activities directly or hand a link to
 * IntentHelper.handleScheme.
 */
package com.ralteto.mobile.hhjz.ui.flower.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.NumberUtils
import com.ralteto.mobile.hhjz.navigation.AuthNavigator
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.flower.activity.SearchActivity
import com.ralteto.mobile.hhjz.ui.flower.activity.X5JingDongWebActivity
import com.ralteto.mobile.hhjz.ui.flower.activity.X5TaoBaoWebActivity
import com.ralteto.mobile.hhjz.ui.flower.adapter.ShoppingAdapter
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper
import com.ralteto.mobile.hhjz.ui.flower.bean.GrailBean
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper
import com.ralteto.mobile.hhjz.ui.flower.contract.FlowerMoneyContract
import com.ralteto.mobile.hhjz.ui.flower.dialog.FlowerUpdateTipDialog
import com.ralteto.mobile.hhjz.ui.flower.presenter.FlowerMoneyPresenter
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial
import com.ralteto.mobile.hhjz.widget.textbanner.TextBannerView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader

/**
 * Implements FlowerMoneyView so the presenter can push its results into the show* methods below.
 */
class ShoppingFragment: MvpBaseFragment<FlowerMoneyContract.IPresenter>(),
    FlowerMoneyContract.FlowerMoneyView {

    private lateinit var rlTitle: View
    private lateinit var rlTitleParent: View
    private lateinit var backButton: View
    private lateinit var orderView: View
    private lateinit var rankView: View
    private lateinit var searchView: View
    private lateinit var imgIcon: ImageView
    private lateinit var tvRankTitle: TextView
    private lateinit var txtBanner: TextBannerView
    private lateinit var tvMoneyTotal: TextView
    private lateinit var tvSettlementMoney: TextView
    private lateinit var tvTotalWithdrawal: TextView
    private lateinit var tvToWithdrawal: TextView
    private lateinit var tvSearchContent: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var banner: Banner

    /**
     * The last value passed to showGrail; until then it is null, and the rank, text-banner and
     * withdrawal clicks do nothing.
     */
    private var grailBean: GrailBean? = null
    /**
     * Sent to SearchActivity as the "keyword" extra; it stays empty until showShoppingApps
     * supplies search_text.
     */
    private var searchText = ""

    /**
     * Lines shown by the text banner; updateUI appends to this list rather than replacing it.
     */
    private var rankList: MutableList<String> = mutableListOf()
    /**
     * The same list instance is handed to the banner, and a banner click position indexes straight
     * into it, so its order must match the pages shown.
     */
    private val adUrls = mutableListOf<AdActivityWrapper.AdBean>()

    /**
     * The cast assumes every adapter item is a ShopApp, which holds because showShoppingApps is
     * the only place that sets the data.
     */
    private val adapter = ShoppingAdapter().apply {
        setOnItemClickListener { adapter, _, index ->
            openShoppingApp(adapter.data[index] as ShoppingAppWrapper.ShopApp)
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle; it reads no arguments itself.
         */
        fun newInstance(): ShoppingFragment {
            val args = Bundle()
            val fragment = ShoppingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): FlowerMoneyContract.IPresenter = FlowerMoneyPresenter()

    /**
     * A null wrapper leaves the grid unchanged. coos is copied first and activities are flagged
     * isActivity and appended after it. For example, 3 coos and 2 activities give 5 cells, and
     * only the last two are flagged.
     */
    override fun showShoppingApps(wrapper: ShoppingAppWrapper?) {
        wrapper?.let { shoppingAppWrapper ->
            searchText = shoppingAppWrapper.search_text ?: ""
            // If there is no placeholder from the server, the built-in text is shown instead.
            tvSearchContent.text = shoppingAppWrapper.search_placeholder
                ?: "\"搜索/粘贴宝贝名称，领优惠券赚返利\""
            adapter.data.clear()
            val apps = ArrayList(shoppingAppWrapper.coos)
            if (shoppingAppWrapper.activities?.isNotEmpty() == true) {
                for (shopApp in shoppingAppWrapper.activities) {
                    shopApp.isActivity = true
                }
            }
            shoppingAppWrapper.activities?.let { apps += it }
            adapter.setNewData(apps)
        }
    }

    /**
     * Runs on every return to the page: it resumes the image banner, reloads through loadData and
     * re-decides text flipping from rankList as it now stands.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        banner.startAutoPlay()
        presenter.loadData()
        updateTextBannerState()
        StatisticsHelper.trackEvent(25)
    }

    override fun getLayoutId3(): Int = R.layout.fragment_flower_money_v2

    /**
     * Each lookup uses !!, so a layout missing one of these ids fails here rather than later. If
     * view is null, nothing is bound and the next line reads an unset lateinit.
     */
    override fun setupViews(view: View?) {
        view?.let {
            rlTitle = it.findViewById(R.id.rlTitle)!!
            rlTitleParent = it.findViewById(R.id.rlTitleParent)!!
            backButton = it.findViewById(R.id.backView)!!
            imgIcon = it.findViewById(R.id.imgIcon)!!
            orderView = it.findViewById(R.id.orderView)!!

            rankView = it.findViewById(R.id.rankView)!!
            searchView = it.findViewById(R.id.searchView)!!
            tvRankTitle = it.findViewById(R.id.tvRankTitle)!!
            txtBanner = it.findViewById(R.id.txtBanner)!!
            tvMoneyTotal = it.findViewById(R.id.tvMoneyTotal)!!
            tvSettlementMoney = it.findViewById(R.id.tvSettlementMoney)!!
            tvTotalWithdrawal = it.findViewById(R.id.tvTotalWithdrawal)!!
            tvToWithdrawal = it.findViewById(R.id.tvToWithdrawal)!!
            tvSearchContent = it.findViewById(R.id.tvSearchContent)!!
            recyclerView = it.findViewById(R.id.recyclerView)!!
            nestedScrollView = it.findViewById(R.id.nestedScrollView)!!
            banner = it.findViewById(R.id.banner)!!
        }
        // The grid sits inside the NestedScrollView, so the outer view does the scrolling and the
        // grid moves with the page.
        recyclerView.isNestedScrollingEnabled = false
        val statusBarHeight = DensityUtils.getStatusBarHeight(requireActivity())
        // The status bar height goes into top padding so the title content sits below it. The
        // matching top margin on rankView adds another 20dp.
        rlTitleParent.setPadding(0, statusBarHeight, 0, 0)
        val layoutParams = rankView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight + DensityUtil.dpToPxApp(20f)
        recyclerView.addItemDecoration(
            SpacesItemDecorationSpecial(DensityUtil.dpToPxApp(30f), DensityUtil.dpToPxApp(25f))
        )
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.adapter = adapter
        // rankList is still empty at this point, so the text banner starts stopped.
        setTextBanner(rankList)
        initBanner()
        initClickListeners()
    }

    /**
     * Stops both banners while hidden; onSupportVisible restarts them.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        banner.stopAutoPlay()
        txtBanner.stopFlipping()
    }

    /**
     * A null wrapper changes nothing. An empty ads list is replaced by one default AdBean, so the
     * banner still has a single page. Clicks on that page go through the same dd_target check in
     * the banner listener.
     */
    override fun showAdActivities(wrapper: AdActivityWrapper?) {
        wrapper?.let {
            if (wrapper.ads.isNotEmpty()) {
                adUrls.clear()
                adUrls += wrapper.ads
            } else {
                adUrls.clear()
                adUrls += AdActivityWrapper.AdBean()
            }
            banner.setImages(adUrls)
            banner.start()
        }
    }

    /**
     * Kept so the click handlers can reach the latest links later.
     */
    override fun showGrail(grailBean: GrailBean?) {
        this.grailBean = grailBean
        updateUI(grailBean)
    }

    /**
     * Only grail data and ads are requested here; loadData is called separately in
     * onSupportVisible.
     */
    override fun initData() {
        loadPresenterData()
    }

    /**
     * The banner height is a quarter of the screen width minus 30dp. For example, a 1080 px screen
     * at 3x density gives (1080 - 90) / 4 = 247 px, using integer division because the result is
     * assigned to an Int height.
     */
    private fun initBanner() {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val screenWidth = ScreenUtil.queryScreenWidth()
        val width = (screenWidth - DensityUtils.dpToPx(30f)) / 4
        layoutParams.height = width
        banner.layoutParams = layoutParams
        banner.setImageLoader(object : ImageLoader() {
            // A path that is not an AdBean is skipped and the image view is left as it is.
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // 加载广告图片
                val adBean = path as? AdActivityWrapper.AdBean ?: return
                ImageLoaderManager.withFragment(this@ShoppingFragment)
                    .loadUrl(adBean.image_url)
                    .into(imageView)
            }
        })
        banner.setIndicatorGravity(BannerConfig.CENTER)
        // Starts with whatever adUrls holds, possibly nothing. showAdActivities later resets the
        // images and calls start again.
        banner.setImages(adUrls)
        banner.start()
    }

    private fun initClickListeners() {

        // The text banner and rankView both open spend_notice's link; the item position is
        // ignored.
        txtBanner.setItemOnClickListener { _, _ ->
            grailBean?.let {
                IntentHelper.handleScheme(requireContext(), it.spend_notice?.link)
            }
        }

        // Up to 150 px of scroll, the title background fades in linearly. For example, scrollY 75
        // gives alpha (255 * 0.5).toInt() = 127, and anything past 150 is fully opaque. mutate
        // keeps the alpha change on this background only.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY > 150) {
                rlTitleParent.setBackgroundColor(Color.parseColor("#FAC864"))
                rlTitleParent.background.mutate().alpha = 255
            } else {
                rlTitleParent.setBackgroundColor(Color.parseColor("#FAC864"))
                rlTitleParent.background.mutate().alpha = (255.toFloat() * (scrollY / 150f)).toInt()
            }
        }
        backButton.click {
            requireActivity().finish()
        }
        orderView.click {
            StatisticsHelper.trackEvent(41)
            AuthNavigator.getInstance().openScreen(requireActivity())
        }

        rankView.click {
            grailBean?.let {
                IntentHelper.handleScheme(requireContext(), it.spend_notice?.link)
            }
        }

        searchView.click {
            StatisticsHelper.trackEvent(47)
            val intent = Intent(requireActivity(), SearchActivity::class.java)
            intent.putExtra("keyword", searchText)
            startActivity(intent)
        }
        // An empty dd_target makes the click do nothing after the event is tracked. Otherwise the
        // target goes in under BrowserActivity.URL_KEY, and dd_action picks the page
        // NativePageRouter opens.
        banner.setOnBannerListener { position ->
            StatisticsHelper.trackEvent(42)
            val adBean = adUrls[position]
            if (TextUtils.isEmpty(adBean.dd_target)) return@setOnBannerListener
            val bundle = Bundle()
            bundle.putString(BrowserActivity.URL_KEY, adBean.dd_target)
            NativePageRouter.openPage(activity, adBean.dd_action, bundle)
        }
        // Does nothing before grail data has arrived, apart from tracking the event.
        tvToWithdrawal.click {
            StatisticsHelper.trackEvent(40)
            grailBean?.let {
                IntentHelper.handleScheme(requireContext(), it.withdraw_button_link)
            }
        }
    }

    private fun loadPresenterData() {
        presenter.loadGrail()
        presenter.loadAds()
    }

    override fun getMvpView(): MvpView<*> = this

    /**
     * Flips only with more than one line, because a single line has nothing to flip to. A null
     * list or a list of 0 or 1 lines stops flipping.
     */
    private fun setTextBanner(uList: List<String>?) {
        txtBanner.setDatas(uList)
        if (uList != null && uList.size > 1) {
            txtBanner.startFlipping()
        } else {
            txtBanner.stopFlipping()
        }
    }

    /**
     * nick picks the route. "tb" and "jhs" open X5TaoBaoWebActivity and "jd" opens
     * X5JingDongWebActivity, each with link as the "url" extra. The other named nicks differ only
     * in the event they track before handleScheme. An unknown nick, or a null one through the
     * elvis branch, goes to handleScheme with no event tracked.
     */
    private fun openShoppingApp(shopApp: ShoppingAppWrapper.ShopApp) {
        shopApp.nick?.let {
            when (it) {
                "tb", "jhs" -> {
                    StatisticsHelper.trackEvent(43)
                    val intent = Intent(activity, X5TaoBaoWebActivity::class.java)
                    intent.putExtra("url", shopApp.link)
                    startActivity(intent)
                }
                "jd" -> {
                    StatisticsHelper.trackEvent(44)
                    val intent = Intent(activity, X5JingDongWebActivity::class.java)
                    intent.putExtra("url", shopApp.link)
                    startActivity(intent)
                }
                "pdd" -> {
                    StatisticsHelper.trackEvent(45)
                    IntentHelper.handleScheme(requireContext(), shopApp.link)
                }
                "wph" -> {
                    StatisticsHelper.trackEvent(46)
                    IntentHelper.handleScheme(requireContext(), shopApp.link)
                }
                "0元购" -> {
                    StatisticsHelper.trackEvent(48)
                    IntentHelper.handleScheme(requireContext(), shopApp.link)
                }
                "悬赏" -> {
                    StatisticsHelper.trackEvent(50)
                    IntentHelper.handleScheme(requireContext(), shopApp.link)
                }
                "邀请好友" -> {
                    StatisticsHelper.trackEvent(49)
                    IntentHelper.handleScheme(requireContext(), shopApp.link)
                }
                else -> {
                    IntentHelper.handleScheme(requireContext(), shopApp.link)
                }
            }
        } ?: IntentHelper.handleScheme(requireContext(), shopApp.link)
    }

    /**
     * Unlike setTextBanner, this starts flipping with even a single line, as long as rankList is
     * not empty.
     */
    private fun updateTextBannerState() {
        val canFlipping = if (rankList.isEmpty()) {
            false
        } else {
            true
        }
        if (canFlipping) {
            txtBanner.startFlipping()
        } else {
            txtBanner.stopFlipping()
        }
    }

    /**
     * If any step inside the try throws, for instance while reading spend_notice, the rest of that
     * block is skipped without notice. The upgrade check below still runs either way.
     */
    private fun updateUI(grailBean: GrailBean?) {
        grailBean?.let {
            try {
                // 更新金额数据
                tvMoneyTotal.text = NumberUtils.formatAmount(it.available_amount)
                tvSettlementMoney.text = NumberUtils.formatAmountOrDefault(it.unsettled_income, "0.00")
                tvTotalWithdrawal.text = NumberUtils.formatAmountOrDefault(it.all_out, "0.00")

                // 更新滚动提示信息
                // 更新榜单标题
                tvRankTitle.text = it.spend_notice?.title
                it.spend_notice?.apply {
                    // Tips are appended after the lines already in rankList, and setTextBanner
                    // then resets the banner with the whole list.
                    tips?.let { list -> rankList.addAll(list) }
                }
                setTextBanner(rankList)

                // 加载图标
                ImageLoaderManager.withFragment(this)
                    .loadUrl(it.spend_notice.icon)
                    .setErrorResId(R.drawable.ic_flower_next)
                    .into(imgIcon)
            } catch (e: Exception) {
                // 忽略数据异常
            }
        }

        // 处理升级提示
        grailBean?.takeIf { it.needUpgrade() }?.let {
            // Shown whenever the grail data reports needUpgrade, under the tag "flowerTips". The
            // dialog's listener opens the rebate_rule link from the same grail data.
            FlowerUpdateTipDialog().apply {
                setListener {
                    IntentHelper.handleScheme(this@ShoppingFragment.requireContext(), it.rebate_rule)
                }
                show(this@ShoppingFragment.childFragmentManager, "flowerTips")
            }
        }
    }

    /**
     * Only text flipping stops here; nothing restarts it in onResume, so it resumes through
     * onSupportVisible or after the next grail data.
     */
    override fun onPause() {
        super.onPause()
        txtBanner.stopFlipping()
    }

    /**
     * Autoplay follows onStart and onStop as well as the support visibility callbacks, so either
     * path can resume or pause it.
     */
    override fun onStart() {
        super.onStart()
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }
}
