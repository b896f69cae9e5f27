/*
 * Serves the pendant screen. Each method starts one request, through authApi or through
 * QiniuUploader for the avatar, and hands the outcome to the view only while it is attached. The
 * Rx subscriptions are added to the base presenter's disposables as they start. The upload
 * callback is not added, so after the view detaches its answer is dropped rather than cancelled.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntityWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus
import com.ralteto.mobile.hhjz.ui.mine.contract.IHeadWearSettingContract
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.reactivex.disposables.Disposable

/**
 * Loads the pendants page by page and the VIP status, saves the worn pendant or a new avatar into
 * the user's info; each answer reaches the view only while it is attached.
 */
class HeadWearSettingPresenter : MvpBasePresenter<IHeadWearSettingContract.IHeadWearSettingView>(),
    IHeadWearSettingContract.IHeadWearSettingPresenter {

    override fun loadHeadWearList(page: Int, size: Int, isLoadMore: Boolean) {
        // page and size are sent as they are. isLoadMore is not sent; it is only carried back to
        // the view along with the result or the error.
        RetrofitManager.getInstance().authApi.getToushiHeadWear(page, size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<HeadWearEntityWrapper>() {
                override fun onSuccess(wrapper: HeadWearEntityWrapper?) {
                    if (isViewAttached) {
                        // A null body becomes an empty wrapper, so the view receives a non-null
                        // object on every success.
                        view.takeHeadWearSuccess(wrapper ?: HeadWearEntityWrapper(), isLoadMore)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // A null message falls back to the fixed retry text.
                        view.takeHeadWearFailed(msg ?: "数据异常，请稍后重试", isLoadMore)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Adding the disposable lets this request be disposed together with the
                    // presenter's other subscriptions.
                    addDisposable(d)
                }
            })
    }

    override fun loadVipStatus() {
        RetrofitManager.getInstance().authApi.getVipOpenProgress()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<VipOpenServiceStatus>() {
                override fun onSuccess(model: VipOpenServiceStatus?) {
                    // A null body or a detached view does nothing, and failures are ignored too,
                    // so the view only ever hears of success.
                    if (isViewAttached && model != null) {
                        view.checkVipStatusSuccess(model)
                    }
                }

                override fun onFailure(msg: String?) {
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    /**
     * params is sent as the request map. logicType and entity are not sent; they are handed back
     * untouched with the success.
     */
    override fun updateUserInfo(params: HashMap<String, String>, logicType: Int, entity: HeadWearEntity?) {
        RetrofitManager.getInstance().authApi.updateUserInfoMap(params)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onSuccess(result: DataResult?) {
                    if (isViewAttached) {
                        // Unlike the pendant list, result is passed on even when it is null.
                        view.updateUserInfoSuccess(result, logicType, entity)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // On failure the loading layout is hidden here before the error is
                        // reported; on success, this presenter does not hide it.
                        view.hideLoadingLayout()
                        view.updateUserInfoFailed(msg ?: "数据异常，请稍后重试")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun uploadAvatar(path: String) {
        if (isViewAttached) {
            // The loading layout is shown before the upload starts, and neither upload callback
            // hides it here.
            view.showLoadingLayout()
        }
        // The remote key is Constants.AVATAR_DIR followed by a name that FileNameUtil generates
        // from the local path.
        QiniuUploader.getInstance().uploadFile(path, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(path),
            object : QiniuUploader.ResultCallback {
                override fun succeed(url: String) {
                    if (isViewAttached) {
                        view.uploadAvatarSuccess(url)
                    }
                }

                override fun fail(error: String) {
                    if (isViewAttached) {
                        view.uploadAvatarFailed(error)
                    }
                }
            })
    }
}
