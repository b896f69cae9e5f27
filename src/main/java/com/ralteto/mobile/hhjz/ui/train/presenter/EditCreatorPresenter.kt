/*
 * Sends a request to claim an emoticon and reports the result back to the attached view.
 * claimEmoticon puts the media id into the picture or the video field according to mediaType, then
 * calls the auth API's applyCopyright. It registers the subscription with the base presenter
 * through addDisposable and forwards success or failure to the view only while the view is
 * attached.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.train.contract.EditCreatorContract
import io.reactivex.disposables.Disposable

class EditCreatorPresenter : MvpBasePresenter<EditCreatorContract.IView>(), EditCreatorContract.IPresenter {
    /**
     * 认领这个表情包
     *
     * @param imageId   根据 mediaType 放入不同的参数位置
     * @param mediaType 为 1 时 imageId 作为图片传递，否则作为视频传递
     */
    override fun claimEmoticon(
        nick: String, images: String, text: String, qq: String, imageId: String, mediaType: Int
    ) {
        // The id fills exactly one of the two slots and the other is left blank. For example,
        // mediaType 1 with imageId "x" gives pictureUrl "x" and an empty videoUrl, while mediaType
        // 2 gives the reverse.
        val videoUrl: String = if (mediaType == 1) {
            ""
        } else {
            imageId
        }
        val pictureUrl: String = if (mediaType == 1) {
            imageId
        } else {
            ""
        }
        RetrofitManager.getInstance().getAuthApi()
            .applyCopyright(nick, images, text, qq, pictureUrl, 0, videoUrl, mediaType)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onFailure(message: String?) {
                    // The response can arrive after the view has detached, so both callbacks check
                    // isViewAttached before touching the view.
                    if (isViewAttached()) view.claimEmoticonFailed(message)
                }

                override fun onSuccess(model: DataResult) {
                    if (isViewAttached()) view.claimEmoticonSuccess()
                }

                override fun onSubscribe(d: Disposable) {
                    // Calling super first keeps the callback's own subscribe handling.
                    // addDisposable then hands the subscription to the base presenter so it can be
                    // tracked with the presenter's other requests.
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }
}
