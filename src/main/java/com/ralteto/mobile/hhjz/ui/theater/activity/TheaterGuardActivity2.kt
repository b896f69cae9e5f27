/*
 * Shows one theater's guardians, its gift and popularity data, and two rank pages (monthly and
 * all-time). initView reads the theater, guard wrapper and gift wrapper from the intent and binds
 * the views; initListener2 then draws the cached wrappers and asks the presenter for fresh rank,
 * guard and gift data. Each success callback overwrites its wrapper or list and redraws it.
 * guardList, giftList and rankList are handed to their adapters once, then cleared and refilled in
 * place, followed by a notify call. EventBus is registered in initView and unregistered in
 * onDestroy; its handlers only re-request presenter data for the current theater.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.ui.theater.event.RefreshTheaterRechargeInfo
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGuardAdapter2
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterIndicatorAdapter
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterSettingGiftAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOrder
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOverEvent
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.ITheaterGuardContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterGuardPresenter
import com.ralteto.mobile.hhjz.ui.theater.util.ChargePowerHelper
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecialFixed
import kotlinx.android.synthetic.main.activity_theater_guard_2.clManager
import kotlinx.android.synthetic.main.activity_theater_guard_2.withdrawalView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 小剧场守护者
 */

class TheaterGuardActivity2 : MvpBaseActivity<ITheaterGuardContract.IPresenter>(), ITheaterGuardContract.IView,
    TheaterRankPagerAdapter.RankPagerListener {
    /**
     * Shows guardList; rows are re-sorted by setupGuardData before each refill.
     */
    private lateinit var guardAdapter: TheaterGuardAdapter2
    private lateinit var giftAdapter: TheaterSettingGiftAdapter
    private lateinit var rankPageAdapter: TheaterRankPagerAdapter//排行榜 viewPager 适配器

    private lateinit var clTitle: ConstraintLayout
    private lateinit var tvTitle: TextView
    private lateinit var ibBack: ImageButton
    private lateinit var rlInvite: RelativeLayout
    private lateinit var btnInvite: Button

    private lateinit var rlCharge: RelativeLayout
    private lateinit var btnCharge: Button
    private lateinit var guardianLoadingView: ImageView
    private lateinit var nsv: NestedScrollView
    private lateinit var headerBgView: ImageView
    private lateinit var hotLayout: LinearLayout
    private lateinit var hotValueView: TextView
    /**
     * When no TheaterEntity arrives in the intent, initListener2 returns early and no data is ever
     * requested.
     */
    private var theaterEntity: TheaterEntity? = null
    /**
     * getTheaterGuardInfoSuccess replaces this; setupGuardData reorders its list in place, so its
     * indices match guardList positions.
     */
    private var guardWrapper: TheaterGuardWrapper? = null
    private var giftWrapper: TheaterSettingGiftWrapper? = null
    private val guardList = arrayListOf<TheaterGuardEntity>()
    private val giftList = arrayListOf<TheaterSettingGiftEntity>()
    /**
     * One inner list per pager page: index 0 is monthly, index 1 is all-time, matching rankTypes
     * in initView.
     */
    private val rankList = arrayListOf<List<TheaterRankEntity>>()
    private lateinit var withdrawHintView: TextView
    private lateinit var qaView: ImageView

    /**
     * Lazy, so the dialog is only built when onReady2 or a dismiss check first touches it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog() }

    /**
     * Built with the activity at field init; released in onDestroy.
     */
    private val chargePowerHelper = ChargePowerHelper(this)
    private val squareHelper = SquareHelper()


    companion object {
        const val INTENT_THEATER = "INTENT_THEATER"
        const val INTENT_THEATER_GUARD_WRAPPER = "intent_theater_guard_wrapper"
        const val INTENT_THEATER_GIFT_WRAPPER = "intent_theater_gift_wrapper"
    }

    override fun getSnuidSuccess(snuid: ImSunid) {
    }

    override fun getLayoutId2(): Int = R.layout.activity_theater_guard_2

    override fun shouldSetStatusBarTransparent(): Boolean = false

    override fun createPresenter(): TheaterGuardPresenter = TheaterGuardPresenter()

    override fun getViewImpl(): TheaterGuardActivity2 = this

    /**
     * Extras must be read before the views are wired, because giftWrapper feeds the withdraw hint
     * and theaterEntity goes into the rank pager adapter below.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        readIntentExtras()

        clTitle = findViewById(R.id.cl_title)
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_back)
        rlInvite = findViewById(R.id.rl_invite)
        btnInvite = findViewById(R.id.btn_invite)

        rlCharge = findViewById(R.id.rl_charge)
        btnCharge = findViewById(R.id.btn_charge)
        withdrawHintView = findViewById(R.id.withdrawalHintView)
        qaView = findViewById(R.id.qaView)
        nsv = findViewById(R.id.nsv)
        headerBgView = findViewById(R.id.iv_bg)
        guardianLoadingView = findViewById(R.id.ivGuardianLoading)
        val rankIndicator = findViewById<MagicIndicator>(R.id.rankTab)
        hotLayout = findViewById(R.id.hotLayout)
        hotValueView = findViewById(R.id.hotValueView)
        // The title bar starts fully transparent and is faded in by the scroll listener; mutate()
        // keeps the alpha change from reaching other users of the same drawable.
        clTitle.background.mutate().alpha = 0
        tvTitle.alpha = 0F
        // The hint is only set from the intent's wrapper here; setupGiftData does not touch it, so
        // later gift refreshes leave it unchanged.
        giftWrapper?.let {
           it.handling_price_mark?.let {
                withdrawHintView.text = it
           }
        }

        val guardListView = findViewById<RecyclerView>(R.id.guardListView)
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling and drives
        // the title fade.
        guardListView.setHasFixedSize(true)
        guardListView.isNestedScrollingEnabled = false
        guardListView.layoutManager = WrapContentLinearLayoutManager(this)
        guardAdapter = TheaterGuardAdapter2(guardList)
        guardListView.adapter = guardAdapter
        guardAdapter.closeLoadAnimation()
        // The follow callback receives the new follow state; only that entity and its row are
        // updated, without reloading the list.
        guardAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_follow) {
                val entity = adapter.data[position] as TheaterGuardEntity
                TheaterUtils.followOrUnFollowGuard(this, entity.snuid, entity.is_follow, squareHelper) {
                    entity.is_follow = it
                    guardAdapter.notifyItemChanged(position)
                }
            }
        }

        val giftListView = findViewById<RecyclerView>(R.id.giftListView)
        giftListView.setHasFixedSize(true)
        giftListView.isNestedScrollingEnabled = false
        giftListView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // 5dp spacing between gift cards, each card sized 72dp by 75dp through the adapter.
        giftListView.addItemDecoration(SpacesItemDecorationSpecialFixed(DensityUtils.dp2px(5f), 0))
        giftAdapter = TheaterSettingGiftAdapter(giftList, DensityUtils.dp2px(72f), DensityUtils.dp2px(75f))
        giftListView.adapter = giftAdapter

        // 月榜与总榜单的列表
        val rankViewPager = findViewById<ViewPager>(R.id.rankViewPager_2)
        val rankTypes = arrayListOf("月榜", "总榜")
        // 给空数据，先占个位
        rankList.add(arrayListOf())
        rankList.add(arrayListOf())

        rankPageAdapter = TheaterRankPagerAdapter(this, rankList, theaterEntity)
        rankViewPager.adapter = rankPageAdapter

        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        // A tab tap moves the pager; ViewPagerHelper.bind below keeps the indicator in sync when
        // the user swipes.
        commonNavigator.adapter = TheaterIndicatorAdapter(rankTypes) { rankViewPager.currentItem = it }

        rankIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(rankIndicator, rankViewPager)
        // Must run after both adapters are assigned, since initListener uses the lateinit
        // guardAdapter and rankPageAdapter.
        initListener()
    }

    private fun initListener() {
        ibBack.click {
            onBack()
        }

        btnInvite.click {
            StatisticsHelper.trackEvent(337)
            val intent = Intent(this@TheaterGuardActivity2, InviteFriendsActivity::class.java)
            intent.putExtra("intent_theater_entity", theaterEntity)
            startActivity(intent)
        }

        btnCharge.click {
            // Ignored when no theater entity was passed in.
            theaterEntity?.let {
                StatisticsHelper.trackEvent(415)
                chargePowerHelper.prepareShowChargeGiftDialog(it.theater_id)
            }
        }

        clManager.click {
            val intent = Intent(this@TheaterGuardActivity2, GuardianManagerActivity::class.java)
            intent.putExtra("theater_entity", theaterEntity)
            startActivity(intent)
        }


        hotValueView.click {
            theaterEntity?.let {
                ChargeRecordListActivity.startActivityForTheater(this,it.theater_id)
            }
        }
        // guardWrapper.list has the same order as guardList after setupGuardData, so the position
        // maps to the tapped row; out-of-range positions are ignored.
        guardAdapter.setOnItemClickListener { adapter, _, position ->
            val wrapper = guardWrapper?.list ?: return@setOnItemClickListener
            if (wrapper.isNotEmpty()) {
                if (position in wrapper.indices) {
                    val item = wrapper[position]
                    SquareMainPageActivity.start(this, item.user_id, item.snuid)
                }
            }
        }

        rankPageAdapter.setListener(this)
        // Fades the title bar over the first 200px. For example, scrollY 100 gives value 0.5, so
        // background alpha 127 and title alpha 0.5. Past 200px it is fully opaque and the dark
        // back icon is shown.
        nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (abs(scrollY) > 200) {
                clTitle.background.mutate().alpha = 255
                tvTitle.alpha = 1f
                ibBack.setImageResource(R.drawable.back)
            } else {
                val value = abs(scrollY).toFloat() / 200f
                clTitle.background.mutate().alpha = (value * 255).toInt()
                tvTitle.alpha = value
            }
            // 回到顶部避免设置透明度不完全为0
            if (scrollY == 0) {
                clTitle.background.mutate().alpha = 0
                tvTitle.alpha = 0f
                ibBack.setImageResource(R.drawable.white_back)
            }

        })
        withdrawalView.click {
            val url = OnlineConfig.getInstance().withdrawViewUrl
            // Needs both a configured URL and a theater; for theater_id 12 this opens
            // "<url>?theater_id=12".
            if (url.isNullOrEmpty().not() && theaterEntity != null){
               val destUrl = "$url?theater_id=${theaterEntity!!.theater_id}"
                val intent = Intent(this,BrowserActivity::class.java).apply {
                    putExtra(BrowserActivity.URL_KEY, destUrl)
                }
                startActivity(intent)
            }
        }

        qaView.click {
            // Opens the configured FAQ URL with no null or empty check.
            val url = OnlineConfig.getInstance().rechargeCommonProblemUrl
            val intent = Intent(this,BrowserActivity::class.java).apply {
                putExtra(BrowserActivity.URL_KEY, url)
            }
            startActivity(intent)
        }
    }

    /**
     * Draws the intent-supplied data at once, then requests fresh rank, guard and gift data, whose
     * callbacks redraw it. Views are already bound at this point, and setupGiftData relies on
     * theaterEntity being non-null, which the early return ensures.
     */
    override fun initListener2() {
       val currentTheaterEntity = theaterEntity ?: return
        presenter.getRankList(currentTheaterEntity.theater_id)
        chargePowerHelper.prefetchData(currentTheaterEntity.theater_id)

        // 赋值礼物数据
        setupGiftData()
        // 赋值守护者数据
        setupGuardData()
        presenter.getTheaterGuardInfo(currentTheaterEntity.guide_id, currentTheaterEntity.theater_id)
        presenter.getTheaterGiftInfo(currentTheaterEntity.theater_id)
    }

    // read extra data from intent
    private fun readIntentExtras() {
        // 小剧场
        theaterEntity = intent.getSerializableExtra(INTENT_THEATER) as? TheaterEntity
        // 守护者列表
        guardWrapper = intent.getSerializableExtra(INTENT_THEATER_GUARD_WRAPPER) as? TheaterGuardWrapper
        // 礼物信息列表
        giftWrapper = intent.getSerializableExtra(INTENT_THEATER_GIFT_WRAPPER) as? TheaterSettingGiftWrapper
    }

    /**
     * The popularity block is only visible to the theater's creator. The gift list is replaced
     * only when the new list is non-empty; a null or empty list keeps the previous gifts on
     * screen.
     */
    private fun setupGiftData() {
        // 如果是小剧场创建者
        if (theaterEntity!!.isTheaterCreator) {
            hotLayout.visibility = View.VISIBLE
        } else {
            hotLayout.visibility = View.GONE
        }
        giftWrapper?.let {
            hotValueView.text = it.theater_popularity.toString()
            it.theater_gift_info?.let {
                if (it.isNotEmpty()) {
                    giftList.clear()
                    giftList.addAll(it)
                    giftAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A null wrapper leaves the current list and buttons untouched.
     */
    private fun setupGuardData() {
        guardWrapper ?: return
        // 是否允许邀请守护者
        if (guardWrapper!!.allow_invite) {
            rlInvite.visibility = View.VISIBLE
            rlCharge.visibility = View.GONE
        } else {
            rlInvite.visibility = View.GONE
            if (theaterEntity?.isOpenReward == true) {
                rlCharge.visibility = View.VISIBLE
            } else {
                rlCharge.visibility = View.GONE
            }
        }

        // Cleared first, so a wrapper with a null list ends up showing no guardians.
        guardList.clear()
        // 守护者排序，主人默认在首位
        val wrapperList = guardWrapper!!.list
        if (wrapperList != null) {
            var sortedObj: TheaterGuardEntity? = null
            val iterator = wrapperList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()

                if (item.isMaster) {
                    sortedObj = item
                    iterator.remove()
                }
            }

            if (wrapperList.size > 1) {
                wrapperList.sortWith(compareBy { it.level })
            }

            if (sortedObj != null) {
                wrapperList.add(0, sortedObj)
            }

            guardList.addAll(wrapperList)
        }
        guardAdapter.notifyDataSetChanged()
    }

    // 充值能量回调
    override fun onRechargeClick() {
        theaterEntity?.let {
            chargePowerHelper.prepareShowChargeGiftDialog(it.theater_id)
        }
    }

    /**
     * The isDialogShowing check avoids adding the dialog fragment twice.
     */
    override fun onReady2() {
        if (!loadingDialog.isDialogShowing) {
            loadingDialog.show(supportFragmentManager, "loading")
        }
    }

    /**
     * Also reused by the withdraw-order callbacks to close the loading dialog.
     */
    override fun onFirstResume() {
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onRankItemClick(rank: TheaterRankEntity?) {
        if (rank == null) {return}
        SquareMainPageActivity.start(this, rank.user_id, rank.snuid)
    }

    override fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    override fun showErrorToast(errorMessage: String) {
        ToastUtils.show(errorMessage, false)
    }

    override fun showWarningToast(errorMessage: String) {
        ToastUtils.show(errorMessage, false)
    }

    /**
     * When needHelp is true, a dialog with only a confirm button shows the message; otherwise a
     * toast does.
     */
    override fun createWithdrawOrderFailed(errorMessage: String, needHelp: Boolean) {
        onFirstResume()
        if (needHelp){
            val dialog = TipDialog()
            dialog.setTitle("提示")
            dialog.setMessage(errorMessage)
            dialog.setPositiveText("好的", true)
            dialog.setNegativeText("",false)
            dialog.show(supportFragmentManager,"createWithdrawOrderDialog")
        }else{
            ToastUtils.show(errorMessage)
        }
    }
    /**
     * Like the withdrawalView click, but also passes the new order's record_id, e.g.
     * "<url>?theater_id=12&record_id=7".
     */
    override fun createWithdrawOrderSuccess(model: PowerWithdrawOrder) {
        onFirstResume()

        val url = OnlineConfig.getInstance().withdrawViewUrl
        if (url.isNullOrEmpty().not() && theaterEntity != null){
            val destUrl = "$url?theater_id=${theaterEntity!!.theater_id}&record_id=${model.record_id}"
            val intent = Intent(this,BrowserActivity::class.java).apply {
                putExtra(BrowserActivity.URL_KEY, destUrl)
            }
            startActivity(intent)
        }
    }

    /**
     * A null model clears guardWrapper, and setupGuardData then returns early, so the previous
     * rows stay visible.
     */
    override fun getTheaterGuardInfoSuccess(model: TheaterGuardWrapper?) {
        // 赋值守护者数据
        guardWrapper = model
        setupGuardData()
    }

    override fun getMyRankInfoSuccess(model: TheaterGuardsGroupTop3AndMyRankWrapper?, desc: String) {
        //do nothing
    }

    /**
     * The pager adapter reads rankList directly, so replacing its contents and notifying redraws
     * both pages.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun getRankListSuccess(list: List<List<TheaterRankEntity>>) {
        rankList.clear()
        rankList.addAll(list)
        rankPageAdapter.notifyDataSetChanged()
    }

    /**
     * A null response is ignored and the existing gift data is kept.
     */
    override fun getTheaterGiftInfoSuccess(model: TheaterSettingGiftWrapper?) {
        if (model != null) {
            // 重新赋值礼物信息
            giftWrapper = model
            setupGiftData()
        }
    }

    /**
     * Helpers are released and EventBus is unregistered before super.onDestroy, so no event
     * reaches a destroyed activity.
     */
    override fun onDestroy() {
        chargePowerHelper.destroy()
        squareHelper.onDestroy()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    //********************************** handle event **********************************//
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGuardChangeEvent(event: GuardChangeEvent) {
        // 守护者变化后，重新获取守护者信息
        theaterEntity?.let {
            // Guardians changed elsewhere, so only the guard list is fetched again.
            presenter.getTheaterGuardInfo(it.guide_id, it.theater_id)
        }

    }

    /**
     * 完成了提取收益之后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTheaterPowerData(event: PowerWithdrawOverEvent) {
        val result = event.result
        theaterEntity?.let {
            // Withdrawals for other theaters are ignored; only this theater's gift and popularity
            // data are refreshed.
            if (result.theater_id == it.theater_id) {
                presenter.getTheaterGiftInfo(it.theater_id)
            }
        }
    }

    /**
     * 完成充值能量后，重新获取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTheaterRechargeData(event: RefreshTheaterRechargeInfo) {
        // A recharge changes gift and rank data, so both are reloaded; the guard list is not.
        theaterEntity?.let {
            presenter.getTheaterGiftInfo(it.theater_id)
            presenter.getRankList(it.theater_id)
        }
    }
}
