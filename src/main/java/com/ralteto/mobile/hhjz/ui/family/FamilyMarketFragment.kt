/*
 * Shows a three-tab market (headdress, entrance effect, ring) together with the user's balance and
 * a skin info text. initView registers with the event bus, builds the tab indicator and the pager
 * of child fragments, and wires the header, balance and VIP clicks. createObserver requests the
 * balance and skin info and binds their LiveData to text views. Each event-bus subscriber
 * re-requests the balance, which refreshes the balance text through that same observer;
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMarketBinding
import com.ralteto.mobile.hhjz.event.BuyFamilySkinEvent
import com.ralteto.mobile.hhjz.event.ProfitChargeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilySkinViewModel
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe

class FamilyMarketFragment : BaseDbFragment<FragmentFamilyMarketBinding>() {

    private val viewModel by viewModels<FamilySkinViewModel>()
    private val imViewModel by viewModels<FamilyImViewModel>()


    /**
     * Pager position to open on, read from the arguments in initView; it is 0 when none was
     * passed.
     */
    private var currentIndex = 0

    companion object {
        const val CURRENT_INDEX = "current_index"
        /**
         * HEAD, ENTER and RiNG match the order in which initView adds the pager fragments: 0
         * headdress, 1 entrance effect, 2 ring.
         */
        const val HEAD = 0
        const val ENTER = 1
        const val RiNG = 2

        /**
         * Both keys are only forwarded to the ring tab fragment.
         */
        const val CP_ID = "cp_id"
        const val CP_TYPE = "cp_type"

        /**
         * Values go into the arguments bundle, so initView reads them back whenever the fragment
         * builds its view.
         */
        fun newInstance(
            index: Int = 0,
            cpId: String,
            cpType: Int
        ): FamilyMarketFragment {
            val args = Bundle()
            args.putString(CP_ID, cpId)
            args.putInt(CP_TYPE, cpType)
            args.putInt(CURRENT_INDEX, index)
            val fragment = FamilyMarketFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_market
    }

    /**
     * The requests start before the observers are attached; LiveData hands an observer its latest
     * value once it is active, so a result that arrives early is still shown.
     */
    override fun createObserver() {
        imViewModel.getMyBalance()

        viewModel.getFamilySkinInfo()
        viewModel.familySkinInfo.observe(this) {
            binding.contentText.text = it.info.text
        }
        imViewModel.getBalanceWrapper().observe(this) {
            binding.balanceText.text = it.balance
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        setStatusBarTopMargin(binding.contentLayout)
        initViewPager()

        ViewClickUtils.click(binding.headerText) {
            navigateUp()
        }
        ViewClickUtils.click(binding.balanceText) {
            MyDDWalletActivity.start(requireContext())
        }

        ViewClickUtils.click(binding.vipText){
            VIPServiceActivity.launch(requireContext(), 13, "0", null)
        }

        // These labels must stay in the same order as the titles in initViewPager and the
        // fragments added below.
        val list = listOf("头饰", "进场特效","戒指")
        binding.setTabTitles(list)
        // 戒指使用
        val cp_id = arguments?.getString(CP_ID)
        val cp_type = arguments?.getInt(CP_TYPE)
        val fragments: MutableList<BaseFragment> =
            ArrayList()
        fragments.add(FamilyHeaddressFragment.newInstance())
        fragments.add(FamilyEnterAnimFragment.newInstance())
        fragments.add(FamilyRingFragment.newInstance(cp_id,cp_type))
        binding.viewPager.adapter =
            RecommendFragmentAdapter(getChildFragmentManager(), fragments)
        // With three fragments the limit is 2, so every tab stays alive while the user swipes
        // between them.
        binding.viewPager.offscreenPageLimit = fragments.size - 1

        // The elvis fallback only covers missing arguments; a missing key already reads as 0.
        currentIndex = arguments?.getInt(CURRENT_INDEX) ?: 0

        // For example, newInstance(index = RiNG, ...) opens on the ring tab.
        binding.viewPager.setCurrentItem(currentIndex)


    }



    /**
     * The navigator's title count comes from this local list, not from the pager adapter.
     */
    fun initViewPager() {
        val currentTabs = listOf("头饰", "进场特效","戒指")
        if (currentTabs.isEmpty()) {
            return
        }
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.scrollPivotX = 0.80f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return currentTabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // A 2dp radius is half the 4dp line height, so the 16dp line has fully rounded
                // ends.
                indicator.lineHeight = DensityUtil.dpToPxApp(4f).toFloat()
                indicator.lineWidth = DensityUtil.dpToPxApp(16f).toFloat()
                indicator.roundRadius = DensityUtil.dpToPxApp(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FFAF16"))
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val mStyledPagerTitleView = StyledTitleView(context)
                mStyledPagerTitleView.setNormalColor(Color.parseColor("#262A33"))
                // Normal and selected colors are the same, so only the bold text and the line show
                // which tab is selected.
                mStyledPagerTitleView.setSelectedColor(Color.parseColor("#262A33"))
                mStyledPagerTitleView.setSelectedTextBold(true)
                mStyledPagerTitleView.setNormalTextBold(false)
                mStyledPagerTitleView.text = currentTabs[i]
                mStyledPagerTitleView.setTextSize( 15f)
                // A title tap moves the pager, and ViewPagerHelper.bind below carries pager swipes
                // back to the indicator.
                mStyledPagerTitleView.setOnClickListener { view ->
                    binding.viewPager.setCurrentItem(i)
                }
                return mStyledPagerTitleView
            }
        }
        binding.magicIndicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        binding.viewPager.setCurrentItem(0) // 默认选中第一个
    }


    /**
     * After a skin purchase the balance is fetched again, and the balance observer updates the
     * text.
     */
    @Subscribe
    fun buyFamilySkinEvent(event: BuyFamilySkinEvent) {
        imViewModel.getMyBalance()

    }

    /**
     * Unregisters the subscription made in initView, so events stop reaching this fragment once it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onPayResult(event: PayStatusEvent) {
        // Only successful payments trigger a refresh; the balance is re-requested after 3 seconds,
        // and lifecycleScope cancels the wait if the fragment is destroyed first.
        if (event.isSuccess)  {
            lifecycleScope.launch {
                // 在 lifecycleScope 中执行延迟任务
                delay(3_000) // 挂起
                // 其他需要在延迟后执行的操作
                imViewModel.getMyBalance()
                Log.d("FamilyMarketFragment", "PayStatusEvent")
            }

        }


    }

    /**
     * A profit charge changes the balance, so it is fetched again in the same way as after a
     * purchase.
     */
    @Subscribe
    fun profitChargeEvent(event: ProfitChargeEvent) {
        imViewModel.getMyBalance()
    }

}
