/*
 * Shows a wallet screen with two tabs, a tab strip bound to a ViewPager that holds a wallet
 * fragment and a profit fragment. Callers open it through the companion functions and may pass the
 * tab to show first; initView reads that index before initTabIndicator builds the tabs and pages.
 * The title bar's right-hand button opens the coupon link from the view model's wallet. Each
 * resume asks the view model to load the wallet again.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.mine.fragment.DDProfitFragment
import com.ralteto.mobile.hhjz.ui.mine.fragment.DDWalletFragment
import com.ralteto.mobile.hhjz.ui.mine.presenter.DDWalletViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlinx.android.synthetic.main.activity_dd_wallet.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyDDWalletActivity : BaseActivity() {

    companion object {
        /**
         * Extra key written by startActivity and read in initView, so both sides use the same
         * name.
         */
        private val initialItem = "INITIAL_ITEM"

        fun start(context: Context) {
            val intent = Intent(context, MyDDWalletActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The index is a page position in the pager, so 0 opens the first tab and 1 the second.
         */
        fun startActivity(context: Context,initalItem:Int) {
            val intent = Intent(context, MyDDWalletActivity::class.java)
            intent.putExtra(initialItem,initalItem)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0, the first tab, when the activity was opened through start(), because getIntExtra
     * then returns its default.
     */
    var initItemIdx = 0

    private fun initTabIndicator() {
        val ss = arrayOf("我的奶糖", "我的收益")
        var navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.8f
        // Adjust mode lays out the titles across the available width instead of letting them
        // scroll.
        navigator.isAdjustMode = true
        // Titles come from ss and pages from the fragment list built below, so both must keep the
        // same order and length for tab i to show page i.
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return ss.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                var indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Sizes are given in dp and converted to pixels; MODE_EXACTLY draws the line at
                // this fixed width under the selected title.
                indicator.lineHeight = DensityUtil.dpToPxApp(5f).toFloat()
                indicator.lineWidth = DensityUtil.dpToPxApp(29f).toFloat()
                indicator.roundRadius = DensityUtil.dpToPxApp(2f).toFloat()
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2f))
                indicator.setColors(Color.parseColor("#FFC654"))
                return indicator;
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var titleView = StyledTitleView(context)
                titleView.normalColor = Color.parseColor("#9196a1")
                titleView.selectedColor = Color.parseColor("#262a33")
                titleView.setSelectedTextBold(true)
                titleView.setNormalTextBold(false)
                titleView.text = ss[index]
                titleView.textSize = 15f
                // The click moves the pager to this title's index, and the binding below moves the
                // indicator when the pager is swiped.
                titleView.setOnClickListener {
                    onTabClick(this@MyDDWalletActivity, index, it)
                }
                return titleView;
            }

            private fun onTabClick(activity: MyDDWalletActivity, index: Int, view: View) {
                activity.viewPager.setCurrentItem(index)
            }

        }
        magicIndicator.setNavigator(navigator)
        ViewPagerHelper.bind(magicIndicator, viewPager)
        var list = ArrayList<BaseFragment>()
        list.add(DDWalletFragment.newInstance())
        list.add(DDProfitFragment.newInstance())
        var vpAdapter = RecommendFragmentAdapter(supportFragmentManager, list)
        viewPager.adapter = vpAdapter
        // Runs after the adapter is set, because the pager has no pages to select before that.
        viewPager.setCurrentItem(initItemIdx)
    }

    private fun onCouponClick(activity: MyDDWalletActivity, view: View) {
        // The wallet may still be null before the fetch started in onResume has finished, and
        // couponH5 may be null too; in either case the click does nothing.
        var wallet = activity.ddWalletViewModel.ddWallet.get()
        wallet?.couponH5?.let { IntentHelper.handleScheme(activity, it) }

    }

    private fun onBackClick(activity: MyDDWalletActivity, view: View) {
        activity.finish()
    }

    /**
     * Lazy, so the view model is fetched on first use. ViewModelProvider returns the same instance
     * for this activity across configuration changes.
     */
    private val ddWalletViewModel by lazy {
        ViewModelProvider(this).get(DDWalletViewModel::class.java)
    }

    override fun getResId() = R.layout.activity_dd_wallet

    override fun initView() {
        // Must be read before initTabIndicator, which selects this page.
        initItemIdx = intent.getIntExtra(initialItem,0)
        setTitleText("我的钱包")
        setSaveVisible(true)
        setSaveText("优惠券")
        setSaveTextSize(15f)
        setSaveTextColor(Color.parseColor("#262A33"))
        setSaveClickListener {
            onCouponClick(this, it)
        }
        setBackClickListener {
            onBackClick(this, it)
        }
        initTabIndicator()
    }

    private fun setViewPageCurr(index: Int) {
        if (index < viewPager.childCount) {
            viewPager?.setCurrentItem(index)
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after the first initView, so the first wallet request comes from here.
        ddWalletViewModel.getDDWallet()
    }

    override fun mainLogic() {

    }

}
