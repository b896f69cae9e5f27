/*
 * Receives trade results from the Alibaba Baichuan SDK. Failures are only logged. An add-to-cart
 * success or a payment success shows a toast, and the payment toast appends the paySuccessOrders
 * value.
 */
package com.ralteto.mobile.hhjz.ui.flower.track;

import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

public class TradeCallback implements AlibcTradeCallback {

    private static final long serialVersionUID = 2018004501347249663L;


    @Override
    public void onFailure(int errorCode, String errMsg) {
        LogUtils.logDebug("DDTradeCallback", "onFailure:" + errorCode + " errMsg:" + errMsg);
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult result) {
        LogUtils.logDebug("DDTradeCallback", "onTradeSuccess:" + result);
        // Any other result type is only logged.
        if (result.resultType.equals(AlibcResultType.TYPECART)) {//加购成功
            ToastUtils.showToast("加购成功");
        } else if (result.resultType.equals(AlibcResultType.TYPEPAY)) {//支付成功
            ToastUtils.showToast("支付成功,成功订单号为" + result.payResult.paySuccessOrders);
        }
    }
}
