/*
 * Turns chat-helper actions into stored interaction records and passes three server checks, about
 * memorizing words and sending pictures, to the attached view. generateNewInteraction builds a
 * record through createInteraction, saves it through the interaction repository, writes the insert
 * to the bin log, and then hands the view a clone. The three network methods share one pattern:
 * they call the auth API, replace null fields with defaults, and report success or a failure
 * message only while the view is attached. Each subscription is handed to addDisposable as it
 * starts.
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
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItemWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordStatus
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactChatHelperContract
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.reactivex.disposables.Disposable

class ContactChatHelperPresenter : MvpBasePresenter<ContactChatHelperContract.IView>(), ContactChatHelperContract.IPresenter {

    /**
     * Both helpers are fetched from HelperRegistry once per presenter instance; the recorder is
     * used only after a save has emitted a record.
     */
    private val interactionStore = HelperRegistry.getInteractionRepository()
    private val interactionRecorder = HelperRegistry.getBinLogController()

    override fun generateNewInteraction(type: Int, content: String, star: UStar, memorizeWordStoreId: Int, memorizeWordButtonType: String) {
        val tempModel = createInteraction(type, content, star, memorizeWordStoreId, memorizeWordButtonType)
        // The bin-log step sits in doOnNext, so each record the save emits is logged before the
        // observer's onSuccess sees it; tempModel itself is never logged or shown, only what the
        // repository emits.
        interactionStore.saveInteraction(tempModel)
                .doOnNext {
                    // Log the insert to the bin log
                    interactionRecorder.recordInteractionChange(it, "insert")
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ResultObserver<Interaction>() {
                    override fun onSuccess(model: Interaction) {
                        if (isViewAttached) {
                            // The view receives the result of model.clone() rather than the
                            // instance that was passed to the bin log.
                            view.notifyInteractionAdded(model.clone())
                        }
                    }

                    override fun onFailure(msg: String) {
                        // Failures are toasted even when no view is attached, while successes are
                        // dropped in that case.
                        ToastUtils.show(msg)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }

    /**
     * Fills a new Interaction for the current device and user; the text is not stored raw but
     * wrapped in a RecordText and serialised to JSON, so readers of content must parse it back.
     */
    private fun createInteraction(type: Int, text: String, star: UStar, memorizeWordStoreId: Int, memorizeWordButtonType: String): Interaction {
        val interaction = Interaction()
        interaction.uuid = FileNameUtil.getDeviceId()
        interaction.user_id = CurrentUser.getUserId()
        interaction.setShow_page(2)
        // The star is referenced only by its autokid, stored as a string.
        interaction.setUser_star_autokid(star.autokid.toString())
        interaction.type = type
        interaction.content_type = Interaction.CONTENT_TYPE_INTERACT
        interaction.setStore_id(memorizeWordStoreId)
        interaction.setButton_type(memorizeWordButtonType)
        val recordText = RecordText().apply {
            this.text = text
        }
        interaction.content = JsonUtils.toJson(recordText)
        // One timestamp feeds all three time fields, so ctime and mtime start out equal, both
        // derived from create_time converted from milliseconds to seconds.
        interaction.create_time = System.currentTimeMillis()
        interaction.ctime = DateUtils2.millisToSeconds(interaction.create_time)
        interaction.mtime = DateUtils2.millisToSeconds(interaction.create_time)
        return interaction
    }

    override fun getMemorizeWordChooseItems(autoKid: String, isBreak: Int) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getMemorizeWordItems(autoKid, isBreak)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object: HttpResultCallback<MemorizeWordItemWrapper>() {
                    override fun onSuccess(wrapper: MemorizeWordItemWrapper?) {
                        if (isViewAttached) {
                            // A null wrapper, or a null store id or button list inside it, becomes
                            // store id 0 and an empty list, so the view never receives nulls from
                            // this call.
                            view.getMemorizeWordItemsSuccess(wrapper?.getStoreId() ?: 0, wrapper?.getButtons() ?: arrayListOf())
                        }
                    }

                    override fun onFailure(s: String?) {
                        if (isViewAttached) {
                            // isNullOrEmpty makes both a null and an empty server message fall
                            // back to the default server-error text.
                            val msg = if (s.isNullOrEmpty()) "服务器异常，请稍后重试!" else s
                            view.getMemorizeWordItemsFailed(msg)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }

    override fun checkMemorizeWordPreconditions(autoKid: String) {
        RetrofitManager.getInstance()
                .authApi
                .getMemorizeWordStatus(autoKid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<MemorizeWordStatus>() {
                    override fun onSuccess(status: MemorizeWordStatus?) {
                        if (isViewAttached) {
                            // A missing status object is reported to the view as status 0.
                            view.checkMemorizeWordStatusSuccess(status?.status ?: 0)
                        }
                    }

                    override fun onFailure(s: String?) {
                        if (isViewAttached) {
                            val msg = if (s.isNullOrEmpty()) "服务器异常，请稍后重试!" else s
                            view.checkMemorizeWordStatusFailed(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * isOnlyCheck is not sent to the server; it is passed back unchanged with the result so the
     * view can tell which kind of request it was.
     */
    override fun checkSendMePictureStatus(starId: Int, key: String, autoKid: String, isOnlyCheck: Boolean) {
        RetrofitManager.getInstance()
                .authApi
                .getSendMePictureStatus(starId, key, autoKid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<SendMePictureStatus>() {
                    override fun onSuccess(model: SendMePictureStatus) {
                        if (isViewAttached) {
                            view.getSendMePictureStatusSuccess(model, isOnlyCheck)
                        }
                    }

                    override fun onFailure(s: String?) {
                        if (isViewAttached) {
                            // Only null falls back to the default text here; an empty message
                            // reaches the view as it is.
                            val msg = s ?: "服务器异常，请稍后重试!"
                            view.getSendMePictureFailed(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
