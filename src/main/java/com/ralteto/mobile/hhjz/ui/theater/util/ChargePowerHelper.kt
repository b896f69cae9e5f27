/*
 * Runs the theater power flow for one host activity. It fetches gift and goods data into a shared
 * cache, shows the gift, goods, explanation, pay-method and reward dialogs, and serves as the
 * listener those dialogs call back into. Each request goes through RetrofitManager with
 * RxSchedulers.ioToMain, and most of their disposables are collected in one CompositeDisposable. A
 * purchase goes from realBuyPower to the pay-way dialog and then to an AliPay or WeChat order
 * request, while a PayStatusEvent later triggers a delayed balance refresh. Callers should call
 * prefetchData first, since it sets the theater id used by later calls, and call destroy when the
 * activity ends.
 */
package com.ralteto.mobile.hhjz.ui.theater.util

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.event.OrderCancelEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.NewH5AliPayActivity
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl
import com.ralteto.mobile.hhjz.ui.mine.bean.PayWayEntry
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams
import com.ralteto.mobile.hhjz.ui.mine.dialog.PayWayDialog
import com.ralteto.mobile.hhjz.ui.theater.event.RefreshTheaterRechargeInfo
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterGuardActivity2
import com.ralteto.mobile.hhjz.ui.theater.activity.ChargeRecordListActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargeInfoZipEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.RechargePowerResult
import com.ralteto.mobile.hhjz.ui.theater.dialog.ChargeExplainDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.ChargeGoodsDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.ChargePowerDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.RechargePowerMedalDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.RewardGiftDialog
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.WxUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

/**
 * The host activity's fragment manager shows the fragment dialogs, and its isDestroyed flag is
 * checked first by most entry points. Construction registers the instance on the event bus, so
 * every instance needs a matching destroy call.
 */
