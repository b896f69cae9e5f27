/*
 * Sends ad click and ad impression reports to the server, without waiting for them. Each method
 * builds one request through RetrofitManager, applies the shared schedulers, and only logs the
 * outcome. The subscriptions are not kept, so a report cannot be cancelled and its result never
 * reaches the caller.
 */
package com.ralteto.mobile.hhjz.ui.home.helper;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class AdReportHelper {

    /**
     * Sends one click record tagged with the card, page, character and chat ids. Success and
     * failure are both only logged.
     */
    public void reportAdClick(String cardId, String pageId, String aiCharacterId, String chatId, String platformCharge) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .addAdsClick(cardId, pageId, aiCharacterId, chatId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("AdReportHelper", "reportAdClickCount--onFailure：" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        LogUtils.logDebug("AdReportHelper", "reportAdClickCount--onSuccess");
                    }
                });
    }

    /**
     * Works like reportAdClick but calls the show endpoint, which records one impression for the
     * same four ids.
     */
    public void reportAdShow(String cardId, String pageId, String aiCharacterId, String chatId, String platformCharge) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .addAdsShow(cardId, pageId, aiCharacterId, chatId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("AdReportHelper", "reportAdShowCount--onFailure：" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        LogUtils.logDebug("AdReportHelper", "reportAdShowCount--onSuccess");
                    }
                });
    }
}
