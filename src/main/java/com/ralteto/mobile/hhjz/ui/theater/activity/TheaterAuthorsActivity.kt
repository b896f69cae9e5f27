/*
 * Shows a theater's guard list, titled as authors, along with invite, charge and manager actions.
 * The theater and a guard list are read from the launching intent. The cached list is shown at
 * once, and then the presenter is asked for fresh guard info, whose success callback renders the
 * list again. A GuardChangeEvent received over EventBus starts the same reload, so changes made in
 * other screens show up here. The withdraw-order callbacks drive a loading dialog and then either
 * open a browser page or report the error.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGuardAdapter2
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOrder
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.ITheaterGuardContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterGuardPresenter
import com.ralteto.mobile.hhjz.ui.theater.util.ChargePowerHelper
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheaterAuthorsActivity : MvpBaseActivity<ITheaterGuardContract.IPresenter>(),
    ITheaterGuardContract.IView,
    TheaterRankPagerAdapter.RankPagerListener{
    /**
     * Keys for intent extras; parseBundle reads the theater under INTENT_THEATER and the guard
     * wrapper under INTENT_THEATER_GUARD_WRAPPER.
     */
    companion object {
        const val INTENT_THEATER = "INTENT_THEATER"
        const val INTENT_THEATER_GUARD_WRAPPER = "intent_theater_guard_wrapper"
        const val INTENT_THEATER_GIFT_WRAPPER = "intent_theater_gift_wrapper"
    }

    private lateinit var clTitle: ConstraintLayout
    private lateinit var tvTitle: TextView
    private lateinit var ibBack: TextView
    private lateinit var rlInvite: RelativeLayout
    private lateinit var btnInvite: Button
    private lateinit var btnCharge: Button
    private lateinit var loadingLayout: ImageView



    /**
     * When this is null, mainLogic stops before loading anything, and the charge, recharge and
     * event handlers do nothing.
     */
    private var theaterEntity: TheaterEntity? = null
    /**
     * Replaced by each successful presenter response; setupGuardData reorders its list in place.
     */
    private var theaterGuardWrapper: TheaterGuardWrapper? = null


    /**
     * The adapter's backing list, shared by reference, so it is only cleared and refilled and
     * never reassigned.
     */
    private val guardList = arrayListOf<TheaterGuardEntity>()


    /**
     * Created on first use, so no dialog exists until loading is first shown.
     */
    private val loadingDialog : LoadingDialog by lazy {
        LoadingDialog()
    }

    override fun getPresenterImpl(): TheaterGuardPresenter {
        return TheaterGuardPresenter()
    }

    override fun getViewImpl(): TheaterAuthorsActivity {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_authors
    }

    /**
     * A null rank entry is ignored.
     */
    override fun onRankItemClick(entity: TheaterRankEntity?) {
        val target = entity ?: return
        SquareMainPageActivity.start(this, target.user_id, target.snuid)
    }

    private lateinit var guardAdapter: TheaterGuardAdapter2


    /**
     * Reads from theaterGuardWrapper.list rather than guardList; setupGuardData fills guardList
     * from that same reordered list, so positions line up. Empty lists and positions out of range
     * are ignored.
     */
    private fun onGuardItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dataList = theaterGuardWrapper?.list
        if (dataList.isNullOrEmpty()) {
            return
        }
        val list = theaterGuardWrapper!!.list!!
        if (position < 0 || position >= list.size){
            return
        }
        val entity = list[position]
        SquareMainPageActivity.start(this, entity.user_id, entity.snuid)
    }


    /**
     * Only the tv_follow child is handled. The follow callback stores the new state on the row's
     * entity and redraws just that row.
     */
    private fun onGuardItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when{
            view.id == R.id.tv_follow -> {

                val entity = adapter.data[position] as TheaterGuardEntity
                TheaterUtils.followOrUnFollowGuard(this, entity.snuid, entity.is_follow, squareHelper) {
                    entity.is_follow = it
                    guardAdapter.notifyItemChanged(position)
                }

            }
        }
    }


    /**
     * The safe casts leave a field null when the extra is missing or of another type.
     */
    private fun parseBundle() {
        theaterEntity = intent.getSerializableExtra(INTENT_THEATER) as? TheaterEntity
        theaterGuardWrapper = intent.getSerializableExtra(INTENT_THEATER_GUARD_WRAPPER) as? TheaterGuardWrapper
    }

    /**
     * Moves the master entry to the top and sorts the rest by ascending level. For example, levels
     * [3, master 5, 1] become [3, 1] after removal, then [1, 3] after sorting, then [master, 1,
     * 3]. When several entries are masters, each is removed but only the last one found is put
     * back. The wrapper's own list is changed in place.
     */
    private fun setupGuardData() {
        if (theaterGuardWrapper == null) return

        val target = theaterGuardWrapper!!
        // The invite row is shown only when the wrapper allows inviting.
        if (target.allow_invite) {
            rlInvite.visibility = View.VISIBLE
        } else {
            rlInvite.visibility = View.GONE
        }
        guardList.clear()
        // the master is taken out, the rest sorted, and the master put back first
        target.list?.let {
            val listIterator: MutableIterator<TheaterGuardEntity> = it.iterator()
            var domainMaster: TheaterGuardEntity? = null
            while (listIterator.hasNext()) {
                val next = listIterator.next()
                if (next.isMaster){
                    domainMaster = next
                    listIterator.remove()
                }
            }
            // Sorting is skipped when one entry or none remains.
            if (it.size > 1){
                it.sortWith(compareBy { it.level })
            }
            if (null != domainMaster){
                it.add(0, domainMaster)
            }
            guardList.addAll(it)
        }

        // A full refresh is used because the whole backing list was replaced.
        guardAdapter.notifyDataSetChanged()
    }

    /**
     * Built during field initialisation with this activity, and released in onDestroy.
     */
    private val chargePowerHelper = ChargePowerHelper(this)
    private var squareHelper = SquareHelper()

    /**
     * Registers for events and parses the intent before anything else. The adapter must exist
     * before initListener runs, because that method attaches the item click listener to it.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        parseBundle()
        clTitle = findViewById(R.id.cl_title)
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.tv_left)
        rlInvite = findViewById(R.id.rl_invite)
        btnInvite = findViewById(R.id.btn_invite)
        btnCharge = findViewById(R.id.btn_charge)
        nsv = findViewById(R.id.nsv)
        loadingLayout = findViewById(R.id.ivGuardianLoading)
        tvTitle.text= "作者"

        val recyclerView = findViewById<RecyclerView>(R.id.authorListView)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        guardAdapter = TheaterGuardAdapter2(guardList)
        recyclerView.adapter = guardAdapter
        guardAdapter.closeLoadAnimation()
        guardAdapter.setOnItemChildClickListener { adapter, view, position->
            onGuardItemChildClick(adapter, view, position)
        }
        recyclerView.setHasFixedSize(true)

        initListener()
    }

    /**
     * Renders whatever the intent carried, then requests fresh data; without a theater nothing is
     * shown, even if a wrapper was passed.
     */
    override fun mainLogic() {
        val target = theaterEntity ?: return
        setupGuardData()
        presenter.getTheaterGuardInfo(target.guide_id, target.theater_id)
    }

    private lateinit var nsv: NestedScrollView

    private fun initListener() {

        ibBack.click {
            onBack()
        }
        // Passes the theater under the key "intent_theater_entity", which differs from the key
        // used for the manager screen.
        btnInvite.click {
            StatisticsHelper.trackEvent(337)
            val intent = Intent(this, InviteFriendsActivity::class.java)
            intent.putExtra("intent_theater_entity", theaterEntity)
            startActivity(intent)
        }

        // Does nothing without a theater; otherwise records the event and opens the charge-gift
        // flow for this theater.
        btnCharge.click {
            theaterEntity ?: return@click
            StatisticsHelper.trackEvent(415)
            val theaterId = theaterEntity!!.theater_id
            chargePowerHelper.prepareShowChargeGiftDialog(theaterId)
        }




        // The manager screen receives the theater under "theater_entity".
        this.findViewById<TextView>(R.id.clManager).click {
            val intent = Intent(this, GuardianManagerActivity::class.java)
            intent.putExtra("theater_entity", theaterEntity)
            startActivity(intent)
        }



        guardAdapter.setOnItemClickListener{ adapter, view, position ->
            onGuardItemClick(adapter, view, position)
        }
    }

    /**
     * A null model makes setupGuardData return early, which leaves the previous list and invite
     * visibility on screen.
     */
    override fun getTheaterGuardInfoSuccess(model: TheaterGuardWrapper?) {
        theaterGuardWrapper = model
        setupGuardData()
    }

    /**
     * Failures show only a toast and keep the current list.
     */
    override fun getTheaterGuardInfoFailed(message: String) {
        ToastUtils.show(message, false)
    }

    override fun getTheaterGiftInfoSuccess(model: TheaterSettingGiftWrapper?) {

    }

    override fun getTheaterGiftInfoFailed(message: String) {

    }

    override fun getMyRankInfoSuccess(model: TheaterGuardsGroupTop3AndMyRankWrapper?, desc: String) {

    }

    override fun getRankListFailed(message: String) {

    }

    override fun getRankListSuccess(list: List<List<TheaterRankEntity>>) {

    }

    override fun getSnuidSuccess(snuid: ImSunid) {

    }

    /**
     * The check prevents adding the same dialog fragment twice.
     */
    override fun showLoadingLayout() {
        if (!loadingDialog.isDialogShowing) {
            loadingDialog.show(supportFragmentManager, "loading")
        }
    }

    /**
     * Dismisses loading first, then appends the theater and record ids as query parameters, for
     * example theater_id=12 and record_id=7 giving url?theater_id=12&record_id=7. Without a
     * configured URL or a theater, nothing opens.
     */
    override fun createWithdrawOrderSuccess(model: PowerWithdrawOrder) {
        hideLoadingLayout()
        val url = OnlineConfig.getInstance().withdrawViewUrl
        val theater = theaterEntity
        if (url.isNullOrEmpty() || theater == null) return

        val findUrl = url + "?theater_id=" + theater.theater_id + "&record_id=" + model.record_id
        val intent = Intent(this, BrowserActivity::class.java)
        intent.putExtra(BrowserActivity.URL_KEY, findUrl)
        startActivity(intent)
    }

    /**
     * needDialog chooses between a blocking tip dialog with only a confirm button and a brief
     * toast.
     */
    override fun createWithdrawOrderFailed(message: String, needDialog: Boolean) {
        hideLoadingLayout()
        if (needDialog) {
            val tip = TipDialog()
            tip.setTitle("提示")
            tip.setMessage(message)
            tip.setPositiveText("好的", true)
            tip.setNegativeText("", false)
            tip.show(supportFragmentManager, "createWithdrawOrderDialog")
        } else {
            ToastUtils.show(message)
        }
    }


    /**
     * Mirrors showLoadingLayout; dismissing only while the dialog is showing avoids dismissing a
     * fragment that was never added.
     */
    override fun hideLoadingLayout() {
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Delivered on the main thread; any guard change reloads the whole list for the current
     * theater.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGuardChangeEvent(event: GuardChangeEvent) {
        if (theaterEntity != null) {
            presenter.getTheaterGuardInfo(theaterEntity!!.guide_id, theaterEntity!!.theater_id)
        }
    }

    /**
     * Releases the helpers and unregisters from EventBus before the base class tears down.
     */
    override fun onDestroy() {
        chargePowerHelper.destroy()
        squareHelper.onDestroy()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Called by the rank pager listener; opens the same charge-gift flow as the charge button but
     * records no statistics event.
     */
    override fun onRechargeClick() {
        theaterEntity?.let {
            chargePowerHelper.prepareShowChargeGiftDialog(it.theater_id)
        }
    }

}
