/*
 * Shows a page of recommendation themes: a tab strip sits above a pager with one detail page per
 * theme, plus a search box that opens tag search. Arguments from newInstance are read in initData,
 * which asks the presenter for data according to searchType. The presenter answers through
 * showRecommendData, and setData builds the tabs and pages from that data. setupViews must bind
 * the views before initData sets the hint, and before setData or any click handler uses them.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import butterknife.Unbinder
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.role.activity.SearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper
import com.ralteto.mobile.hhjz.ui.role.contract.RecommendContract
import com.ralteto.mobile.hhjz.ui.role.presenter.RecommendPresenter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.rong.imkit.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator

/**
 * Acts as the view half of RecommendContract, so the presenter pushes results in through
 * showRecommendData and showError.
 */
class RecommendFragment : MvpBaseFragment<RecommendContract.IPresenter>(), RecommendContract.RecommendView {

    private var searchType: Int = 1//0 star 1 group 2 theater
    private lateinit var groupKey: String
    private lateinit var enterType: EnterType

    lateinit var loading: ImageView

    lateinit var etSearch: EditText

    lateinit var viewPager: ViewPager

    lateinit var magicIndicator: MagicIndicator

    private lateinit var unbinder: Unbinder

    companion object RecommendFragmentFactory {
        /**
         * @param type 0 star 1 group
         */
        fun newInstance(type: Int, enterType: EnterType, groupKey: String?): RecommendFragment {
            val recommendFragment = RecommendFragment()
            val recommendFragmentBundle = Bundle()
            recommendFragmentBundle.putInt("search_type", type)
            recommendFragmentBundle.putSerializable("enter_type", enterType)
            recommendFragmentBundle.putString("groupkey", groupKey)
            recommendFragment.arguments = recommendFragmentBundle
            return recommendFragment
        }
    }

    protected override fun getLayoutId3(): Int {
        return com.ralteto.mobile.hhjz.R.layout.fragment_recommend
    }

