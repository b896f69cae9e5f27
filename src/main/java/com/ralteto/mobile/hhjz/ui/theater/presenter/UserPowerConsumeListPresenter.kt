/*
 * Loads paged charge records, either for the current user or for a given theater, and hands each
 * page to the view. isLoadMore is only passed back unchanged with the outcome. Both methods make
 * an authenticated Retrofit call on the RxSchedulers schedulers and register the subscription with
 * addDisposable. A null body counts as a failure and carries the same fixed fallback message used
 * when the error string is null.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeRecordEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.UserChargeRecordEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.IChargeRecordListContract
import io.reactivex.disposables.Disposable

class UserPowerConsumeListPresenter : MvpBasePresenter<IChargeRecordListContract.IView>(),
        IChargeRecordListContract.IPresenter {
    /**
     * pageCur and pageSize are sent as given, and no paging state is kept here, so the caller
     * tracks which page comes next. For example, asking for page 2 with isLoadMore true ends in
     * either getUserRecordListSuccess or getUserRecordListFailed, each with isLoadMore true.
     */
    override fun getUserRecordList(pageCur: Int, pageSize: Int, isLoadMore: Boolean) {
        RetrofitManager.getInstance().authApi
                .getUserChargeRecords(pageCur, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<List<UserChargeRecordEntity>>() {
                    override fun onSuccess(t: List<UserChargeRecordEntity>?) {
                        if (isViewAttached) {
                            // A successful response with no list is reported as a failure, not as
                            // an empty page. An empty list still counts as success.
                            if (t == null) {
                                view.getUserRecordListFailed("服务器异常，请稍后重试!", isLoadMore)
                            } else {
                                view.getUserRecordListSuccess(t, isLoadMore)
                            }
                        }
                    }

                    override fun onFailure(error: String?) {
                        if (isViewAttached) {
                            // A null error string falls back to the same message as the null-body
                            // case.
                            view.getUserRecordListFailed(error ?: "服务器异常，请稍后重试!", isLoadMore)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Same flow as getUserRecordList, but scoped by theaterId and sent to the theater callbacks of
     * the view.
     */
    override fun getTheaterRecordList(theaterId: String, pageCur: Int, pageSize: Int, isLoadMore: Boolean) {
        RetrofitManager.getInstance().authApi
                .getTheaterChargeRecords(theaterId, pageCur, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<List<TheaterChargeRecordEntity>>() {
                    override fun onSuccess(t: List<TheaterChargeRecordEntity>?) {
                        if (isViewAttached) {
                            if (t == null) {
                                view.getTheaterRecordListFailed("服务器异常，请稍后重试!", isLoadMore)
                            } else {
                                view.getTheaterRecordListSuccess(t, isLoadMore)
                            }
                        }
                    }

                    override fun onFailure(error: String?) {
                        if (isViewAttached) {
                            view.getTheaterRecordListFailed(error ?: "服务器异常，请稍后重试!", isLoadMore)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }
}
