/*
 * Drives a memorize-word flow: it checks a status by autoKid, loads the choice buttons together
 * with their store id, and records a chosen answer as a local interaction. The network calls go
 * through the auth API with the shared schedulers. A failure with a null or empty message gets a
 * fixed fallback text before it reaches the view. generateNewInteraction builds an Interaction,
 * saves it through one registry helper, logs an "insert" change through the other helper, and then
 * hands a clone to the view. Every subscription is registered with the base presenter, and the
 * view is called only while it is attached.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.text.TextUtils
import com.ralteto.mobile.hhjz.bean.RecordText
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
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItemWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordStatus
import com.ralteto.mobile.hhjz.ui.contact.contract.IMemorizeWordContract
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.helper.CurrentUser
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MemorizeWordPresenter : MvpBasePresenter<IMemorizeWordContract.IView>(),
        IMemorizeWordContract.IPresenter {
    /**
     * Its saveInteraction stream persists a newly built interaction and emits the saved item.
     */
    private val binLogHelper = HelperRegistry.getInteractionRepository()
    /**
     * Receives a change record for each saved interaction, which insertInteraction tags as an
     * insert.
     */
    private val interactionRecordHelper = HelperRegistry.getBinLogController()
    override fun checkMemorizeWordPreconditions(autoKid: String) {
        RetrofitManager.getInstance().authApi.getMemorizeWordStatus(autoKid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<MemorizeWordStatus?>() {
                    override fun onFailure(msg: String?) {
                        if (isViewAttached) {
                            var errMsg = msg
                            // A null or empty message is replaced by the fixed server-error text,
                            // so the view never gets a blank error.
                            if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                                errMsg = "服务器异常，请稍后重试!"
                            }
                            view.checkMemorizeWordStatusFailed(errMsg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(result: MemorizeWordStatus?) {
                        if (isViewAttached) {
                            // A null result maps to status 0, so the view always receives an Int.
                            view.checkMemorizeWordStatusSuccess(result?.status ?: 0)
                        }
                    }
                })
    }

    override fun getMemorizeWordChooseItems(autoKid: String, isBreak: Int) {
        RetrofitManager.getInstance().authApi.getMemorizeWordItems(autoKid, isBreak)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<MemorizeWordItemWrapper?>() {
                    override fun onSuccess(result: MemorizeWordItemWrapper?) {
                        if (isViewAttached) {
                            // A null wrapper yields storeId 0 and an empty button list, so the
                            // view never receives null.
                            view.getMemorizeWordItemsSuccess(result?.storeId ?: 0, result?.buttons
                                    ?: ArrayList<MemorizeWordItem>())
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached) {
                            var errMsg = msg
                            if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                                errMsg = "服务器异常，请稍后重试!"
                            }
                            view.getMemorizeWordItemsFailed(errMsg)
                        }
                    }

                })
    }

    /**
     * Fills the device id, the current user, show page 2, the star's autokid as a String, the
     * interact content type, and the store and button type. The text is wrapped in a RecordText
     * and stored as JSON. A single clock reading feeds create_time in milliseconds and ctime and
     * mtime in seconds, so all three timestamps describe the same moment.
     */
    private fun buildInteraction(type: Int, content: String, star: UStar, storeId: Int, buttonType: String): Interaction {
        val interaction = Interaction()
        interaction.uuid = FileNameUtil.getDeviceId()
        interaction.user_id = CurrentUser.getUserId()
        interaction.setShow_page(2)
        interaction.user_star_autokid = star.autokid.toString()
        interaction.type = type
        interaction.content_type = Interaction.CONTENT_TYPE_INTERACT
        interaction.setStore_id(storeId)
        interaction.setButton_type(buttonType)
        val recordText = RecordText()
        recordText.text = content
        val json = JsonUtils.toJson(recordText)
        interaction.content = json
        val currentTimeMillis = System.currentTimeMillis()
        interaction.create_time = currentTimeMillis
        interaction.ctime = DateUtils2.millisToSeconds(currentTimeMillis)
        interaction.mtime = DateUtils2.millisToSeconds(currentTimeMillis)
        return interaction
    }

    override fun generateNewInteraction(type: Int, content: String, star: UStar, memorizeWordStoreId: Int,
                                        memorizeWordButtonType: String) {
        val interaction = buildInteraction(type, content, star, memorizeWordStoreId, memorizeWordButtonType)
        // doOnNext sits before the scheduler transform. For each saved interaction the save stream
        // emits, the insert change is logged before the observer sees it. The log uses that
        // emitted item, not the locally built object.
        binLogHelper.saveInteraction(interaction)
                .doOnNext(Consumer {
                    insertInteraction(it)
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<Interaction>() {
                    // Failures are shown as a toast directly, whether or not the view is attached.
                    override fun onFailure(msg: String) {
                        ToastUtils.show(msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(result: Interaction) {
                        if (isViewAttached) {
                            // The view is handed a clone rather than the instance emitted by the
                            // save stream.
                            view.notifyInteractionAdded(result.clone())
                        }
                    }

                })
    }

    private fun insertInteraction(interaction: Interaction) {
        // Every interaction logged through this method is tagged with the fixed change type
        // "insert".
        val insert = "insert"
        interactionRecordHelper.recordInteractionChange(interaction, insert)
    }
}
