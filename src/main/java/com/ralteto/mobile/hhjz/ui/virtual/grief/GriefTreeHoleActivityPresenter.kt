/*
 * Fetches subtitle data and filter options through RetrofitManager's authApi and passes the
 * results to the attached view. Each request uses RxSchedulers.applySchedulers and gives its
 * Disposable to addDisposable from the base presenter. View callbacks run only while
 * isViewAttached is true. A successful call with a null body is dropped. A failure with a null or
 * empty message falls back to a fixed text.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.text.TextUtils
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.contract.GriefTreeHoleContract
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper
import io.reactivex.disposables.Disposable

class GriefTreeHoleActivityPresenter : MvpBasePresenter<GriefTreeHoleContract.IView>(),
    GriefTreeHoleContract.IPresenter {
    override fun requestSubtitle(kind: Int) {
        RetrofitManager.getInstance().authApi.getCafeOrderSubtitles(kind)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SubtitleWrapper>() {

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    // Hands the subscription to the base presenter's addDisposable as soon as the
                    // request starts.
                    addDisposable(disposable)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        var tips = msg
                        // A null or empty message is replaced by the fixed text. The same text
                        // goes to both gotMessage and gotFailRefresh.
                        if (tips == null || TextUtils.isEmpty(msg)) {
                            tips = "服务器异常，请稍后重试!"
                        }
                        view.gotMessage(tips)
                        view.gotFailRefresh(tips)
                    }
                }

                override fun onSuccess(responseModel: SubtitleWrapper?) {
                    // A null body calls nothing on the view, so the view gets neither a result nor
                    // an error.
                    if (isViewAttached && responseModel != null) {
                        view.gotSubtitle(responseModel)
                    }
                }
            })
    }

    /**
     * Follows the same flow as requestSubtitle but uses getCafeMatchOptions and a
     * FilterOptionsWrapperList result.
     */
    override fun requestFilterList(type: Int) {
        RetrofitManager.getInstance().authApi.getCafeMatchOptions(type).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<FilterOptionsWrapperList>() {


                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    addDisposable(disposable)
                }

                // On failure only gotMessage is called. This path has no refresh-failure callback,
                // unlike requestSubtitle.
                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        var errorMsg = msg;
                        if (msg == null || TextUtils.isEmpty(msg)) {
                            errorMsg = "服务器异常，请稍后重试!"
                        }
                        view.gotMessage(errorMsg)
                    }
                }

                override fun onSuccess(responseModel: FilterOptionsWrapperList?) {
                    if (isViewAttached && responseModel != null) {
                        view.gotFilterList(responseModel)
                    }
                }
            })
    }

}
