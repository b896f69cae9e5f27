/*
 * Lets the current user pick one of a theater's guards to take over as owner, then leaves the
 * theater with that transfer. routeActivity packs the theater id, a guide id and a JSON array of
 * guards into the intent. mainLogic parses that JSON into the adapter built by initRecyclerView,
 * so the view setup must run first. Tapping an item child opens a confirmation dialog. Confirming
 * calls the quit-and-transfer API, and on success the locally stored theater is stamped via
 * setDtime, saved, announced with a TheaterUpdateEvent, and the screen closes.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.event.TheaterUpdateEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterExchangeCreatorAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

import io.reactivex.disposables.Disposable

class TheaterExchangeCreatorActivity: BaseActivity() {
    companion object {

        private const val INTENT_THEATER_ID = "intent_theater_id"
        private const val INTENT_THEATER_GUIDE_ID = "intent_theater_guide_id"
        private const val INTENT_GUARDS = "intent_guards"

        /**
         * strJsonGuides must be a JSON array that parses as TheaterGuardEntity, otherwise
         * mainLogic leaves the list empty.
         */
        fun routeActivity(activity: Activity, theaterId: String, theaterGuideId: String, strJsonGuides: String) {
            val intent = Intent(activity, TheaterExchangeCreatorActivity::class.java)
            intent.putExtra(INTENT_THEATER_ID, theaterId)
            intent.putExtra(INTENT_THEATER_GUIDE_ID, theaterGuideId)
            intent.putExtra(INTENT_GUARDS, strJsonGuides)
            activity.startActivity(intent)
        }
    }

    /**
     * The list handed to the adapter in initRecyclerView; the click handler reads it to find the
     * guider id at a tapped position.
     */
    private var guards: List<TheaterGuardEntity> = mutableListOf()
    private lateinit var adapter: TheaterExchangeCreatorAdapter

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "选择将群主转移给"
        findViewById<TextView>(R.id.topBack).setOnClickListener {
            finish()
        }
        initRecyclerView()
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_exchange_creator
    }

    private fun initRecyclerView() {
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SpacesItemDecoration(0, 0, resources.getColor(R.color.divider_common_color)))
        adapter = TheaterExchangeCreatorAdapter(guards)
        recyclerView.adapter = adapter
        // Only child-view clicks, not whole-row clicks, open the confirmation for the guard at
        // that position.
        adapter.setOnItemChildClickListener { _, _, position ->
            showExchangeTipDialog(guards[position].guider)
        }
    }

    /**
     * Filled from the intent in mainLogic; a missing extra becomes an empty string rather than
     * null, so the API call never receives null ids.
     */
    private var theaterId: String = ""
    private var theaterGuideId: String = ""

    override fun mainLogic() {
        val strGuards = intent.getStringExtra(INTENT_GUARDS)
        theaterId = intent.getStringExtra(INTENT_THEATER_ID) ?: ""
        theaterGuideId = intent.getStringExtra(INTENT_THEATER_GUIDE_ID) ?: ""
        try {
            // This touches the lateinit adapter, so initRecyclerView must have run before
            // mainLogic or the access throws.
            val guards = JsonUtils.parseArrayList(strGuards, TheaterGuardEntity::class.java)
            adapter.replaceData(guards)
        } catch (e: Exception) {
            // the list stays empty when the guards JSON can't be parsed
        }
    }

    /**
     * Despite the name, this quits the theater while passing ownership to guiderId. The local
     * store and listeners are updated only after the server reports success.
     */
    private fun logout(guiderId: String) {
        RetrofitManager.getInstance().authApi.quitTheaterAndTransfer(theaterId, guiderId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSuccess(data: Void?) {
                    ToastUtils.showSuccess("退出群聊成功")
                    val entity = HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())
                    // Current time in seconds; for example 1234567 ms becomes 1234 s after integer
                    // division.
                    entity.setDtime(System.currentTimeMillis() / 1000)
                    HelperRegistry.getTheaterStore().saveTheater(entity)
                    // Observers of TheaterUpdateEvent receive the saved entity before this screen
                    // finishes.
                    EventBusHelper.postEvent(TheaterUpdateEvent(
                        entity
                    ))
                    finish()
                }

                override fun onFailure(s: String?) {
                    // A null failure message shows no toast.
                    s?.let { ToastUtils.showError(it) }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Hands the subscription to the base activity's addDisposable, in addition to
                    // the callback's own handling.
                    addDisposable(d)
                }
            })
    }

    private fun showExchangeTipDialog(guiderId: String) {
        val tip = TipDialog()
        tip.setTitle("提示")
        tip.setMessage("转移群主后，这个小剧场后续收到的打赏电力将转到新的群主的账户中，是否确认转移？")
        tip.setPositiveText("确定", true)
        tip.setNegativeText("取消", true)
        tip.show(supportFragmentManager, "logoutChatGroup")
        // Only confirmation runs the transfer, using the guider id captured when the dialog was
        // opened.
        tip.setConfirmListener {
            logout(guiderId)
        }
    }
}
