/*
 * Presenter for a theater group chat's settings screen that loads gift settings, guides, guard
 * rankings and group members, and lets the user quit the theater or update settings. Each network
 * call goes through the auth API with RxSchedulers.applySchedulers and registers its Disposable
 * with the base presenter. Results go to the view only while it is attached. For several calls, a
 * failure is reported by calling the same view method with null, so those view methods must accept
 * null. Member lookup is the exception: it runs synchronously against the UStar repository.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.text.TextUtils
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.contract.TheaterGroupChatSettingContract
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import io.reactivex.disposables.Disposable

class TheaterGroupChatSettingPresenter : MvpBasePresenter<TheaterGroupChatSettingContract.IView>(), TheaterGroupChatSettingContract.IPresenter {
    override fun getTheaterSettingGifts(theaterId: String) {
        val api = RetrofitManager.getInstance().authApi
        api.getTheaterSettingGift(theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterSettingGiftWrapper>() {
                override fun onSuccess(model: TheaterSettingGiftWrapper?) {
                    if (isViewAttached) {
                        // The model is nullable and is passed on as is, so a null body looks the
                        // same to the view as a failure.
                        view.getTheaterSettingGiftResult(model)
                    }
                }

                override fun onFailure(errMessage: String?) {
                    if (isViewAttached) {
                        // A failure is reported through the same method as a success, with null.
                        view.getTheaterSettingGiftResult(null)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    /**
     * Turns a comma-separated id list into UStar entities on the calling thread, without an Rx
     * chain.
     */
    override fun getGroupChatUStars(autoKidStr: String, groupChatKey: String, isTheaterKnight: Boolean) {
        // With an empty string the method returns before the view is notified at all.
        if (TextUtils.isEmpty(autoKidStr)) {
            return
        }
        // For example, "12,34" gives ["12","34"], and an empty segment such as the one in "12,,34"
        // is passed to the lookup as an empty string.
        val autoKidList = autoKidStr.split(",")
        val uStars = mutableListOf<UStar>()
        autoKidList.forEach {
            // isTheaterKnight picks the lookup: resolveStar when true and findStarByPersonKey when
            // false, both scoped by groupChatKey.
            val star = if (isTheaterKnight) {
                HelperRegistry.getUStarRepository().resolveStar(it, groupChatKey)
            } else {
                HelperRegistry.getUStarRepository().findStarByPersonKey(it, groupChatKey)
            }
            // Ids that resolve to null are skipped, so the list can be shorter than the input, but
            // it keeps the input order.
            star?.let {
                uStars.add(it)
            }
        }

        if (isViewAttached) {
            // The view gets the list even when no id resolved and it is empty.
            view.getGroupChatUStarsSuccess(uStars)
        }
    }

    /**
     * This is not an interface override; it fetches a theater's guides and passes the possibly
     * null wrapper to the view.
     */
    fun getGuardList(guideId: String, theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheaterGuiders(guideId, theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterGuardWrapper>() {
                    override fun onSuccess(model: TheaterGuardWrapper?) {
                        if (isViewAttached)
                            view.getGuardListSuccess(model)
                    }

                    override fun onFailure(errMessage: String?) {

                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    override fun logoutTheater(theaterId: String, theaterGuideId: String) {
        RetrofitManager.getInstance().authApi.quitTheater(theaterId, theaterGuideId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterGuardWrapper>() {
                    override fun onSuccess(model: TheaterGuardWrapper?) {
                        // The view is notified only for a non-null response; a null body produces
                        // no callback.
                        model?.let {
                            if (isViewAttached) {
                                view.logoutTheaterSuccess(it)
                            }
                        }
                    }

                    override fun onFailure(errMessage: String?) {
                        // A null error message produces no toast. A non-null one shows whether or
                        // not the view is attached.
                        errMessage?.let {
                            ToastUtils.showMessage(it)
                        }
                    }


                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
    }

    /**
     * The avatars are updated either way: with the wrapper on success, or with null on failure.
     */
    override fun getTheaterGuardsGroupTop3AndMyRank(theaterId: String, checkRank: String) {
        RetrofitManager.getInstance().authApi.getTheaterGuardsRank(theaterId, checkRank)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterGuardsGroupTop3AndMyRankWrapper>() {
                override fun onSuccess(model: TheaterGuardsGroupTop3AndMyRankWrapper?) {
                    if (isViewAttached) {
                        view.updateGuardsGroupTop3Avatars(model)
                    }
                }

                override fun onFailure(errMessage: String?) {
                    if (isViewAttached) {
                        view.updateGuardsGroupTop3Avatars(null)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })

    }

    override fun updateTheaterInfo(param: HashMap<String, String>, theaterId: String) {
        RetrofitManager.getInstance().authApi.updateTheaterSetting(param, theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onFailure(errMessage: String?) {
                    // The toast shows even when the view has detached.
                    ToastUtils.showToast(errMessage)
                }

                override fun onSuccess(model: DataResult?) {
                    if (isViewAttached) {
                        // On success the view gets back the same param map that was sent, and the
                        // DataResult is ignored.
                        view.updateTheaterInfoSuccess(param)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
}
