/*
 * Drives a theater's self-settings screen and reports each result to the attached view. Most
 * methods make one authenticated call through RetrofitManager, run it on the RxSchedulers
 * schedulers, check isViewAttached and register the subscription with addDisposable. Saving basic
 * info may first upload a local cover image with QiniuUploader, and CoverUploadListener then puts
 * the returned URL into the map and calls the private updateTheaterInfo. Actor updates cache the
 * returned star list in the UStar repository, and getGroupChatUStars reads that repository
 * directly with no network call.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import android.text.TextUtils
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterSelfSettingContract
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import io.reactivex.disposables.Disposable

class TheaterSelfSettingPresenter : MvpBasePresenter<TheaterSelfSettingContract.IView>(),
        TheaterSelfSettingContract.IPresenter {

    /**
     * The param map goes through unchanged unless it holds a local cover path. In that case the
     * upload listener first replaces its cover_img entry with the uploaded URL, so
     * updateBasicTheaterInfoSuccess gets the same map holding the final URL. A missing key, an
     * empty path or a path that TextUtil.isHttpUrl accepts all skip the upload.
     */
    override fun updateBasicTheaterInfo(guideId: String, param: HashMap<String, String>) {
        if (param.containsKey("cover_img")) {
            val coverImgPath = param["cover_img"] ?: ""
            // A local cover image is uploaded first; a remote URL is submitted as is
            if (!TextUtils.isEmpty(coverImgPath) && !TextUtil.isHttpUrl(coverImgPath)) {
                // The upload key is Constants.AVATAR_DIR plus a name made from the local path. The
                // listener holds this presenter, the map and guideId so it can finish the update
                // when the upload reports back.
                val fileName = FileNameUtil.generateImageFileName(coverImgPath)
                QiniuUploader.getInstance().uploadFile(coverImgPath, Constants.AVATAR_DIR + fileName, CoverUploadListener(param, this, guideId))
            } else {
                updateTheaterInfo(param, guideId)
            }
        } else {
            updateTheaterInfo(param, guideId)
        }
    }

    /**
     * draftStar and guideId go to setTheaterActors, while action is never sent and only comes back
     * to the view with the result. Null response fields default to an empty list or empty strings.
     */
    override fun updateTheaterUStar(guideId: String, draftStar: String, action: Int) {
        RetrofitManager.getInstance().authApi
                .setTheaterActors(draftStar, guideId)
                .doOnNext { cacheStarList(it) }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<StarWrapper>() {
                    // Errors are shown as a toast whether or not a view is attached, and the view
                    // gets no failure callback from this request.
                    override fun onFailure(error: String?) {
                        if (error != null) {

                            ToastUtils.showShort(error)
                        }
                    }

                    override fun onSuccess(t: StarWrapper?) {
                        if (isViewAttached) {
                            view.updateTheaterUStarSuccess(t?.last_operate_list ?: ArrayList(), t?.actor
                                    ?: "", t?.star_autokids ?: "", action)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    override fun getTheaterSettingGifts(theaterId: String) {
        RetrofitManager.getInstance().authApi
                .getTheaterSettingGift(theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterSettingGiftWrapper>() {
                    // A failure reaches the view as a null result, and onSuccess can also pass
                    // null. getTheaterSettingGiftResult must therefore handle null in both cases.
                    override fun onFailure(error: String?) {
                        if (isViewAttached) {
                            view.getTheaterSettingGiftResult(null)
                        }
                    }

                    override fun onSuccess(t: TheaterSettingGiftWrapper?) {
                        if (isViewAttached) {
                            view.getTheaterSettingGiftResult(t)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    override fun updateTheater(param: HashMap<String, String>, theaterId: String) {
        RetrofitManager.getInstance().authApi
                .updateTheaterSetting(param, theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<DataResult>() {
                    override fun onFailure(error: String?) {
                        if (error != null) {
                            ToastUtils.showShort(error)
                        }
                    }

                    // The view gets back the request map it sent, not any data from the DataResult
                    // body.
                    override fun onSuccess(t: DataResult?) {
                        if (isViewAttached) {
                            view.updateTheaterInfoSuccess(param)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    override fun logoutTheater(theaterId: String, theaterGuideId: String) {
        RetrofitManager.getInstance().authApi
                .quitTheater(theaterId, theaterGuideId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterGuardWrapper>() {
                    override fun onFailure(error: String?) {
                        if (error != null) {
                            ToastUtils.showShort(error)

                        }
                    }

                    override fun onSuccess(t: TheaterGuardWrapper?) {
                        // A null body is dropped silently, so logoutTheaterSuccess only ever gets
                        // a non-null wrapper.
                        if (t == null || !isViewAttached) {
                            return
                        }

                        view.logoutTheaterSuccess(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Unlike the other calls, this method overrides nothing. A failure leaves the view with no
     * callback, and a null body is still passed on to getGuardListSuccess.
     */
    fun getGuardList(guideId: String, theaterId: String) {
        RetrofitManager.getInstance().authApi
                .getTheaterGuidersManage(guideId, theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterGuardWrapper>() {

                    override fun onFailure(error: String?) {
                    }

                    override fun onSuccess(t: TheaterGuardWrapper?) {
                        if (isViewAttached) {
                            view.getGuardListSuccess(t)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Final step shared by both branches of updateBasicTheaterInfo and by
     * CoverUploadListener.succeed. The response type is Void, so reaching onSuccess is the only
     * sign of success, and the view gets params back.
     */
    private fun updateTheaterInfo(params: HashMap<String, String>, guideId: String) {
        RetrofitManager.getInstance().authApi
                .updateTheaterInfo(params, guideId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onFailure(error: String?) {
                        if (error != null) {

                            ToastUtils.showShort(error)
                        }
                    }

                    override fun onSuccess(t: Void?) {
                        if (isViewAttached) {
                            view.updateBasicTheaterInfoSuccess(params)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }


    /**
     * A nested class rather than an inner one, so it reaches the presenter only through the
     * explicit presenter field. It changes the caller's map in place.
     */
    class CoverUploadListener(
            private val params: HashMap<String, String>,
            private val presenter: TheaterSelfSettingPresenter,
            private val guideId: String) : QiniuUploader.ResultCallback {
        /**
         * A failed upload ends the update before any API call. This is the only place in the
         * presenter that calls updateTheaterInfoFail.
         */
        override fun fail(error: String?) {
            if (error != null) {
                ToastUtils.showShort(error)
            }
            if (presenter.isViewAttached) {
                presenter.view.updateTheaterInfoFail()
            }
        }

        override fun succeed(url: String?) {
            if (url != null) {
                // Overwriting the local path here means the server and
                // updateBasicTheaterInfoSuccess both see the remote URL in cover_img.
                params["cover_img"] = url
                presenter.updateTheaterInfo(params, guideId)
            }
        }

    }


    /**
     * checkRank is passed unchanged to getTheaterGuardsRank. As with the gift list, a failure
     * reaches the view as null.
     */
    override fun getTheaterGuardsGroupTop3AndMyRank(theaterId: String, checkRank: String) {
        RetrofitManager.getInstance().authApi
                .getTheaterGuardsRank(theaterId, checkRank)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterGuardsGroupTop3AndMyRankWrapper>() {
                    override fun onFailure(error: String?) {
                        if (isViewAttached) {
                            view.updateGuardsGroupTop3Avatars(null)
                        }
                    }

                    override fun onSuccess(t: TheaterGuardsGroupTop3AndMyRankWrapper?) {
                        if (isViewAttached) {
                            view.updateGuardsGroupTop3Avatars(t)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Runs on the caller's thread and reads only the local repository.
     */
    override fun getGroupChatUStars(autoKidStr: String, groupChatKey: String) {
        // Without this check, splitting an empty string would give one empty key, [""], rather
        // than no keys.
        if (TextUtils.isEmpty(autoKidStr)) {
            if (isViewAttached) {
                view.getGroupChatUStarsSuccess(ArrayList())
            }
            return
        }
        // Keys are neither trimmed nor filtered. For example, "12,34" looks up ["12","34"] under
        // groupChatKey, while "12, 34" looks up "12" and " 34", and "12,,34" keeps an empty middle
        // key.
        val strAutoKidArray = autoKidStr.split(",")
        val autoKidList = ArrayList<String>()
        strAutoKidArray.forEach {
            autoKidList.add(it)
        }
        val uStarList = HelperRegistry.getUStarRepository().listStarsByKeys(autoKidList, groupChatKey)
        if (isViewAttached) {
            view.getGroupChatUStarsSuccess(uStarList)
        }
    }

    companion object {
        /**
         * This helper needs no presenter state. When the response has no data, t.data?.list is
         * null and that null is what saveStars receives.
         */
        private fun cacheStarList(t: HttpResult<StarWrapper>) {
            val starList = t.data?.list
            HelperRegistry.getUStarRepository().saveStars(starList)
        }
    }


}
