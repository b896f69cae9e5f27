/*
 * Backs a user's main page: page info, the viewer's operate mode, following the author, an
 * ongoing-order flag, and replacing the page background. A background change takes two stages: the
 * image is uploaded through QiniuUploader under the square home directory, then modifyHomeBg sends
 * the returned URL to the server. Follow and operate-mode calls go through a SquareHelper owned by
 * this presenter and destroyed in detachView. Most requests register their Disposables with the
 * base presenter.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import android.text.TextUtils

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.bean.MainPageInfoWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.OrderGoing
import com.ralteto.mobile.hhjz.ui.square.contract.SquareMainPageContract
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils

import io.reactivex.disposables.Disposable

class SquareMainPagePresenter : MvpBasePresenter<SquareMainPageContract.IView>(), SquareMainPageContract.IPresenter{
    /**
     * Created with the presenter and torn down in detachView, after the base detach.
     */
    private  val  squareHelper = SquareHelper()
    override fun modifyMainPageInfo(snuid : String, bg : String) {
        // bg is the image handed to the uploader. An empty value or a missing network connection
        // ends the call with a toast, so no upload starts and the view hears nothing.
        if(TextUtils.isEmpty(bg)){
            ToastUtils.showToast("图片资源未找到")
            return
        }
        if(!NetworkUtils.isNetworkConnected()){
            ToastUtils.showToast("网络连接错误,请稍后重试")
            return
        }
        QiniuUploader.getInstance()
            .uploadFile(
                bg,
                Constants.SQUARE_HOME_DIR + FileNameUtil.generateImageFileName(bg),
                object : QiniuUploader.ResultCallback{
                    // Upload failures only show a toast, and only when a message exists; the view
                    // is not told.
                    override fun fail(error: String?) {
                        error?.let {
                           ToastUtils.showToast(it)
                        }
                    }

                    override fun succeed(imgUrl: String?) {
                        // A null URL ends the flow silently. Otherwise the uploaded URL, not the
                        // original bg, goes to modifyHomeBg.
                        imgUrl?.let {
                          modifyHomeBg(snuid,it)
                        }
                    }

                }
            )
    }

    override fun getUserOperateMode(snuid : String) {
        // A blank snuid (empty or whitespace only) reports null straight to the view without
        // asking the helper.
        if(snuid.isBlank()){
            if(isViewAttached){
                view.onUserOperateModeLoaded(null)
            }
        }else{
            squareHelper.getUserOperateMode(snuid){
                if(isViewAttached){
                    view.onUserOperateModeLoaded(it)
                }
            }
        }

    }

    override fun followOrUnFollowAuthor(sunid : String, currentFollowStatus : Boolean) {
        // The current status, not the desired one, is handed to the helper, and whatever its
        // callback yields is forwarded to the view unchanged.
        squareHelper.onFollowOrUnFollowUser(sunid,currentFollowStatus){
           if(isViewAttached){
               view.onFollowStatusChanged(it)
           }
        }
    }

    override fun getMainPageInfo(snuid : String) {
        RetrofitManager.getInstance().authApi.getHomeInfo(snuid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<MainPageInfoWrapper>(){
                // This toast appears whether or not the view is attached. On success, a null
                // wrapper is ignored and the view gets no callback.
                override fun onFailure(error: String?) {
                    ToastUtils.showToastSafely(error)
                }

                override fun onSuccess(wrapper: MainPageInfoWrapper?) {
                    if(wrapper != null){
                        if(isViewAttached){
                            view.onMainPageInfoLoaded(wrapper)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }


    private fun modifyHomeBg(snuid: String, bg: String) {
        // The connection is checked again here, after the upload has finished and before the
        // server call.
        if(!NetworkUtils.isNetworkConnected()){
            ToastUtils.showToast("网络连接错误,请稍后重试")
            return
        }
        RetrofitManager.getInstance().authApi.modifyHomeBackground(snuid, bg)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void?>() {
                override fun onFailure(string: String?) {
                    if (string != null) {
                        ToastUtils.showToast(string)
                    }
                }

                override fun onSuccess(model: Void?) {
                    if(isViewAttached){
                        // The view receives the uploaded URL through onFollowSuccess.
                        view.onFollowSuccess(bg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun isOrderGoing(userId: String) {
        // Uses commonApi, and this subscriber does not override onSubscribe, so the request is not
        // added to the presenter's disposables.
        RetrofitManager.getInstance().commonApi.getOrderGoing(userId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<OrderGoing>(){
                override fun onSuccess(model: OrderGoing) {
                    if(isViewAttached){
                        // Only the talking field of the result is passed on.
                        view.onOrderGoingLoaded(model.talking)
                    }
                }

                override fun onFailure(string: String?) {
                    ToastUtils.showToastSafely(string)
                }
            })
    }

    override fun detachView() {
        super.detachView()
        squareHelper.onDestroy()
    }

}
