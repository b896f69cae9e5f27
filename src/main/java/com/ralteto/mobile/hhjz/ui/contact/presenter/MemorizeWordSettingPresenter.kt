/*
 * Loads the memorize-word thesaurus list and updates the study plan through the authenticated API,
 * passing each outcome to the view. Both requests use the shared scheduler transform, register
 * their Disposable with the base presenter, and skip view callbacks once the view has detached. A
 * null or empty failure message is replaced with fallback text. Loading uses a server-error
 * message, and modifying uses a generic operation-failed message.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.text.TextUtils
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordPlanModifyResult
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordThesaurus
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordThesaurusWrapper
import com.ralteto.mobile.hhjz.ui.contact.contract.IMemorizeWordSettingContract
import io.reactivex.disposables.Disposable

class MemorizeWordSettingPresenter :
    MvpBasePresenter<IMemorizeWordSettingContract.IView>(), IMemorizeWordSettingContract.IPresenter {
    override fun refreshMemorizeWordSetting() {
        RetrofitManager.getInstance().authApi.getWordThesaurus()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<MemorizeWordThesaurusWrapper?>() {
                    override fun onSuccess(result: MemorizeWordThesaurusWrapper?) {
                        if (isViewAttached) {
                            // A null wrapper or null stores field becomes an empty list, so the
                            // view always receives a list.
                            view.settingDetailRequestSuccess(result?.stores ?: ArrayList<MemorizeWordThesaurus>())
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // super.onSubscribe runs first so the base callback keeps its own
                        // handling. The Disposable is then registered with the presenter.
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached) {
                            var errMsg = msg
                            // A null or empty message falls back to the server-error text used
                            // when the settings fail to load.
                            if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                                errMsg = "服务器异常，请稍后重试!"
                            }
                            view.settingDetailRequestFailed(errMsg)
                        }
                    }

                })
    }

    /**
     * The three ints are forwarded unchanged and in the same order to updateStudyPlan. No range
     * check is applied here.
     */
    override fun modifyMemorizeWordPlan(store_id: Int, every_num: Int, is_active: Int) {
        RetrofitManager.getInstance().authApi.updateStudyPlan(store_id, every_num, is_active)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<MemorizeWordPlanModifyResult>() {
                    // The result is declared non-null and passed whole to the view, unlike the
                    // nullable wrapper in the refresh request.
                    override fun onSuccess(result: MemorizeWordPlanModifyResult) {
                        if (isViewAttached) {
                            view.modifyPlanSuccess(result)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached) {
                            var errMsg = msg
                            if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                                // Plan updates use a generic operation-failed fallback instead of
                                // the server-error text used when loading.
                                errMsg = "操作失败!"
                            }
                            view.modifyPlanFailed(errMsg)
                        }
                    }

                })
    }

}
