/*
 * Presenter for the picture request screen that asks the auth API whether a picture can be sent
 * for a star, loads emoticon access for that star, and saves new interaction records. Each call
 * builds an Rx chain with RxSchedulers.applySchedulers and gives its Disposable to the base
 * presenter through addDisposable. Results reach the view only while isViewAttached is true. For a
 * new interaction, buildInteraction fills the entity, the repository saves it, the controller
 * records it as an insert, and the view then gets a clone.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.bean.RecordText
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus
import com.ralteto.mobile.hhjz.ui.contact.contract.RequestPictureContract
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.reactivex.disposables.Disposable

class RequestPicturePresenter : MvpBasePresenter<RequestPictureContract.IView>(), RequestPictureContract.IPresenter {

    /**
     * Repository that generateNewInteraction uses to save the built Interaction.
     */
    private val binLogHelper = HelperRegistry.getInteractionRepository()
    /**
     * Controller that gets each saved Interaction with the "insert" tag inside
     * generateNewInteraction.
     */
    private val interactionRecordHelper = HelperRegistry.getBinLogController()

    /**
     * isOnlyCheck is not read here; it is only passed back to the view along with the status.
     */
    override fun checkSendMePictureStatus(starId: Int, key: String, autoKid: String, isOnlyCheck: Boolean) {
        RetrofitManager.getInstance().authApi
            .getSendMePictureStatus(starId, key, autoKid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SendMePictureStatus>() {
                override fun onSuccess(model: SendMePictureStatus) {
                    if (isViewAttached)
                        view.getSendMePictureStatusSuccess(model, isOnlyCheck)
                }

                override fun onFailure(errMessage: String?) {
                    if (isViewAttached)
                        // A null error message is replaced by a fixed fallback text, so the view
                        // always gets a non-null string.
                        view.getSendMePictureStatusFailed(errMessage ?: "服务器异常，请稍后重试!")
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The base presenter keeps this subscription together with the presenter's
                    // other subscriptions.
                    addDisposable(d)
                }
            })
    }

    override fun showEmoticonAccess(starId: Int, key: String?, starName: String?) {
        RetrofitManager.getInstance().commonApi
                .getEmoticonAccess("$starId")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<EmoticonAccessResult>() {
                    override fun onSuccess(model: EmoticonAccessResult) {
                        if (isViewAttached)
                            view.getEmoticonAccess(model)
                    }

                    override fun onFailure(errMessage: String) {
                        // The toast shows even when the view has detached, while a success result
                        // in that state is dropped.
                        ToastUtils.showToast(errMessage)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Builds an unsaved Interaction for the current user and device, with the text wrapped in a
     * RecordText that is serialized to JSON as the content.
     */
    private fun buildInteraction(type: Int, text: String, star: UStar): Interaction {
        val interaction = Interaction()
        interaction.uuid = FileNameUtil.getDeviceId()
        interaction.user_id = CurrentUser.getUserId()
        interaction.setShow_page(2)
        interaction.user_star_autokid = star.autokid.toString()
        interaction.type = type
        interaction.content_type = Interaction.CONTENT_TYPE_INTERACT
        val recordText = RecordText()
        recordText.text = text
        interaction.content = JsonUtils.toJson(recordText)
        // One clock reading feeds all three timestamps: create_time keeps milliseconds, and ctime
        // and mtime get the same instant converted to seconds.
        val currentTime = System.currentTimeMillis()
        interaction.create_time = currentTime
        interaction.ctime = DateUtils2.millisToSeconds(currentTime)
        interaction.mtime = DateUtils2.millisToSeconds(currentTime)
        return interaction
    }

    override fun generateNewInteraction(type: Int, content: String, star: UStar) {
        val interaction = buildInteraction(type, content, star)
        binLogHelper.saveInteraction(interaction)
            .doOnNext {
                // This runs for each item that saveInteraction emits, before the observer sees it,
                // so the change is recorded even if the view is gone.
                interactionRecordHelper.recordInteractionChange(it, "insert")
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Interaction>() {
                override fun onSuccess(model: Interaction) {
                    if (isViewAttached())
                        // The view gets model.clone() rather than the emitted instance.
                        view.notifyInteractionAdded(model.clone())
                }

                override fun onFailure(errMessage: String) {
                    ToastUtils.showToast(errMessage)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }


}