    /**
     * Builds the underline used for tabs outside the square entry, with its height, width and
     * corner radius given in dp and turned into pixels.
     */
    private fun createLineIndicator(): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        indicator.lineHeight = DensityUtils.dpToPx(4f).toFloat()
        indicator.lineWidth = DensityUtils.dpToPx(16f).toFloat()
        indicator.roundRadius = DensityUtils.dpToPx(2f).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#ffaf16"))
        return indicator
    }

    /**
     * Builds the rounded background drawn behind the selected tab when the page is opened from the
     * square.
     */
    private fun createPillIndicator(): IPagerIndicator {
        val indicator = WrapPagerIndicator(context)
        indicator.fillColor = Color.parseColor("#f5f6fa")
        indicator.roundRadius = DensityUtil.dpToPxApp(18f).toFloat()
        indicator.horizontalPadding = DensityUtil.dpToPxApp(16f)
        indicator.verticalPadding = DensityUtil.dpToPxApp(7f)
        return indicator
    }

    /**
     * The title shows the theme's theme_name at the same index, and a tap moves the pager to that
     * index, which keeps tab and page positions equal.
     */
    private fun createTitleViewFromOther(wrapper: RecommendDataWrapper, index: Int): IPagerTitleView {
        val simplePagerTitleView = StyledTitleView(context)
        simplePagerTitleView.setNormalColor(Color.parseColor("#9196a1"))
        simplePagerTitleView.setSelectedColor(Color.parseColor("#262a33"))
        simplePagerTitleView.text = wrapper.theme[index].theme_name
        simplePagerTitleView.setSelectedTextBold(true)
        simplePagerTitleView.setNormalTextBold(false)
        simplePagerTitleView.textSize = 16f
        simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
        return simplePagerTitleView
    }


    private fun createTitleViewFromSquare(wrapper: RecommendDataWrapper, index: Int): IPagerTitleView {
        val simplePagerTitleView = StyledTitleView(context)
        simplePagerTitleView.setNormalColor(Color.parseColor("#9196a1"))
        simplePagerTitleView.setSelectedColor(Color.parseColor("#262a33"))
        simplePagerTitleView.text = wrapper.theme[index].theme_name
        simplePagerTitleView.setSelectedTextBold(true)
        simplePagerTitleView.setNormalTextBold(false)
        simplePagerTitleView.textSize = 16f
        simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
        return simplePagerTitleView
    }

    // Maps the entry point to the page site code used by the detail pages and tracking
    private fun pageSite(): Int {
        // Branches are checked in order and the first true flag wins, so an entry type with both
        // isFromRecord and isFromTheaterSearch set gives 1, not 5; theater setting and create
        // theater share 4, and anything unmatched gives 0.
        return when {
            enterType.isFromContact -> {
                0
            }
            enterType.isFromRecord -> {
                1
            }
            enterType.isFromEmotion -> {
                2
            }
            enterType.isFromReview -> {
                3
            }
            enterType.isFromTheaterSetting || enterType.isFromCreateTheater -> {
                4
            }
            enterType.isFromTheaterSearch -> {
                5
            }
            enterType.isFromContactSearch -> {
                6
            }
            else -> {
                0
            }
        }
    }


    private fun setData(wrapper: RecommendDataWrapper?) {
        // A null wrapper or a null theme list returns at once, leaving the loading image visible
        // and the pager empty.
        wrapper?.theme ?: return
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.leftPadding = DensityUtils.dpToPx(10f)
        // The tab count comes from the theme list, which is also what the page list below is built
        // from, so tab i and page i refer to the same theme.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return wrapper.theme.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Only the square entry gets its own title and indicator styling; every other
                // entry type shares the line style.
                return if (enterType.isFromSquare) {
                    createTitleViewFromSquare(wrapper, index)
                } else {
                    createTitleViewFromOther(wrapper, index)
                }

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return if (enterType.isFromSquare) {
                    createPillIndicator()
                } else {
                    createLineIndicator()
                }
            }

        }
        magicIndicator.navigator = commonNavigator
        // Ties the indicator to the pager so that swiping pages moves the selected tab and its
        // indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        val list: ArrayList<BaseFragment> = ArrayList()
        // Type 2 builds one theater detail page per theme and type 0 one role detail page per
        // theme, passing each page the same pageSite code.
        if (searchType == 2) {
            for (i: Int in wrapper.theme.indices) {
                list.add(TheaterRecommendDetailFragment.newInstance(enterType, pageSite(), wrapper.theme[i]))
            }

        } else if (searchType == 0) {
            for (i: Int in wrapper.theme.indices) {
                list.add(RecommendDetailFragment.newInstance(searchType, enterType, wrapper.theme[i]))
            }
        }


        // Pages are hosted by the child fragment manager, so they belong to this fragment rather
        // than to the activity.
        val recommendFragmentAdapter = RecommendFragmentAdapter(childFragmentManager, list)
        viewPager.adapter = recommendFragmentAdapter
        // Hidden only after the adapter is set, so the loading image covers the gap until the
        // pages exist.
        loading.visibility = View.GONE
    }


    override fun createPresenter(): RecommendContract.IPresenter {
        return RecommendPresenter()
    }

    protected override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun showRecommendData(wrapper: RecommendDataWrapper?) {
        setData(wrapper)
    }

    /**
     * A failed load only shows a toast; the loading image stays visible because setData is not
     * reached.
     */
    override fun showError(errorMessage: String?) {
        ToastUtils.show(errorMessage)
    }

    /**
     * Relies on setupViews having run, since unbinder is lateinit and reading it unassigned
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbinder.unbind()
    }


    protected override fun setupViews(view: View) {
        unbinder = ButterKnife.bind(mActivity)
        loading = view.findViewById(R.id.loading)
        etSearch = view.findViewById(com.ralteto.mobile.hhjz.R.id.et_search)
        viewPager = view.findViewById(com.ralteto.mobile.hhjz.R.id.viewPager)
        magicIndicator = view.findViewById(com.ralteto.mobile.hhjz.R.id.magic_indicator)
        // Stays visible until setData finishes. For type 0 it shows the star image, and every
        // other type uses the theater image.
        loading.visibility = View.VISIBLE
        if (searchType == 0) {
            loading.setImageResource(com.ralteto.mobile.hhjz.R.drawable.star_loading)
        } else {
            loading.setImageResource(com.ralteto.mobile.hhjz.R.drawable.theater_loading)
        }
        // enterType, searchType and groupKey are read when the click happens, so the values set by
        // initData are the ones passed on.
        etSearch.setOnClickListener {
            StatisticsHelper.trackEvent(345)
            SearchTagActivity.startActivityWithRecommend(mActivity, enterType, searchType, groupKey, true)
        }
    }

    /**
     * Reads etSearch, so the views must already be bound by setupViews, or the lateinit access
     * throws.
     */
    protected override fun initData() {
        // A missing bundle gives 0, and Bundle.getInt also returns 0 for a missing key, so either
        // way the fragment behaves as type 0.
        searchType = arguments?.getInt("search_type") ?: 0
        groupKey = arguments?.getString("groupkey").toString()
        // Falls back to a chat entry type when the argument is absent or is not an EnterType.
        enterType = arguments?.getSerializable("enter_type") as? EnterType ?: EnterType(EnterType.PAGE_FROM_CHAT)
        // Type 0 gets the role search hint, and every other type gets the group search hint.
        etSearch.hint = if (searchType == 0) {
            "搜索角色"
        } else {
            "输入群聊名/成员名/群号"
        }
        // Type 2 tracks and loads recommend data and type 0 the recommend page. Other types load
        // nothing.
        if (searchType == 2) {
            // The same pageSite code is sent to tracking and to the presenter, so both record the
            // same entry point.
            RecommendTracker.trackRecommendData(pageSite())
            presenter.loadRecommendData(pageSite())
        } else if (searchType == 0) {
            RecommendTracker.trackRecommendPage(pageSite())
            presenter.loadRecommendPage(pageSite())
        }
    }
}
