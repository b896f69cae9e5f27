/*
 * Loads the theater guard screen's data from the authenticated API: guard info, gift settings and
 * two energy rank lists. Each request sends its result to a matching success or failure method on
 * the view, but only while the view is attached. A null failure message becomes an empty string in
 * the callback requests. The rank request runs two queries together and delivers them as one list.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.ITheaterGuardContract
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class TheaterGuardPresenter : MvpBasePresenter<ITheaterGuardContract.IView>(), ITheaterGuardContract.IPresenter {

    override fun getTheaterGuardInfo(guideId: String, theaterId: String) {
        // Guard info is requested with both guideId and theaterId, while the gift and rank
        // requests need only theaterId.
        RetrofitManager.getInstance().authApi.getTheaterGuiders(guideId, theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterGuardWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(data: TheaterGuardWrapper?) {
                    if (isViewAttached) view.getTheaterGuardInfoSuccess(data)
                }

                override fun onFailure(message: String?) {
                    // An empty string is passed in place of a null message, so the view always
                    // receives a non-null text.
                    if (isViewAttached) view.getTheaterGuardInfoFailed(message ?: "")
                }
            })
    }

    override fun getTheaterGiftInfo(theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheaterSettingGift(theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterSettingGiftWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(data: TheaterSettingGiftWrapper?) {
                    if (isViewAttached) view.getTheaterGiftInfoSuccess(data)
                }

                override fun onFailure(message: String?) {
                    if (isViewAttached) view.getTheaterGiftInfoFailed(message ?: "")
                }
            })
    }

    /** This month's energy rank and the all-time one, as the two pages of the rank pager. */
    override fun getRankList(theaterId: String) {
        // The API object is fetched once because both rank queries use it.
        val api = RetrofitManager.getInstance().authApi
        // zip emits only after both the month and the all queries answer, and a null data on
        // either becomes an empty list. Index 0 is always month and index 1 all. If either query
        // fails, the error handler runs and falls back to 数据异常 when the message is null. The
        // Disposable from subscribe is added directly, because no callback object is used here.
        addDisposable(Observable.zip(api.getTheaterRankList("month", theaterId), api.getTheaterRankList("all", theaterId),
            { month, all -> listOf<List<TheaterRankEntity>>(month.data ?: emptyList(), all.data ?: emptyList()) })
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ if (isViewAttached) view.getRankListSuccess(it) },
                { if (isViewAttached) view.getRankListFailed(it.message ?: "数据异常") }))
    }
}
