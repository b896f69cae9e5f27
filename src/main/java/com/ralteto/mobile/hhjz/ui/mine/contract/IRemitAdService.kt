/*
 * Declares the VIP service screen's view and presenter. Each price call takes a price id and a
 * from source. Alipay answers through onAliPayUrl with a PayUrl and WeChat through onWxPayParams
 * with WxPayParams. Failures are split among showRequestError, showPayError and showErrorMessage.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.mine.VipPackageSign
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams

/**
 * The VIP (ad-removal) service: its status and prices, paying for a price and signing or
 * unsigning an auto-renew package.
 */
interface IRemitAdService {

    interface IView : MvpBaseView<IPresenter> {
        fun onRemitAdInfo(model: AdAssistantPayWrapper)

        fun showRequestError(msg: String)

        fun checkPayEnableStatusResult(enable: Boolean, message: String?)

        fun onAliPayUrl(result: PayUrl)

        fun onWxPayParams(model: WxPayParams)

        fun showPayError(msg: String)

        fun showErrorMessage(msg: String)

        /**
         * The sign result may be null, so the view has to handle that case.
         */
        fun onSignPackageResult(sign: VipPackageSign?)

        fun onAuthStatusInvalid()
    }

    interface IPresenter : MvpPresenter<IView> {
        fun checkPayEnableStatus(id: Int, from: String)

        fun checkRemitAdServiceStatus(from: String)

        fun getAliPayUrl(id: Int, from: String)

        fun getWxPayParams(id: Int, from: String)

        fun notifyCancelPay(orderId: String?)

        fun agreementUnSign(agreementNo: String)

        /**
         * Takes a String type beside the numeric price id and the from source. The answer arrives
         * through onSignPackageResult.
         */
        fun signPackage(id: Int, from: String, type: String)

        fun statisticsEnterTimes(from: String)
    }
}
