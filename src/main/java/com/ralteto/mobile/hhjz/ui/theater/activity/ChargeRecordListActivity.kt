/*
 * Shows a paged list of charge and consume records, either for one theater (when a theater id is
 * passed in the intent) or for the current user. `initView` reads the intent to choose the mode,
 * sets the title and buttons, and binds the adapter to `powerList`. `mainLogic` then requests page
 * 1, and the adapter's load-more listener requests later pages. Results arrive through the Success
 * and Failed overrides, which map each entity into a `ChargeRecordEntity`, append it to
 * `powerList` and advance `currentPage`. `parseBundle` must run before anything reads
 * `isTheaterMode`.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.ChargeRecordAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargeRecordEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeRecordEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.UserChargeRecordEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.IChargeRecordListContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.UserPowerConsumeListPresenter
import com.ralteto.mobile.hhjz.ui.theater.widget.LoadMoreView2
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import androidx.recyclerview.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_user_power_consume_list.*

class ChargeRecordListActivity : MvpBaseActivity<IChargeRecordListContract.IPresenter>(), IChargeRecordListContract.IView {
    // Two entry points. The mode is chosen only by whether the theater id extra is present and
    // non-empty.
    companion object{
        private const val EXTRA_THEATER_ID = "extra_theater_id"
        /**
         * Also the end-of-data threshold: a page with fewer than 30 items ends paging.
         */
        private const val DEFAULT_PAGE_SIZE = 30

        /**
         * 戏院页入口
         *
         * @param context 上下文
         * @param theaterId 戏院id
         */
        fun startActivityForTheater(context: Context, theaterId: String) {
            context.startActivity(Intent(context, ChargeRecordListActivity::class.java)
                .apply {
                    // An empty `theaterId` passed here still opens user mode, because
                    // `parseBundle` treats an empty id as absent.
                    putExtra(EXTRA_THEATER_ID, theaterId)
                })
        }

        /**
         * 个人页入口
         *
         * @param context 上下文
         */
        fun startActivityForUser(context: Context) {
            // No extra is added, so `parseBundle` leaves `theaterId` empty and the screen runs in
            // user mode.
            context.startActivity(Intent(context, ChargeRecordListActivity::class.java))
        }
    }
    // Inflated in `initView`. Calling `showEmptyView` or `hideEmptyView` before that throws
    // `UninitializedPropertyAccessException`.
    private lateinit var emptyView: View
    private var theaterId: String = ""
    // Next page to request. It is reset to 1 by `mainLogic` and incremented only on success, so a
    // failed load-more retries the same page.
    private var currentPage: Int = 1
    private var hasMoreData: Boolean = false
    private lateinit var adapter: ChargeRecordAdapter
    // The adapter holds this same list instance, so every change here is followed by
    // `notifyDataSetChanged`.
    private val powerList: ArrayList<ChargeRecordEntity> = arrayListOf()
    private val loadingDialog = LoadingDialog()
    private var isTheaterMode: Boolean = false

    private fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
    }

    override fun getResId(): Int = R.layout.activity_user_power_consume_list

    override fun getViewImpl(): ChargeRecordListActivity = this

    override fun getPresenterImpl(): UserPowerConsumeListPresenter {
        return UserPowerConsumeListPresenter()
    }

    override fun showLoadingLayout() {
        // The guard keeps repeated loading requests from adding the dialog fragment twice.
        if (!loadingDialog.isDialogShowing) {
            loadingDialog.show(supportFragmentManager, "loading")
        }
    }

    private fun parseBundle() {
        // A missing intent or a missing extra both fall back to an empty id, which means user
        // mode.
        theaterId = this.intent?.getStringExtra(EXTRA_THEATER_ID) ?: ""
        isTheaterMode = theaterId.isNotEmpty()
    }

    override fun initView() {
        parseBundle()
        val layoutParams = titleLayout.layoutParams
        // The top margin is set to the status bar height only when the params are
        // `LinearLayout.LayoutParams`. Reassigning them makes the view apply the change.
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
            titleLayout.layoutParams = layoutParams
        }
        // Theater mode shows the FAQ button (`questionView`). User mode shows the customer-service
        // button (`helpView`).
        if (isTheaterMode) {
            titleView.text = "人气值收支记录"
            helpView.visibility = View.GONE
            questionView.visibility = View.VISIBLE
        } else {
            titleView.text = "交易记录"
            helpView.visibility = View.VISIBLE
            questionView.visibility = View.GONE
        }
        emptyView = View.inflate(this, R.layout.empty_diamond_record, null)
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter receives `powerList` itself, not a copy, so later `addAll` and `clear` calls
        // show up after notify.
        adapter = ChargeRecordAdapter(powerList)
        adapter.setEmptyView(emptyView)
        adapter.bindToRecyclerView(listView)
        adapter.setEnableLoadMore(true)
        adapter.setLoadMoreView(LoadMoreView2())
        adapter.disableLoadMoreIfNotFullPage()
        val decoration = DividerItemDecoration(this, RecyclerView.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.divider_1px)?.let { decoration.setDrawable(it) }
        listView.addItemDecoration(decoration)
        // The empty view stays hidden until a first result or failure decides whether it is
        // needed.
        hideEmptyView()
        initListener()
    }

    override fun hideLoadingLayout() {
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    private fun initListener() {
        ViewClickUtils.click(backView) {
            onBack()
        }
        ViewClickUtils.click(helpView) {
            // When the configured number is null or empty, `openQQChat` returns without doing
            // anything.
            openQQChat(OnlineConfig.getInstance().rechargeOrderCustomerQq)
        }
        ViewClickUtils.click(questionView) {
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra(BrowserActivity.URL_KEY, OnlineConfig.getInstance().rechargeCommonProblemUrl)
            startActivity(intent)
        }
        // Uses `currentPage`, which is already 2 after the first successful load. Passes `true` so
        // the success callback appends instead of replacing.
        adapter.setOnLoadMoreListener({
            if (isTheaterMode) {
                presenter.getTheaterRecordList(theaterId, currentPage, DEFAULT_PAGE_SIZE, true)
            } else {
                presenter.getUserRecordList(currentPage, DEFAULT_PAGE_SIZE, true)
            }
        }, listView)
    }

    override fun mainLogic() {
        // Resets paging and explicitly requests page 1 with `isLoadMore` `false`, so the success
        // callback clears old items.
        currentPage = 1
        if (isTheaterMode) {
            presenter.getTheaterRecordList(theaterId, 1, DEFAULT_PAGE_SIZE, false)
        } else {
            presenter.getUserRecordList(1, DEFAULT_PAGE_SIZE, false)
        }
    }

    override fun getUserRecordListFailed(msg: String, isLoadMore: Boolean) {
        // Ends the load-more spinner so the footer can trigger another attempt.
        adapter.loadMoreComplete()
        // The empty view is shown only when the first page fails, not when a later page fails.
        if (!isLoadMore) {
            showEmptyView()
        }
        ToastUtils.show("" + msg)
    }

    override fun getUserRecordListSuccess(list: MutableList<UserChargeRecordEntity>, isLoadMore: Boolean) {
        // Example: page 1 returns 30 items, so `currentPage` becomes 2 and `hasMoreData` is true.
        // If page 2 then returns 12 items, `loadMoreEnd(true)` stops further paging.
        currentPage++
        hasMoreData = list.size >= DEFAULT_PAGE_SIZE
        if (!isLoadMore) {
            powerList.clear()
        }
        val entityList: MutableList<ChargeRecordEntity> = ArrayList()
        for (item in list) {
            // Maps user records with a fixed platform of `"0"`. A record counts as a charge when
            // it is not a consume.
            entityList.add(ChargeRecordEntity(subtitle = item.detail_description, platform = "0", time = item.ctime, powerCount = item.num, isCharge = !item.isConsume()))
        }
        powerList.addAll(entityList)
        adapter.notifyDataSetChanged()
        if (hasMoreData) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd(true)
        }
        // Only the total list decides emptiness, so an empty later page leaves existing rows
        // shown.
        if (powerList.isEmpty()) {
            showEmptyView()
        }
    }

    /**
     * 获取戏院交易记录列表成功
     */
    override fun getTheaterRecordListSuccess(list: MutableList<TheaterChargeRecordEntity>, isLoadMore: Boolean) {
        // Same paging rules as the user path: advance the page, check for a full page, and clear
        // the list only on a first load.
        currentPage++
        hasMoreData = list.size >= DEFAULT_PAGE_SIZE
        if (!isLoadMore) {
            powerList.clear()
        }
        val entityList: MutableList<ChargeRecordEntity> = ArrayList()
        for (item in list) {
            // Theater records use `gift_power` as the displayed count and `description` as the
            // subtitle.
            entityList.add(ChargeRecordEntity(subtitle = item.description, platform = "0", time = item.ctime, powerCount = item.gift_power, isCharge = !item.isConsume()))
        }
        powerList.addAll(entityList)
        adapter.notifyDataSetChanged()
        if (hasMoreData) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd(true)
        }
        if (powerList.isEmpty()) {
            showEmptyView()
        }
    }

    /**
     * 获取戏院交易记录列表失败
     */
    override fun getTheaterRecordListFailed(msg: String, isLoadMore: Boolean) {
        // Same handling as the user failure path: stop the load-more spinner, and show the empty
        // view only for a first-page failure.
        adapter.loadMoreComplete()
        if (!isLoadMore) {
            showEmptyView()
        }
        ToastUtils.show("" + msg)
    }

    private fun openQQChat(qqNum: String?) {
        // A null or empty number returns silently, with no toast.
        if (qqNum.isNullOrEmpty()) return
        try {
            // Builds a QQ `mqqwpa` scheme URI that opens a chat with the given number.
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qqNum"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("请检查是否安装QQ")
        }
    }
}
