/*
 * Wraps wallet network calls in a view model: each request method subscribes to a commonApi call
 * with RxSchedulers.applySchedulers and turns the callback into a LiveData or SingleLiveEvent
 * post, or into a toast on failure. A view calls a request method and observes the matching getter
 * for the result. The wallet is held twice, in an ObservableField for data binding and in a
 * LiveData for observers, and ddCharType keeps the last payment type requested.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.mine.bean.DDCharge
import com.ralteto.mobile.hhjz.ui.mine.bean.DDChargeRecord
import com.ralteto.mobile.hhjz.ui.mine.bean.DDProfitChargeResult
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet

class DDWalletViewModel : BaseViewModel() {
    /**
     * Written only by the success callback of getDDWallet, together with ddWallet.
     */
    private val _ddWalletData = MutableLiveData<DDWallet>()
    var ddWallet = ObservableField<DDWallet>()
    /**
     * Starts as "alipay" and is replaced by the type passed to each ddCharge call before the
     * request is sent, so it holds the requested type whether or not the charge succeeds.
     */
    var ddCharType = ObservableField("alipay")

    //DD充值
    private val _ddChargeData = SingleLiveEvent<DDCharge>()

    //收益充值
    private val _ddProfitChargeData = SingleLiveEvent<DDProfitChargeResult>()

    //充值记录
    private val _ddChargeRecordData = SingleLiveEvent<List<DDChargeRecord.ChargeRecord>>()
    /**
     * Receives the failure message from getDDChargeRecordList instead of a toast, so the record
     * screen decides how to show it; the message may be null.
     */
    private val _ddChargeRecordFailData = SingleLiveEvent<String?>()

    //充值前检查
    private val _checkBeforeCharge = SingleLiveEvent<CommonResponse>()

    fun getDdWalletData(): LiveData<DDWallet> {
        return _ddWalletData
    }

    // 结果通过返回的 LiveData 单独发出
    fun checkBeforeCharge(num: String): LiveData<CommonResponse> {
        // A new event is made on each call, so each caller observes only the answer to its own
        // request; a null response posts nothing and a failure only shows a toast.
        val event = SingleLiveEvent<CommonResponse>()

        RetrofitManager.getInstance().commonApi.checkBeforeCharge(num).compose(RxSchedulers.applySchedulers())
            .subscribe(CheckBeforeChargeCallback(event))

        return event
    }

    fun ddCharge(priceId: String, type: String) {
        ddCharType.set(type)
        RetrofitManager.getInstance().commonApi.ddCharge(priceId, type).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DDCharge>() {
                override fun onFailure(msg: String?) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(charge: DDCharge?) {
                    _ddChargeData.postValue(charge)
                }

            })
    }

    fun ddChargeCancel(orderNo: String) {
        RetrofitManager.getInstance().commonApi.ddChargeCancel(orderNo).compose(RxSchedulers.applySchedulers())
            .subscribe(CancelChargeCallback())
    }

    fun ddProfitCharge(confId: String) {
        RetrofitManager.getInstance().commonApi.ddProfitCharge(confId).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DDProfitChargeResult>() {
                override fun onFailure(msg: String?) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(result: DDProfitChargeResult?) {
                    // A result counts as paid only when result.payResult is 0. Any other value, or
                    // a null body, shows a toast with reasonMessage, or with the default text when
                    // that is null. Observers of getDdProfitChargeData therefore see only
                    // successful payments.
                    if (result != null && result.result.payResult == 0) {
                        _ddProfitChargeData.postValue(result)
                    } else {
                        ToastUtils.show(result?.result?.reasonMessage ?: "支付失败")
                    }
                }

            })
    }

    /**
     * Used by ddChargeCancel; success needs no follow-up, so only a failure message is shown.
     */
    class CancelChargeCallback : HttpResultCallback<Void>() {
        override fun onFailure(msg: String?) {
            ToastUtils.show(msg)
        }

        override fun onSuccess(s: Void?) {

        }

    }

    /**
     * Holds the event returned by checkBeforeCharge and posts only non-null responses to it.
     */
    class CheckBeforeChargeCallback(private val event: SingleLiveEvent<CommonResponse>) :
        HttpResultCallback<CommonResponse>() {
        override fun onFailure(msg: String?) {
            ToastUtils.show(msg)
        }

        override fun onSuccess(response: CommonResponse?) {
            if (response != null) {
                event.postValue(response)
            }
        }

    }

    fun getCheckBeforeCharge(): LiveData<CommonResponse> {
        return _checkBeforeCharge
    }

    fun getDDChargeRecordList(size: Int, recordId: String) {
        RetrofitManager.getInstance().commonApi.getDDChargeRecordList(size, recordId).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DDChargeRecord>() {
                override fun onFailure(msg: String?) {
                    _ddChargeRecordFailData.postValue(msg)
                }

                override fun onSuccess(record: DDChargeRecord?) {
                    // A null body becomes an empty list, so observers receive a non-null list on
                    // every success.
                    _ddChargeRecordData.postValue(record?.list ?: emptyList())
                }

            })
    }

    fun getDDWallet() {
        RetrofitManager.getInstance().commonApi.getDDWallet().compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DDWallet>() {
                override fun onFailure(msg: String?) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(wallet: DDWallet?) {
                    // Both holders are updated together so bound layouts and LiveData observers
                    // see the same wallet; a null wallet sets both to null.
                    ddWallet.set(wallet)
                    _ddWalletData.postValue(wallet)
                }

            })
    }

    fun getDdChargeData(): LiveData<DDCharge> {
        return _ddChargeData
    }

    fun getDdChargeRecordData(): LiveData<List<DDChargeRecord.ChargeRecord>> {
        return _ddChargeRecordData
    }

    fun getDdChargeRecordFailData(): LiveData<String?> {
        return _ddChargeRecordFailData
    }

    fun getDdProfitChargeData(): LiveData<DDProfitChargeResult> {
        return _ddProfitChargeData
    }
}