class ChargePowerHelper(private val activity: BaseActivity) : ChargePowerDialog.IChargePowerLogicListener,
    ChargeGoodsDialog.IChargeGoodsListener {

    /**
     * Stays empty until prefetchData sets it. refreshChargeInfo, openGuardListPage and powerReward
     * all read it.
     */
    private var theaterId:String = ""
    /**
     * Holds the latest gift fetch. It is disposed before a new fetch starts, so an older response
     * can no longer reach onSuccess and overwrite the cache.
     */
    private var fetchChargeGiftTask:Disposable? = null
    private var fetchChargeGoodsTask:Disposable? = null
    /**
     * Set in realBuyPower and held while the pay-way dialog is open. Both pay methods dereference
     * it with !!, and it is cleared once the order request succeeds or fails.
     */
    private var pendingBuyGoodsEntity:ChargePowerGoodsEntity? = null
    /**
     * A singleton shared by every helper instance and not cleared by destroy. A null wrapper makes
     * the show methods fetch before showing, and that includes a null stored by a successful
     * response.
     */
    object ChargePowerDataHolder {
        var chargePowerGiftWrapper:ChargePowerGiftWrapper? = null
        var chargePowerGoodsWrapper:ChargePowerGoodsWrapper? = null
    }
    private val loadingDialog by lazy { LoadingDialog2(activity) }
    private val chargePowerDialog by lazy { ChargePowerDialog() }
    private val chargeGoodsDialog by lazy { ChargeGoodsDialog() }
    private val chargePowerExplainDialog by lazy { ChargeExplainDialog() }
    /**
     * Created lazily, so payWayCallback, declared further down, is already initialized when the
     * dialog is first built.
     */
    private val payWayDialog by lazy { PayWayDialog(payWayCallback) }
    private val rewardGiftDialog by lazy { RewardGiftDialog() }
    private val compositeDisposable = CompositeDisposable()



    /**
     * Id 0 pays by AliPay and id 1 by WeChat; any other id does nothing. The WeChat install check
     * runs before the pending-goods check, so its toast appears even with nothing selected. The
     * goods dialog is closed before the order request starts.
     */
    private var payWayCallback:PayWayDialog.OnPayWaySelectedListener? = object :PayWayDialog.OnPayWaySelectedListener{
        override fun onPayWaySelected(payWayEntry: PayWayEntry) {
            when (payWayEntry.id) {
                0->{
                    if (pendingBuyGoodsEntity == null) return
                    showLoadingLayout()
                    if (chargeGoodsDialog.dialog?.isShowing == true) {
                        chargeGoodsDialog.dismiss()
                    }
                    payOrderByAliPay()
                }
                1->{
                    if (!WxUtil.getInstance(activity).isAppInstalled) {
                        ToastUtils.show("你还没下载微信哦",false)
                        return
                    }
                    if (pendingBuyGoodsEntity == null) return
                    showLoadingLayout()
                    if (chargeGoodsDialog.dialog?.isShowing == true) {
                        chargeGoodsDialog.dismiss()
                    }
                    payOrderByWxPay()
                }

            }
        }

    }
    init {
        EventBusHelper.registerIfNotRegistered(this)
    }

    /**
     * Shows the loading dialog, then waits 2000 ms before refreshing. Both subscriber paths of
     * refreshChargeInfo hide the loading dialog again, and the refresh uses whatever theaterId
     * holds when the delay ends.
     */
    @Subscribe
    fun onPayResult(event:PayStatusEvent) {
        showLoadingLayout()
        Handler(Looper.getMainLooper()).postDelayed({
            refreshChargeInfo(theaterId)
        }, 2000)
    }

    // Cancels the unpaid order on the server
    @Subscribe
    fun orderCanceled(event:OrderCancelEvent) {
        // The result is ignored, and the subscription is not added to compositeDisposable, so
        // destroy does not cancel it.
        RetrofitManager.getInstance().authApi.cancelPowerPayment(event.orderNo).compose(RxSchedulers.ioToMain()).subscribe()
    }


    /**
     * Unregisters from the event bus, hides the loading dialog, detaches the dialog listeners,
     * dismisses any dialog still showing and disposes all tracked requests. The shared cache in
     * ChargePowerDataHolder is left as it is.
     */
    fun destroy() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        hideLoadingLayout()
        chargePowerDialog.setupChargePowerLogicListener(null)
        chargeGoodsDialog.setChargeGoodsLogicListener(null)
        if (chargePowerDialog!=null&&chargePowerDialog.dialog?.isShowing == true) {
            chargePowerDialog.dismiss()
        }
        if (chargeGoodsDialog != null&& chargeGoodsDialog.dialog?.isShowing == true) {
            chargeGoodsDialog.dismiss()
        }
        if (chargePowerExplainDialog != null&& chargePowerExplainDialog.dialog?.isShowing == true) {
            chargePowerExplainDialog.dismiss()
        }
        if (payWayDialog != null && payWayDialog.dialog?.isShowing == true) {
            payWayDialog.dismiss()
        }
        if (rewardGiftDialog != null && rewardGiftDialog.dialog?.isShowing == true) {
            rewardGiftDialog.dismiss()
        }
        payWayCallback = null
        // A disposed CompositeDisposable disposes anything added to it afterwards. Requests that
        // subscribe after destroy are therefore cancelled as soon as they are added.
        compositeDisposable.dispose()
    }

    /**
     * Both fetches run silently: on success they only fill the cache, and on failure they show
     * nothing.
     */
    fun prefetchData(theaterId:String) {
        this.theaterId = theaterId
        getChargeGiftData(theaterId,true)
        getChargeGoodsData(true)
    }



    /**
     * With the gift data cached, the dialog opens at once. Otherwise the loading dialog shows, and
     * a successful fetch opens the dialog.
     */
    fun prepareShowChargeGiftDialog(theaterId: String) {
        if (ChargePowerDataHolder.chargePowerGiftWrapper == null) {
            showLoadingLayout()
            getChargeGiftData(theaterId,false)
        }else {
            showChargeGiftDialogInternal()
        }
    }

    /**
     * Same as prepareShowChargeGiftDialog, except that a cache hit opens the dialog with the guard
     * section hidden.
     */
    fun showInRankChargeGiftDialog(theaterId: String) {
        if (ChargePowerDataHolder.chargePowerGiftWrapper == null) {
            showLoadingLayout()
            getChargeGiftData(theaterId,false)
        }else {
            showInRankChargeGiftDialogInternal()
        }
    }

    private fun prepareShowChargeGoodsDialog() {
        if (ChargePowerDataHolder.chargePowerGoodsWrapper == null) {
            showLoadingLayout()
            getChargeGoodsData(false)
        }else {
            showChargeGoodsDialogInternal()
        }
    }



    /**
     * Returns if the dialog is already showing, so repeated calls do not stack copies. The
     * listener and data are set again on every show.
     */
    private fun showChargeGiftDialogInternal() {
        if (activity.isDestroyed) {
            return
        }
        if (chargePowerDialog != null && chargePowerDialog.dialog?.isShowing == true) return
        chargePowerDialog.setupChargePowerLogicListener(this)
        chargePowerDialog.setupData(ChargePowerDataHolder.chargePowerGiftWrapper)
        chargePowerDialog.setGuardVisibility(true)
        chargePowerDialog.show(activity.supportFragmentManager,"chargePowerGiftDialog")
    }

    private fun showInRankChargeGiftDialogInternal() {
        if (activity.isDestroyed) {
            return
        }
        if (chargePowerDialog.dialog?.isShowing == true) return
        chargePowerDialog.setupChargePowerLogicListener(this)
        chargePowerDialog.setupData(ChargePowerDataHolder.chargePowerGiftWrapper)
        chargePowerDialog.setGuardVisibility(false)
        chargePowerDialog.show(activity.supportFragmentManager,"chargePowerGiftDialog")
    }

    private fun showChargeGoodsDialogInternal() {
        if (activity.isDestroyed) {
            return
        }
        if (chargeGoodsDialog != null && chargeGoodsDialog.dialog?.isShowing == true) return
        chargeGoodsDialog.setChargeGoodsLogicListener(this)
        chargeGoodsDialog.setupData(ChargePowerDataHolder.chargePowerGoodsWrapper)
        chargeGoodsDialog.show(activity.supportFragmentManager,"chargePowerGoodsDialog")
    }

    /**
     * Guarded so that repeated calls keep a single loading dialog.
     */
    private fun showLoadingLayout() {
        if (loadingDialog.isShowing) return
        loadingDialog.show()
    }

    private fun hideLoadingLayout() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Zips the theater's gift info with recharge config type 1 into one ChargeInfoZipEntity. The
     * config response is used only for order count, medal and, when the gift request fails, the
     * balance.
     */
    private fun refreshChargeInfo(theaterId: String) {
        val source = Observable.zip(
            RetrofitManager.getInstance().authApi.getChargePowerGiftInfo(theaterId),
            RetrofitManager.getInstance().authApi.getRechargeConfig(1),
            { t1, t2 ->

                // "-0" marks a point value that could not be fetched
                var pointer = if (t1.success) {
                    t1.data.coin_energy_point
                } else {
                    "-0"
                }

                // The config's balance is used only when the gift request failed. For example, if
                // the gift request fails and the config returns coin_energy_point 120 and
                // confirm_order_num 3, the result is ("120", 3). If the config data is null, the
                // balance becomes "0", and a failed config request gives an order count of -1.
                val orderNumber = if (t2.success) {
                    when (pointer) {
                        "-0"->{
                            pointer = t2.data?.coin_energy_point?.toString() ?: "0"
                        }
                    }
                    t2.data?.confirm_order_num?:0
                }else {
                    -1
                }

                val hasMadel = if (t2.success) t2.data?.medal?.hasMedal?:false else false
                val medalInfo = if (t2.success) t2.data?.medal?.info else null

                ChargeInfoZipEntity(pointer,orderNumber,hasMadel,medalInfo)
            }
        ).onErrorReturn {
            it.printStackTrace()
            ChargeInfoZipEntity("-0",-1,false,null)
        }.compose(RxSchedulers.ioToMain()).subscribe({

            hideLoadingLayout()

            // The "-0" sentinel leaves both cached balances and the dialog unchanged. Any other
            // value is written into both wrappers and shown if the gift dialog is open.
            when (it.pointer) {
                "-0"->{

                }
                else -> {
                    ChargePowerDataHolder.chargePowerGiftWrapper?.coin_energy_point = it.pointer
                    ChargePowerDataHolder.chargePowerGoodsWrapper?.coin_energy_point = it.pointer
                    if (chargePowerDialog.dialog?.isShowing == true) {
                        chargePowerDialog.refreshPower(it.pointer.toString())
                    }
                }
            }

            // An order count of -1 means the config request failed, so the cached count is kept.
            when (it.orderNumber) {
                -1->{

                }
                else->{
                    ChargePowerDataHolder.chargePowerGoodsWrapper?.confirm_order_num = it.orderNumber
                }
            }

            // The medal dialog opens only when the config reports a medal and supplies its info.
            when(it.hasMadel) {
                true->{
                    if (it.medalInfo != null && !activity.isDestroyed) {
                        RechargePowerMedalDialog(it.medalInfo).show(activity.supportFragmentManager,"rechargeMedalDialog")
                    }
                }
                false -> {}
            }



        },{
            hideLoadingLayout()
            it.printStackTrace()
        })
        compositeDisposable.add(source)
    }

    /**
     * isPrefetch separates a silent cache fill from a user-triggered fetch. Only the second hides
     * the loading dialog, shows a toast on failure or opens the gift dialog.
     */
    private fun getChargeGiftData(theaterId: String,isPrefetch:Boolean) {
        fetchChargeGiftTask?.dispose()
        RetrofitManager.getInstance().authApi.getChargePowerGiftInfo(theaterId).compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<ChargePowerGiftWrapper>(){

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    fetchChargeGiftTask = d
                    compositeDisposable.add(d)
                }

                // The cache is written before the prefetch check, so even a null response replaces
                // earlier data.
                override fun onSuccess(data: ChargePowerGiftWrapper?) {
                    ChargePowerDataHolder.chargePowerGiftWrapper = data
                    if (isPrefetch) return
                    hideLoadingLayout()
                    if (data == null) {
                        ToastUtils.show("数据异常，请稍后重试!")
                        return
                    }
                    showChargeGiftDialogInternal()
                }

                override fun onFailure(errorMsg: String?) {
                    if (!isPrefetch) {
                        hideLoadingLayout()
                        ToastUtils.show(errorMsg?:"服务器异常，请稍后重试!")
                    }
                }
            })
    }

    /**
     * Fetches recharge config type 0. Unlike the gift fetch, a successful non-prefetch fetch only
     * hides the loading dialog and does not open the goods dialog.
     */
    private fun getChargeGoodsData(isPrefetch:Boolean) {
        fetchChargeGoodsTask?.dispose()
        RetrofitManager.getInstance().authApi.getRechargeConfig(0).compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<ChargePowerGoodsWrapper>(){
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    fetchChargeGoodsTask = d
                    compositeDisposable.add(d)
                }
                override fun onSuccess(data: ChargePowerGoodsWrapper?) {
                    ChargePowerDataHolder.chargePowerGoodsWrapper = data
                    if (isPrefetch) return
                    hideLoadingLayout()
                    if (data == null) {
                        ToastUtils.show("数据异常，请稍后重试!")
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    if (!isPrefetch) {
                        hideLoadingLayout()
                        ToastUtils.show(errorMsg?:"服务器异常，请稍后重试!")
                    }
                }
            })
    }

    override fun lookPowerRecord() {
        if (activity.isDestroyed) return
        ChargeRecordListActivity.startActivityForUser(activity)
    }

    /**
     * Reloads the balance through the same zipped request that payment results use.
     */
    override fun refreshBalance() {
        refreshChargeInfo(theaterId)
    }

    /**
     * Opens the recharge agreement address from OnlineConfig in the in-app browser.
     */
    override fun readPowerProtocol() {
        if (activity.isDestroyed) return
        val url = OnlineConfig.getInstance().getRechargeAgreementUrl()
        val intent =Intent(activity, BrowserActivity::class.java)
        intent.putExtra(BrowserActivity.URL_KEY, url)
        activity.startActivity(intent)
    }

    override fun browseChargeExplain() {
        if (activity.isDestroyed) return
        if (chargePowerExplainDialog != null && chargePowerExplainDialog.dialog?.isShowing == true) return
        chargePowerExplainDialog.show(activity.supportFragmentManager,"chargeExplainDialog")
    }

    /**
     * Sends the user to the wallet screen rather than opening the goods dialog.
     */
    override fun prepareBuyPower() {
        MyDDWalletActivity.start(activity)
    }

    /**
     * Only stores the selection and opens the pay-way dialog; the order is created in
     * payWayCallback.
     */
    override fun realBuyPower(selectedGoods: ChargePowerGoodsEntity) {
        if (activity.isDestroyed) return
        pendingBuyGoodsEntity = selectedGoods
        payWayDialog.show(activity.supportFragmentManager,"payWayDialog")
    }

    /**
     * Must only be called while pendingBuyGoodsEntity is non-null, which payWayCallback checks. On
     * success, the returned payment url and order number are passed to the H5 pay activity as
     * extras.
     */
    private fun payOrderByAliPay() {
        RetrofitManager.getInstance().authApi.createPowerPayment(pendingBuyGoodsEntity!!.price_conf_id).compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<PayUrl>(){

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }

                override fun onSuccess(data: PayUrl?) {
                    pendingBuyGoodsEntity = null
                    hideLoadingLayout()
                    if (data != null && !activity.isDestroyed) {
                        val intent = Intent(activity, NewH5AliPayActivity::class.java)
                        intent.putExtra("intent_url", data.url)
                        intent.putExtra("intent_order", data.orderNo)
                        activity.startActivity(intent)
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    pendingBuyGoodsEntity = null
                    hideLoadingLayout()
                    ToastUtils.show(errorMsg?:"数据异常，请稍后重试")
                }
            })
    }

    /**
     * Must only be called while pendingBuyGoodsEntity is non-null, which payWayCallback checks. It
     * requests an order on the "wxpay" channel and gives the returned parameters to WxUtil to
     * start the payment.
     */
    private fun payOrderByWxPay() {
        RetrofitManager.getInstance().authApi.createPowerWxPayment(
            pendingBuyGoodsEntity!!.price_conf_id,
            "wxpay"
        ).compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<WxPayParams>(){

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }

                override fun onSuccess(data: WxPayParams?) {
                    pendingBuyGoodsEntity = null
                    hideLoadingLayout()
                    if (data != null && !activity.isDestroyed) {
                        WxUtil.getInstance(activity).pay(data)
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    pendingBuyGoodsEntity = null
                    hideLoadingLayout()
                    ToastUtils.show(errorMsg?:"数据异常，请稍后重试")
                }
            })
    }

    /**
     * Opens the QQ group address from OnlineConfig through an intent that carries only data. It
     * returns silently when the address is null or empty, and any exception from parsing or
     * launching is only printed.
     */
    override fun technicalSupport() {
        if (activity.isDestroyed) return
        if (UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)) {
            val QQSrc = OnlineConfig.getInstance().getQqGroupSrc()
            if (QQSrc == null || QQSrc.isEmpty())  return
            try {
                val intent = Intent()
                val data = Uri.parse(QQSrc)
                intent.data = data
                activity.startActivity(intent)
            }catch (e:Exception) {
                e.printStackTrace()
            }

        }else {
            ToastUtils.show("请先安装QQ")
        }
    }

    /**
     * Looks up the stored theater by the current theaterId and user id and passes it to the guard
     * list screen.
     */
    override fun openGuardListPage() {
        val entity = HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())
        val intent = Intent(activity, TheaterGuardActivity2::class.java)
        intent.putExtra("INTENT_THEATER",entity)
        activity.startActivity(intent)
    }

    override fun sendGift(entity: ChargePowerGiftEntity) {
        powerReward(entity)
    }

    /**
     * Rewards the current theater with the gift's id. On a non-null result it posts
     * RefreshTheaterRechargeInfo and applies the returned balance. It then closes the reward
     * dialog if it is open and shows it again bound to this gift; a null result only hides the
     * loading dialog.
     */
    private fun powerReward(c:ChargePowerGiftEntity) {
        showLoadingLayout()
        RetrofitManager.getInstance().authApi.rewardPower(theaterId,c.gift_id).compose(RxSchedulers.ioToMain()).subscribe(object :HttpResultCallback<RechargePowerResult>(){
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                compositeDisposable.add(d)
            }

            override fun onSuccess(data: RechargePowerResult?) {
                hideLoadingLayout()
                data?.let {
                    val chargePowerEntity = c
                    EventBusHelper.postEvent(RefreshTheaterRechargeInfo())
                    calcRewardLastPoint(data)
                    if (rewardGiftDialog != null && rewardGiftDialog!!.dialog?.isShowing == true) {
                        rewardGiftDialog!!.dismiss()
                    }

                    rewardGiftDialog.setupData(chargePowerEntity)
                    rewardGiftDialog.show(activity.supportFragmentManager, "chargePowerEntity")
                }
            }

            override fun onFailure(errorMsg: String?) {
                hideLoadingLayout()
               ToastUtils.show(errorMsg?:"操作失败")
            }
        })
    }

    /**
     * Takes the balance from the server result rather than subtracting the gift cost locally. It
     * writes that value as a string into both cached wrappers and the open gift dialog.
     */
    private fun calcRewardLastPoint(chargePowerResult:RechargePowerResult) {
        val coinEnergyPoint = chargePowerResult.coinEnergyPoint
        ChargePowerDataHolder.chargePowerGiftWrapper?.coin_energy_point = coinEnergyPoint.toString()
        ChargePowerDataHolder.chargePowerGoodsWrapper?.coin_energy_point = coinEnergyPoint.toString()
        if (chargePowerDialog.dialog?.isShowing == true) {
            chargePowerDialog.refreshPower(coinEnergyPoint.toString())
        }
    }

    companion object {
        private val TAG = ChargePowerHelper::class.java.simpleName
    }
}
