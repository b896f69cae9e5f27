/*
 * Runs the flow for collecting a small note in a chat. receiveSmallNote checks the network and the
 * ids, then reads the stored power value. With power left, pickSmallNote shows a one-time
 * confirmation dialog, calls the remote pick API, turns the reply into chat logs, saves them and
 * hands them to the listener. With no power, it shows a dialog offering family power, a VIP
 * upgrade or cancel. Request subscriptions are gathered in compositeDisposable through the
 * callback, and each successful pick saves the updated power and posts it as a PowerLeftEvent.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import android.graphics.Color
import android.text.TextUtils
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.PowerLeftController
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.bean.SmallNoteBean
import com.ralteto.mobile.hhjz.ui.contact.event.PowerLeftEvent
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyPowerEntrance
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyIMHelper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft
import com.ralteto.mobile.hhjz.ui.record.dialog.TipDialog2
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale

class SmallNoteHelper(val context: BaseActivity, val listener: IChatActionListener) {

    /**
     * Read once when the helper is built. getPowerLeft treats a null controller the same as a
     * missing record and shows the failure toast.
     */
    private var powerLeftHelper: PowerLeftController? = HelperRegistry.getPowerLeftController()

    /**
     * Filled by PickSmallNoteCallback.onSubscribe with each pick request's subscription.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()


    /**
     * Keeps the requested chatUUID, so the current note can be told apart in the reply, and keeps
     * the PowerLeft object that a successful pick charges.
     */
    private class PickSmallNoteCallback(
        private val chatUUID: String,
        private val helper: SmallNoteHelper,
        private val powerLeft: PowerLeft
    ) : ResultObserver<List<ChatLog>>() {
        // A null message is ignored without a toast.
        override fun onFailure(msg: String?) {
            if (msg != null) {
                ToastUtils.show(msg)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            helper.compositeDisposable?.add(d)
        }

        // An empty reply, such as a failed response turned into an empty list by toChatLogList,
        // charges no power and does not call the listener.
        override fun onSuccess(model: List<ChatLog>) {
            if (model.isNotEmpty()) {
                var selectLog: ChatLog? = null
                val lists = ArrayList<ChatLog>()
                // 第一条是当前小纸条时单独取出
                if (model.isNotEmpty() && model[0].uuid == chatUUID) {
                    selectLog = model[0]
                }
                // Example: a reply of three logs whose first uuid matches gives start 1, selectLog
                // set to that first log, and lists holding the other two. If the first uuid does
                // not match, all three go to lists and selectLog stays null.
                val start = if (selectLog != null) 1 else 0
                if (model.size > start) {
                    lists.addAll(model.subList(start, model.size))
                }
                // Code 4 takes off one point. This happens for any non-empty reply, even when the
                // current note was not found locally.
                helper.calcPowerLeftAndSave(powerLeft, 4)
                helper.listener.onGiftReceived(lists, selectLog)
            }
        }

    }

    private fun toChatLogList(
        chatUUID: String,
        it: HttpResult<SmallNoteBean>
    ): ArrayList<ChatLog> {
        // 添加当前小纸条作为第一条
        val toList = ArrayList<ChatLog>()
        // A response with success false or null data gives an empty list, so nothing is saved and
        // the callback does nothing.
        if (it.success && it.data != null) {
            // chatUUID must parse as a Long. A non-numeric value throws inside the map step and
            // ends the stream with an error instead of a list.
            val current =
                HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(CurrentUser.getUserId(), chatUUID.toLong())
            if (current != null) {
                // dtime is set only on this in-memory copy. It is written to storage when
                // saveChatLogs inserts the whole list, with the current note first.
                current.setDtime(System.currentTimeMillis())
                toList.add(current)
            }
            it.data?.let { data ->
                val lists = data.lists
                if (lists != null && lists.size > 0) {
                    toList.addAll(lists)
                }
            }
        }
        return toList
    }

    /**
     * Runs in doOnNext, so logs are saved before the callback sees them. An empty list skips the
     * insert.
     */
    private fun saveChatLogs(it: List<ChatLog?>) {
        // 保存数据
        if (it.isNotEmpty()) {
            HelperRegistry.getChatLogHelper().insertChatLogs(it)
        }
    }

    /**
     * Clearing the flag means later picks skip the confirmation dialog and go straight to the
     * remote call.
     */
    private fun confirmReceiveSmallNote(
        starAutoKid: String,
        chatUUID: String,
        left: PowerLeft,
        it: String?
    ) {
        //"收取"触发取小纸条流程
        SpUtils.getByName("global")
            .putBoolean("is_tip_receive_small_note", false)
        pickSmallNoteRemote(starAutoKid, chatUUID, left)
    }

    private fun onFamilyPowerClick(familyIMHelper: FamilyIMHelper, helper: SmallNoteHelper, it: Int) {
        familyIMHelper.getPowerLeftFromFamily(helper.context)
    }

    private fun onVipUpgradeClick(
        helper: SmallNoteHelper,
        starAutoKid: String,
        dialog: TipDialog2,
        it: Int
    ) {
        //开通VIP
        helper.navigateToVIPPage(starAutoKid)
        dialog.dismiss()
    }

    private fun onCancelClick(dialog: TipDialog2, it: Int) {
        dialog.dismiss()
    }

    /**
     * powerOp 2 adds the one-time reward only if it is positive and power is not negative: power 0
     * with reward 3 becomes 3. powerOp 4 takes off one only above zero: 1 becomes 0, and 0 stays
     * 0. Any other code leaves power as it is, but the value is still saved and the event is still
     * posted.
     */
    private fun calcPowerLeftAndSave(left: PowerLeft, powerOp: Int) {
        var power = left.power_left
        when (powerOp) {
            2 -> {
                //体力增加
                val rewardPowerCount = left.getOnceRewardPowerCount()
                if (rewardPowerCount > 0 && power >= 0) {
                    power += rewardPowerCount
                    left.power_left = power
                }
            }

            4 -> {
                //体力减少
                if (power > 0) {
                    //只有大于零的时候才可以减少体力
                    left.power_left = --power
                }
            }

            else -> {}
        }
        HelperRegistry.getPowerLeftController().savePowerLeft(left)
        EventBusHelper.postEvent(PowerLeftEvent(left))
    }

    // 获取体力值
    private fun getPowerLeft(starAutoKid: String, chatUUID: String) {
        // Only a positive power_left continues the pick; 0 or below opens the no-power dialog.
        val left = powerLeftHelper?.getPowerLeft(starAutoKid)
        if (left != null) {
            if (left.power_left > 0) {
                pickSmallNote(starAutoKid, chatUUID, left)
            } else {
                showNormalPowerHint(left, starAutoKid)
            }
        } else {
            ToastUtils.show("体力值获取失败,请稍后重试")
        }
    }

    private fun navigateToVIPPage(starAutoKid: String) {
        VIPServiceActivity.launch(context, 1, starAutoKid, null)

    }

    // 提示体力不足对话框
    private fun showNormalPowerHint(left: PowerLeft, starAutoKid: String) {
        OnlineConfig.reset()
        // 其他提示
        val tipDialog = TipDialog2(context)
        tipDialog.setTitleText("获取失败")
        tipDialog.setMessageText("嗷,没有体力收取小纸条了")
        var familyIMHelper = FamilyIMHelper()
        // The family entry is added only when it exists and its show flag is true, so the dialog
        // has two or three items.
        val familyPowerEntrance: FamilyPowerEntrance? = left.familyPower
        if (familyPowerEntrance != null && familyPowerEntrance.show) {
            tipDialog.addItem(
                TipDialog2.TipItem(
                    familyPowerEntrance.title,
                    familyPowerEntrance.subTitle,
                    Color.parseColor("#FFB11D")
                )
            ) {
                 onFamilyPowerClick(familyIMHelper, this, it)
            }
        }
        // vipPowerLimit fills the %d slot, so it is shown as a whole number.
        tipDialog.addItem(
            TipDialog2.TipItem(
                String.format(
                    Locale.CHINA,
                    "升级成VIP每天变成%d体力！",
                    left.vipPowerLimit
                ), "", Color.parseColor("#FFB11D")
            )
        ) {
            onVipUpgradeClick(this, starAutoKid, tipDialog, it)
        }
        tipDialog.addItem(
            TipDialog2.TipItem(
                "取消",
                "", Color.parseColor("#9196a1")
            )
        ) {
            onCancelClick(tipDialog, it)
        }
        tipDialog.show()
    }

    private fun loadRewardAd(left: PowerLeft, starAutoKid: String) {
    }

    private fun pickSmallNoteRemote(starAutoKid: String, chatUUID: String, left: PowerLeft) {
        // Checked again here because this can run later, after the confirmation dialog is
        // accepted.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showError("网络连接错误")
            return
        }
        // map and doOnNext come before compose, so the conversion and the save both run in the
        // scheduler setup that applySchedulers applies to the whole chain.
        RetrofitManager.getInstance().authApi.pickSmallNote(starAutoKid, chatUUID)
            .map { toChatLogList(chatUUID, it) }
            .doOnNext(::saveChatLogs)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(PickSmallNoteCallback(chatUUID, this, left))
    }


    // 收取小纸条，首次收取前弹出提示
    private fun pickSmallNote(starAutoKid: String, chatUUID: String, left: PowerLeft) {
        StatisticsHelper.trackEvent(374)
        val sp = SpUtils.getByName("global")
        // The flag defaults to true, so the confirmation shows on the first pick and keeps showing
        // until the user confirms once.
        if (sp.getBoolean("is_tip_receive_small_note", true)) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("收取1张小纸条将使用1点体力，是否收取？")
            tipDialog.setPositiveText("收取", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.show(context.supportFragmentManager, "receiveSmallNoteTip")
            // Only the confirm button continues. Cancelling just closes the dialog and charges no
            // power.
            tipDialog.setConfirmListener { confirmReceiveSmallNote(starAutoKid, chatUUID, left, it) }

        } else {
            pickSmallNoteRemote(starAutoKid, chatUUID, left)
        }
    }

    /**
     * 收小纸条
     */
    fun receiveSmallNote(starAutoKid: String?, chatUUID: String?) {
        val networkAvailable = NetworkUtils.isConnected()
        if (!networkAvailable) {
            ToastUtils.showError("网络连接错误")
            return
        }
        // Empty ids, or ids equal to "0", end the call without any message.
        if (TextUtils.isEmpty(starAutoKid) || TextUtils.isEmpty(
                chatUUID
            ) || TextUtils.equals(
                "0",
                starAutoKid
            ) || TextUtils.equals("0", chatUUID)
        ) {
            return
        }
        // The isEmpty checks above ensure both values are non-null here.
        getPowerLeft(starAutoKid!!, chatUUID!!)
    }


}
