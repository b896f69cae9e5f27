/*
 * Shows the user's transaction records as a paged list with pull-to-refresh and load-more, plus a
 * header button that opens the online service link through IntentHelper. Every request goes
 * through DDWalletViewModel with page size SIZE and the cursor recordId. Results come back on two
 * LiveData streams: success goes to onRecordsChanged and failure to onLoadError. recordId is the
 * shared state that joins them: refresh and the first load clear it so the result replaces the
 * list, and load-more sets it to the last record's id so the result is appended.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.adapter.DDChargeRecordAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.DDChargeRecord
import com.ralteto.mobile.hhjz.ui.mine.presenter.DDWalletViewModel
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import kotlinx.android.synthetic.main.activity_dd_charge_record.*

class DDChargeRecordActivity : BaseActivity() {

    // Created lazily and scoped to this activity, so the first access in mainLogic or a paging
    // handler builds it.
    private val ddWalletViewModel: DDWalletViewModel by lazy { ViewModelProvider(this).get(DDWalletViewModel::class.java) }

    private val adapter = DDChargeRecordAdapter()

    // Empty means the next result is a first page that replaces the list; otherwise it holds the
    // last loaded record's id and the next result is appended.
    private var recordId: String = ""

    companion object {
        /**
         * Number of records asked for in every request, whether first page or load-more.
         */
        const val SIZE = 30
        fun startActivity(context: Context) {
            val intent = Intent(context, DDChargeRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getResId(): Int = R.layout.activity_dd_charge_record

    override fun initView() {
        setTitleText("交易记录")
        setSaveText("客服")
        setSaveTextColor(Color.parseColor("#262A33"))
        setSaveClickListener {
            openOnlineService()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Inflated without a parent and handed to the adapter, which shows it while the list has
        // no data.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_dd_record, null)
        adapter.emptyView = emptyView
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        // The adapter calls this when the user scrolls to the end of recyclerView.
        adapter.setOnLoadMoreListener({
            onLoadMore()
        }, recyclerView)
    }

    override fun mainLogic() {
        recordId = ""
        // The first page is requested before the observers are attached; LiveData still hands the
        // latest value to an observer once it becomes active.
        ddWalletViewModel.getDDChargeRecordList(SIZE,recordId)
        ddWalletViewModel.getDdChargeRecordData().observe(this, Observer {
            onRecordsChanged(it)
        })
        ddWalletViewModel.getDdChargeRecordFailData().observe(this, Observer {
            onLoadError(it)
        })
    }

    // Clears both the refresh spinner and the load-more state, so the user can retry with either
    // gesture.
    private fun onLoadError(msg: String?) {
        ToastUtils.show(msg)
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreFail()
    }

    // For example, a refresh sets recordId to "", so its rows replace the list. A load-more after
    // id 1024 sets recordId to "1024", so its rows are appended.
    private fun onRecordsChanged(chargeRecord: List<DDChargeRecord.ChargeRecord>) {
        swipeRefreshLayout.isRefreshing = false
        if (TextUtils.isEmpty(recordId)) {
            adapter.setNewData(chargeRecord)
        } else {
            adapter.addData(chargeRecord)
        }
        // Only an empty page ends paging; a short page still marks load-more complete. An empty
        // first page also ends it, and the empty view shows.
        if (chargeRecord.isEmpty()) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun onLoadMore() {
        // Page after the id of the last loaded record
        recordId = if (adapter.data.isEmpty()) {
            ""
        } else {
            // Uses the string form of the last row's id, so a record with id 1024 gives the cursor
            // "1024".
            adapter.data[adapter.data.size - 1].recordId.toString()
        }
        Log.d("DDChargeRecordActivity","recordId:${recordId}")
        ddWalletViewModel.getDDChargeRecordList(SIZE, recordId)
    }

    // Clearing the cursor makes onRecordsChanged replace the list instead of appending to it.
    private fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        recordId = ""
        ddWalletViewModel.getDDChargeRecordList(SIZE, recordId)
    }

    private fun openOnlineService() {
        IntentHelper.handleScheme(this, OnlineConfig.getInstance().onlineServiceLink)
    }

    // Returns true if an activity was started for the parsed URI, and false if startActivity
    // threw.
    private fun joinQQGroup(qqGroupPath: String?): Boolean {
        val intent = Intent()
        intent.data = Uri.parse(qqGroupPath)
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun openCustomerService() {
        val qqGroupPath = OnlineConfig.getInstance().qqGroupSrc
        // Returns without any action when no group link is configured.
        if (TextUtils.isEmpty(qqGroupPath)) return
        val isFriendNeedAutoIntercept = joinQQGroup(qqGroupPath)
        // When the link cannot be opened, copies the configured group number to the clipboard and
        // shows a dialog telling the user to paste it in QQ.
        if (!isFriendNeedAutoIntercept) {
            //1.复制qq群到剪切板
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val qqGroupNumberStr = OnlineConfig.getInstance().qqGroupNumber
            val mClipData = ClipData.newPlainText("simple text copy", qqGroupNumberStr)
            cm.setPrimaryClip(mClipData)
            val tipDialog = TipDialog()
            tipDialog.setTitle("复制成功")
            tipDialog.setMessage("打开QQ,搜索粘贴,加入我们吧")
            tipDialog.setNegativeText("", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.show(supportFragmentManager, TipDialog::class.java.name)
            Log.d("DDChargeRecordActivity", "qqGroupPath:$qqGroupPath,qq:$qqGroupNumberStr")
        }
    }
}
