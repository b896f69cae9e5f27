/*
 * Backs the theater group chat view. It loads a chapter's chat logs and interactions, records
 * replies, deletions, likes and read marks, and relays theater calls to the authenticated API.
 * Nearly every method follows one pattern: a local repository from HelperRegistry or
 * RetrofitManager's authApi produces an Observable, doOnNext persists the result, and
 * RxSchedulers.applySchedulers switches threads. The subscriber usually registers its Disposable
 * with addDisposable and calls the view only while isViewAttached. Local writes are paired with
 * binLogHelper change entries. pushData sends pending changes through PushManager, writes
 * per-record sync flags and then drains the queue of local images awaiting upload.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.bean.PushCallback
import com.ralteto.mobile.hhjz.bean.PushResultWrapper
import com.ralteto.mobile.hhjz.bean.RecordMulti
import com.ralteto.mobile.hhjz.bean.RecordText
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.push.controller.PushManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.RecordImage
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.ChatActionHelper
import com.ralteto.mobile.hhjz.ui.contact.contract.TheaterGroupChatContract
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen
import com.ralteto.mobile.hhjz.ui.theater.bean.CheckIsNeedFollowTipWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeStatus
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterNextContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRefreshWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterResetWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.ResultUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File

class TheaterGroupChatPresenter : MvpBasePresenter<TheaterGroupChatContract.IView>(),
    TheaterGroupChatContract.IPresenter {

    /**
     * These repositories are fetched once when the presenter is constructed and shared by every
     * method; binLogHelper receives an "insert" or "update" entry after each local write that must
     * later be pushed.
     */
    private val binLogHelper = HelperRegistry.getBinLogController()
    private val recordsHelper = HelperRegistry.getRecordRepository()
    private val chatLogHelper = HelperRegistry.getChatLogHelper()
    private val recordImageHelper = HelperRegistry.getRecordImageRepository()
    private val interactionRecordHelper = HelperRegistry.getInteractionRepository()

    override fun getChatLogAndInteractionByTime(
        isNeedTop: Boolean,
        theaterId: String,
        chapter: TheaterChapterEntity
    ) {
        // The contract entry point always asks the view for statistics handling by passing
        // isNeedStatic as true.
        getChatLogAndInteractionByTime(isNeedTop, true, theaterId, chapter)
    }

    fun getChatLogAndInteractionByTime(
        isNeedTop: Boolean,
        isNeedStatic: Boolean,
        theaterId: String,
        chapter: TheaterChapterEntity
    ) {
        // Both queries use the same theater id and integer chapter number, so the merged list
        // holds only that chapter.
        val chatLogsObservable = chatLogHelper.loadChatLogs(theaterId, chapter.chapter_id.toInt())
        val interactionsObservable = interactionRecordHelper.queryAsync(theaterId, chapter.chapter_id.toInt())
        // zip waits until each source has emitted and combines them pairwise, so the view gets one
        // time-sorted list rather than two partial ones; the empty onFailure leaves the view
        // unchanged when either query fails.
        Observable.zip(
            chatLogsObservable, interactionsObservable
        ) { chatLogs, interactions -> mergeChatLogsAndInteractions(chatLogs, interactions) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<List<MultiItem>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: List<MultiItem>) {
                    if (isViewAttached) view.showDataOnSuccess(isNeedTop, isNeedStatic, model, chapter)
                }

                override fun onFailure(msg: String?) {
                }

            })
    }

    private fun pushLocalImages() {
        // Each emitted list of queued images for the current user is flattened into single
        // RecordImage items, and each item is handed to uploadRecordImage on its own.
        recordImageHelper.observeImages(CurrentUser.getUserId()).flatMap {
            Observable.fromIterable(it)
        }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<RecordImage>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: RecordImage) {
                    uploadRecordImage(model)
                }

                override fun onFailure(msg: String) {
                    LogUtils.logError(TAG, "onFailure error:$msg")
                }

            })
    }

    override fun addChatLogReply(
        chatUUid: Long,
        replyContentId: Long,
        targetType: Int,
        content: String?,
        imageUrl: String?,
        ustar: UStar?,
        theaterId: String,
        chapterId: Int
    ) {
        // The value from FileNameUtil.getDeviceId becomes the interaction uuid and, through
        // insertInteractionWithImage, the record_id of any queued image.
        val newUUID = FileNameUtil.getDeviceId()

        // A missing star is stored as the string "0" rather than null.
        val ustarId = if (ustar == null) "0" else ustar.autokid.toString()
        val chatInteraction = Interaction()
        chatInteraction.show_page = 3
        chatInteraction.uuid = newUUID
        chatInteraction.user_id = CurrentUser.getUserId()
        chatInteraction.user_star_autokid = ustarId
        chatInteraction.type = Interaction.TYPE_REPLY_RECORD
        chatInteraction.target_type = targetType
        // is_synced starts at 0; later push handling writes 0 for a successful push and 1 for a
        // failed one.
        chatInteraction.is_synced = 0
        chatInteraction.target_id = chatUUid
        chatInteraction.reply_content_id = replyContentId
        chatInteraction.content_type = Interaction.CONTENT_TYPE_INTERACT

        chatInteraction.theater_id = theaterId
        chatInteraction.chapter_id = chapterId

        val recordText = RecordText()
        recordText.text = content
        recordText.image = imageUrl

        // The image is decoded only to read its size; if decoding yields null (no path or an
        // unreadable file), img_width and img_height stay unset.
        val bitmap = BitmapFactory.decodeFile(imageUrl)
        if (bitmap != null) {
            recordText.img_width = bitmap.width.toString()
            recordText.img_height = bitmap.height.toString()
        }

        chatInteraction.content = JsonUtils.toJson(recordText)
        // create_time keeps milliseconds while mtime and ctime are converted to seconds, all from
        // the same instant.
        val currentTimeMillis = System.currentTimeMillis()
        chatInteraction.create_time = currentTimeMillis
        chatInteraction.mtime = DateUtils2.millisToSeconds(currentTimeMillis)
        chatInteraction.ctime = DateUtils2.millisToSeconds(currentTimeMillis)
        // The key is derived from the local path and is used twice: in the remote URL written
        // below and as the upload target once uploadRecordImage prefixes it with
        // Constants.RECORD_DIR.
        val imageKey = FileNameUtil.generateImageFileName(imageUrl)
        // Two objects diverge from here: remoteInteraction is rewritten and stored, while
        // chatInteraction keeps the local image path and is the one handed to the view.
        val remoteInteraction = chatInteraction.clone()

        // Only replies with an image get a rewritten content; a text-only reply is stored with the
        // content built above.
        if (!TextUtils.isEmpty(imageUrl)) {
            val replyRecord = JsonUtils.fromJson(remoteInteraction.content, RecordText::class.java)
            if (replyRecord != null) {
                // The stored URL is domain + RECORD_DIR + imageKey, the same path the uploader
                // later writes to, so the link resolves once the upload finishes.
                replyRecord.image =
                    OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + imageKey
                remoteInteraction.content = JsonUtils.toJson(replyRecord)
            }
        }

        // The doOnNext step sits before the scheduler switch, so the bin-log entry and the queued
        // image are written on the upstream thread before the view hears of success.
        interactionRecordHelper.saveInteraction(remoteInteraction)
            .doOnNext {
                insertInteractionWithImage(imageUrl, imageKey, it)
            }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Interaction>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: Interaction) {
                    // The view receives the local-path copy, so it can show the picture before it
                    // is uploaded.
                    if (isViewAttached) view.notifyChatLogReplyAdded(chatInteraction)
                }

                override fun onFailure(msg: String) {
                    ToastUtils.showError(msg)
                    // A null reply tells the view that the add failed after the error toast.
                    if (isViewAttached) view.notifyChatLogReplyAdded(null)
                }

            })
    }

    fun addChatLogQnReply(mainChatLog: ChatLog, subReply: QnReply.SubReply) {
        // The whole interaction is built inside create, so a null in any !! field below becomes an
        // error delivered to onFailure as a toast rather than a crash on the caller.
        Observable.create<Interaction> {
            val newUUID = FileNameUtil.getDeviceId()
            val chatInteraction = Interaction()
            chatInteraction.uuid = newUUID
            // Unlike addChatLogReply, the author and target fields are copied from the main chat
            // log, not from CurrentUser.
            chatInteraction.user_id = mainChatLog.user_id
            chatInteraction.show_page = 3
            chatInteraction.user_star_autokid = mainChatLog.user_star_autokid!!.toString()
            chatInteraction.type = Interaction.TYPE_REPLY_QN
            chatInteraction.target_type = mainChatLog.target_type
            // next_choose_id carries the chosen branch of the question reply into the stored
            // interaction.
            chatInteraction.next_choose_id = subReply.next_choose_id
            chatInteraction.is_synced = 0
            chatInteraction.target_id = mainChatLog.chat_uuid!!
            chatInteraction.reply_content_id = mainChatLog.reply_content_id!!
            chatInteraction.content_type = Interaction.CONTENT_TYPE_INTERACT
            chatInteraction.theater_id = mainChatLog.theater_id
            chatInteraction.chapter_id = mainChatLog.chapter_id

            val recordText = RecordText()
            recordText.text = subReply.text
            chatInteraction.content = JsonUtils.toJson(recordText)
            val currentTimeMillis = System.currentTimeMillis()
            // The reply is dated relative to the main chat log, 200 past its create_time, rather
            // than at the current time, so its position in the history follows the log it answers.
            chatInteraction.create_time = mainChatLog.create_time + 200
            chatInteraction.mtime = DateUtils2.millisToSeconds(currentTimeMillis)
            chatInteraction.ctime = DateUtils2.millisToSeconds(currentTimeMillis)

            it.onNext(chatInteraction)
        }.flatMap {
            // The built interaction is saved first, and only the saved result gets its bin-log
            // insert entry.
            interactionRecordHelper.saveInteraction(it)
        }.doOnNext {
            insertInteraction(it)
        }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Interaction>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: Interaction) {
                    // Here the view receives the saved model returned by the repository.
                    if (isViewAttached) view.notifyChatLogReplyAdded(model)
                }

                override fun onFailure(msg: String) {
                    ToastUtils.showError(msg)
                }

            })
    }

    override fun resetCurrentChapterData(theaterId: String, chapterId: Int) {
        // Only the chapter id is sent to clearTheater; on success the view gets the returned
        // chapter, or null when the body is null.
        RetrofitManager.getInstance().authApi
            .clearTheater(chapterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterResetWrapper>() {
                override fun onSuccess(model: TheaterResetWrapper?) {
                    if (isViewAttached) view.resetCurrentChapterDataSuccess(model?.chapter)
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }

            })
    }

    override fun getLastChapterId(theaterId: String) {
        // The reading position is worked out off the main thread and emitted as a two-element list
        // of [read chat log id, chapter id as text].
        Observable.create<List<String>> {
            val uuids = ArrayList<String>()
            val lastRead = HelperRegistry.getTheaterReadHelper().getTheaterReadEntityByTheaterId(theaterId)
            var chapterId = 0
            var readId = ""
            // A saved read entry wins; a null current_chatlog_id becomes an empty read id.
            if (lastRead != null) {
                chapterId = lastRead.current_chapter_id.toInt()
                readId = lastRead.current_chatlog_id ?: ""
            } else {
                // With no read entry, the earliest chat log of the theater supplies both the
                // chapter and the read id.
                val chatLog =
                    HelperRegistry.getChatLogHelper().findEarliestChatLog(theaterId)
                chapterId = chatLog.chapter_id.toInt()
                readId = chatLog.getUUID()
            }
            uuids.add(readId)
            var theaterChapterId: Int = chapterId
            //如果查询不到chapter 那么取最新的一章
            if (theaterChapterId == 0 || HelperRegistry.getTheaterChapterStore().findByChapterId(theaterChapterId) == null
            ) {
                theaterChapterId = HelperRegistry.getTheaterChapterStore().getLastChapterId(theaterId)
            }
            if (theaterChapterId == 0) {
                theaterChapterId = HelperRegistry.getTheaterChapterStore().getFirstChapterId(theaterId)
            }

            // If every lookup returned 0 the first chapter is queried again, so 0 can still be
            // emitted and is then rejected by the lookup in onSuccess.
            uuids.add(if (theaterChapterId == 0) HelperRegistry.getTheaterChapterStore().getFirstChapterId(theaterId).toString() else theaterChapterId.toString())

            it.onNext(uuids)
        }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<List<String>>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                // On success the chapter is looked up again; a missing chapter reports failure to
                // the view, otherwise the current chapter is recorded, the view is told, the
                // chapter's data is loaded and its chat logs are marked read, in that order.
                override fun onSuccess(model: List<String>?) {
                    model?.let {
                        // Any exception here, including a non-numeric chapter string, is
                        // swallowed, so the view gets no callback in that case.
                        try {
                            if (it.size == 2) {
                                val readId = it[0]
                                val chapterId = it[1].toInt()
                                val chapter =
                                    HelperRegistry.getTheaterChapterStore().findByChapterId(chapterId)
                                if (chapter == null) {
                                    if (isViewAttached) view.showDataOnFail("章节获取失败")
                                    return
                                }
                                HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, chapterId.toLong())
                                if (isViewAttached) {
                                    view.getLastChapterIdSuccess(chapterId, readId)
                                }
                                // This goes through the three-argument overload, so isNeedStatic
                                // is true and isNeedTop is false.
                                getChatLogAndInteractionByTime(false, theaterId, chapter)
                                setTheaterChatLogsRead(theaterId)
                            }

                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFailure(msg: String?) {
                }
            })
    }

    override fun pushData(multi: RecordMulti?, type: Int) {
        // Every call pushes under the "all" scope; the result is sorted by the type code in
        // dealPushResult.
        PushManager.getInstance().push(
            "all",
            object : PushCallback {
                override fun onPushSuccess(pushResultList: List<PushResultWrapper>?) {
                    // A null result list becomes an empty list, so dealPushResult and
                    // updateRecordSyncState always get a non-null list.
                    dealPushResult(multi, type, pushResultList ?: arrayListOf())
                }

                override fun onPushFail(msg: String?) {
                    // When multi is null, as when setTheaterChatLogsRead pushes, a failed push is
                    // not reported to the view or written back to any record.
                    if (multi != null) {
                        if (isViewAttached) view.notifyPushFail(multi, type, msg ?: "")
                        dealPushFailRecord(multi)
                    }
                }

            }
        )
        // The image upload pass starts right after the push is requested, not after its callback
        // fires.
        pushLocalImages()
    }

    private fun dealPushResult(
        multi: RecordMulti?,
        type: Int,
        pushResultList: List<PushResultWrapper>
    ) {
        if (isViewAttached) {
            // Type codes 0, 2 and 3 each map to one view callback; 1 and any other code reach no
            // view method but still update sync flags.
            when (type) {
                //添加
                0 -> {
                    view.notifyPushByAdd(multi, pushResultList)
                }
                //同步
                2 -> {
                    view.notifyPushBySync(pushResultList)
                }
                //删除
                3 -> {
                    view.notifyPushByDelete(pushResultList)
                }
                else -> {
                }
            }
        }

        // Sync flags are written even when the view has been detached.
        updateRecordSyncState(pushResultList)
    }

    override fun updateTheaterUStar(guideId: String?, ustar: UStar?) {
        if (guideId == null) {
            return
        }
        // A null star makes the call a silent no-op, just like a null guide id.
        if (ustar != null) {
            // The operate value 3 is written into the caller's UStar object before it is sent as a
            // one-element JSON list.
            val operate = 3
            ustar.operate = operate
            val starList = ArrayList<UStar>()
            starList.add(ustar)
            RetrofitManager.getInstance().authApi
                .setTheaterActors(JsonUtils.toJson(starList), guideId)
                .doOnNext { it ->
                    saveStarWrapper(it)
                }.compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<StarWrapper>() {

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(model: StarWrapper?) {
                        if (isViewAttached) view.updateTheaterUStarSuccess()
                    }

                    override fun onFailure(msg: String?) {
                        if (msg != null) {
                            ToastUtils.showWarning(msg)
                        }
                    }

                })
        }
    }

    private fun saveStarWrapper(result: HttpResult<StarWrapper>) {
        // Persists the star list carried in the response's data field.
        HelperRegistry.getUStarRepository().saveStars(result.data.list)
    }

    override fun updateTheaterInfo(params: HashMap<String, String>, theaterId: String) {
        // Any chat logs returned by the settings update are inserted before the view is notified.
        RetrofitManager.getInstance().authApi.updateTheaterSetting(params, theaterId)
            .doOnNext {
                saveDataResultLists(it)
            }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: DataResult?) {
                    // The view gets back the exact params it sent, plus the returned lists or an
                    // empty list.
                    if (isViewAttached) view.updateTheaterInfoSuccess(params, model?.lists ?: arrayListOf())
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showError(msg)
                }

            })
    }

    override fun getTheaterRewardStatus(theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheaterSettingGift(theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterSettingGiftWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: TheaterSettingGiftWrapper?) {
                    // A null body or a failure leaves the reward state in the view untouched.
                    if (isViewAttached && model != null) {
                        view.setupTheaterRewardIsOpen(model.is_open_reward)
                    }
                }

                override fun onFailure(msg: String?) {
                }

            })
    }

    private fun updateRecordSyncState(pushResultList: List<PushResultWrapper>?) {
        // Each entry is checked on its own; only record-multi results change any sync flag.
        if (pushResultList == null) {
            return
        }
        for (pushRecord in pushResultList) {
            if (pushRecord.isRecordMulti()) {
                // A successful push stores 0 and a failed one stores 1, in whichever table the
                // record came from.
                val isSync = if (pushRecord.isSuccess()) 0 else 1

                if (pushRecord.isRecordTable()) {
                    // Record-table results update the record repository and all others update
                    // interactions. Both writes are subscribed without an observer, so their
                    // outcome is not reported and their disposables are not tracked.
                    recordsHelper.observeUpdateRecordSynced(
                        CurrentUser.getUserId(),
                        pushRecord.cid,
                        isSync
                    ).compose(RxSchedulers.applySchedulers())
                        .subscribe()
                } else {
                    interactionRecordHelper.updateSyncedAsync(
                        CurrentUser.getUserId(),
                        pushRecord.cid,
                        isSync
                    ).compose(RxSchedulers.applySchedulers())
                        .subscribe()
                }
            }
        }
    }

    /**
     * Chat logs and interactions are combined into one list ordered by their time value.
     */
    private fun mergeChatLogsAndInteractions(
        chatLogs: List<ChatLog>,
        interactionRecords: List<Interaction>
    ): List<MultiItem> {
        // Chat logs are added before interactions, and Kotlin's sortBy is stable, so on equal
        // times a chat log stays ahead of an interaction; for example chat log 10, interaction 10,
        // chat log 5 sorts to chat log 5, chat log 10, interaction 10.
        val multiRecords: MutableList<MultiItem> = ArrayList()
        multiRecords.addAll(chatLogs)
        multiRecords.addAll(interactionRecords)

        // Lists of zero or one items are returned unsorted, since there is nothing to order.
        if (multiRecords.size > 1) {
            multiRecords.sortBy { it.time }
        }

        return multiRecords
    }

    private fun insertInteraction(interaction: Interaction) {
        // Records a bin-log insert for the interaction.
        binLogHelper.recordInteractionChange(interaction, "insert")
    }

    private fun insertInteractionWithImage(
        imagePath: String?,
        imageKey: String?,
        interaction: Interaction
    ) {
        // The bin-log insert is written whether or not an image is attached.
        binLogHelper.recordInteractionChange(interaction, "insert")

        // 记录待上传的本地图片
        if (!TextUtils.isEmpty(imagePath)) {
            val recordImage = RecordImage()
            // record_id links the queued image back to the interaction uuid, so the upload can
            // later update that interaction's image.
            recordImage.record_id = interaction.uuid
            // The table name is stored on the queued image; uploadRecordImage branches on
            // fromRecord() to pick which repository gets the uploaded key.
            recordImage.tableName = "interaction_reply_record"
            recordImage.userId = CurrentUser.getUserId()
            recordImage.imageKey = imageKey
            recordImage.imagePath = imagePath
            recordsHelper.saveRecordImage(recordImage)
        }
    }

    override fun deleteChatLogTips(chatLog: ChatLog) {
        // Fire-and-forget: the delete result is neither reported to the view nor tracked as a
        // disposable.
        chatLogHelper
            .deleteLongClickChatLogType3(chatLog)
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    override fun blackChatLog(chatLog: ChatLog, param: EditChatLogParam) {
        // The server is asked to mark the chat log, but the success and failure branches below do
        // the same local work, so the local state changes either way.
        RetrofitManager.getInstance().authApi.markHate(chatLog.batch_id, chatLog.getUuid())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {

                override fun onSuccess(model: DataResult) {
                    // For the "blacklist" action the flag is set and written through blackList,
                    // which also notifies notifyChatLogBlack; the log is then written again by the
                    // update at the end of this callback.
                    if ("blacklist" == param.action) {
                        chatLog.blacklist = 1
                        blackList(chatLog)
                    }
                    if (isViewAttached) view.showBlackChatLogSuccess(
                        param.action,
                        chatLog
                    )
                    // Persists the chat log after the view has been told, whatever the action was.
                    HelperRegistry.getChatLogHelper().updateChatLogAsync(chatLog)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe()
                }

                override fun onFailure(msg: String?) {
                    if ("blacklist" == param.action) {
                        chatLog.blacklist = 1
                        blackList(chatLog)
                    }
                    if (isViewAttached) view.showBlackChatLogSuccess(
                        param.action,
                        chatLog
                    )
                    HelperRegistry.getChatLogHelper().updateChatLogAsync(chatLog)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun likeChatLog(
        action: String,
        mainChatLog: ChatLog,
        batchFirst: ChatLog?,
        touchedView: ImageView?,
        loadingObservablesEndFail: MutableList<Boolean>?
    ) {
        // The like or other action is delegated to ChatActionHelper; this presenter only relays
        // the outcome to the view and the comment-count store.
        ChatActionHelper().apply {
            sendChatAction(
                action,
                mainChatLog,
                batchFirst,
                touchedView,
                object : ChatActionHelper.ChatActionListener {
                    override fun onSuccess(action: String, mainChatLog: ChatLog, batchFirst: ChatLog?) {
                        // loadingObservablesEndFail acts as a shared completion counter: each
                        // finished action appends one entry, and the flag given to the view is
                        // true once two or more have finished. For example, two actions sharing
                        // one list pass false and then true.
                        loadingObservablesEndFail?.add(true)
                        if (isViewAttached) view.showLikeChatLogSuccess(
                            action,
                            mainChatLog, batchFirst ?: mainChatLog,
                            loadingObservablesEndFail != null && loadingObservablesEndFail.size >= 2
                        )
                        // Only a successful action updates the stored like count, using
                        // batchFirst, which may be null.
                        HelperRegistry.getTheaterCommentCountStore().updateLikeCount(batchFirst)
                    }

                    // A failure still calls showLikeChatLogSuccess with the same arguments; only
                    // the like-count update is skipped.
                    override fun onFailure(action: String, mainChatLog: ChatLog, batchFirst: ChatLog?) {
                        loadingObservablesEndFail?.add(true)
                        if (isViewAttached) view.showLikeChatLogSuccess(
                            action,
                            mainChatLog, batchFirst ?: mainChatLog,
                            loadingObservablesEndFail != null && loadingObservablesEndFail.size >= 2
                        )
                    }
                }
            )
            addAllDisposables(disposables)
        }
    }

    override fun getTheaterChargeStatus(theaterId: String) {
        // This call registers no disposable; the status, possibly null, goes straight to the view.
        RetrofitManager.getInstance().authApi
            .getTheaterChargeStatus(theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :
                HttpResultCallback<TheaterChargeStatus>() {
                override fun onSuccess(entity: TheaterChargeStatus?) {
                    if (isViewAttached) view.showTheaterChargeStatus(entity)
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showError(msg)
                }
            })
    }

    override fun deleteRecordMultiItem(item: MultiItem) {
        // Deletion stamps dtime and mtime and saves the row back rather than removing it;
        // MultiItem types other than ChatLog and Interaction are ignored.
        if (item is ChatLog) {
            val chatLog = item
            // The chat log branch uses current seconds directly, while the interaction branch
            // converts current milliseconds; both end up stored in seconds.
            val currentTime = DateUtils2.getCurrentSeconds()
            chatLog.mtime = currentTime
            chatLog.dtime = currentTime
            deleteChatLog(chatLog)
        } else if (item is Interaction) {
            val interaction = item
            val currentTimeMillis = System.currentTimeMillis()
            interaction.dtime =
                DateUtils2.millisToSeconds(currentTimeMillis)
            interaction.mtime =
                DateUtils2.millisToSeconds(currentTimeMillis)
            deleteInteraction(interaction)
        }
    }

    private fun deleteInteraction(interaction: Interaction) {
        // The stamped interaction is saved, then a bin-log update entry is written, and the view
        // removes the saved model.
        interactionRecordHelper.saveInteraction(interaction)
            .doOnNext { item -> updateInteraction(item) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Interaction>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: Interaction) {
                    if (isViewAttached) view.notifyInteractionRemoved(model)
                }

                override fun onFailure(msg: String) {
                    LogUtils.logDebug(TAG, "deleteInteraction onFailure:$msg")
                }

            })
    }

    private fun deleteChatLog(chatLog: ChatLog) {
        // The bin-log entry is written in doOnNext, so it runs only if the repository emits a
        // result.
        chatLogHelper.updateChatLogAsync(chatLog)
            .doOnNext { updateChatLog(chatLog) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: Boolean?) {
                    // Any non-null result, true or false, makes the view remove the chat log.
                    if (isViewAttached && model != null) view.notifyChatLogRemoved(chatLog)
                }

                override fun onFailure(msg: String) {
                    LogUtils.logDebug(TAG, "deleteChatLog onFailure:$msg")
                }

            })
    }

    private fun blackList(chatLog: ChatLog) {
        // Writes the flagged chat log; any non-null result, true or false, tells the view it is
        // blacklisted.
        chatLogHelper.updateChatLogAsync(chatLog)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: Boolean?) {
                    if (isViewAttached && model != null) view.notifyChatLogBlack(chatLog)
                }

                override fun onFailure(msg: String) {
                    LogUtils.logDebug(TAG, "deleteChatLog onFailure:$msg")
                }

            })
    }

    override fun checkIsFollowChapterAuthor(theaterId: String, chapterId: Int) {
        // The chapter id is sent as text; a null body or a failure produces no view callback.
        RetrofitManager.getInstance().authApi.getChapterAuthorFollowInfo(theaterId, chapterId.toString())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<CheckIsNeedFollowTipWrapper>() {
                override fun onSuccess(model: CheckIsNeedFollowTipWrapper?) {
                    model?.let { entity ->
                        if (isViewAttached) view.checkFollowChapterAuthorSuccess(entity)
                    }
                }

                override fun onFailure(msg: String?) {
                }

            })
    }

    override fun deleteSystemDownReply() {
        // Fire-and-forget removal of the downtime reply chat logs; the view is not notified.
        chatLogHelper.deleteSystemDowntimeType3Logs()
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    override fun getTheaterCommentCount(theaterId: String, lastTime: Long) {
        RetrofitManager.getInstance().authApi
            .getTheaterReplyCount(theaterId, lastTime)
            .doOnNext {
                saveTheaterCommentCount(theaterId, it)
            }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterCommentCountWrapper>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: TheaterCommentCountWrapper?) {
                    if (isViewAttached) {
                        // With a null body the view gets no callback, while a failure below shows
                        // a warning and sends null.
                        model ?: return
                        view.notifyCommentCount(model)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showWarning(msg)
                    if (isViewAttached) view.notifyCommentCount(null)
                }
            })
    }

    override fun statisticsTheater(theaterId: String, chapterId: Int, isFriendPage: Boolean) {
        RetrofitManager.getInstance().authApi
            .clickTheater(theaterId, chapterId, if (isFriendPage) 1 else 0)
            .doOnNext { result ->
                saveRefreshData(result)
            }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterRefreshWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: TheaterRefreshWrapper?) {
                    if (isViewAttached) view.refreshTheaterSuccess(model)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) view.refreshTheaterSuccess(null)
                }

            })
    }

    /**
     * Fetches the theater's current chapter (the last one read here) with its interactions and
     * chat logs, stores them, and hands them to the view as statisticsTheater does.
     */
    fun refreshTheater(theaterId: String) {
        // The chapter id comes from the same read helper that getLastChapterId updates through
        // notifyCurrentChapterId.
        RetrofitManager.getInstance().authApi
            .refreshTheater(HelperRegistry.getTheaterReadHelper().getCurrentChapterId(theaterId))
            .doOnNext { result ->
                saveRefreshData(result)
            }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterRefreshWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: TheaterRefreshWrapper?) {
                    if (isViewAttached) view.refreshTheaterSuccess(model)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) view.refreshTheaterSuccess(null)
                }
            })
    }

    override fun updateRedPacket(chatLog: ChatLog, receiveEntity: RedPacketOpen) {
        // The red-packet JSON in the chat log's value is parsed, marked received, given the open
        // result and written back; a null parse result throws inside flatMap and ends in the empty
        // onFailure.
        Observable.just(chatLog).flatMap {
            val packet = JsonUtils.fromJson(it.value, RedPacket.Packet::class.java)!!
            packet.isReceive = true
            packet.redPacketOpen = receiveEntity
            // The caller's ChatLog object is changed in place before the write, so it shows the
            // received state even if the database write fails.
            it.value = JsonUtils.toJson(packet)
            chatLogHelper.updateChatLogAsync(it)
        }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(model: Boolean?) {

                }

                override fun onFailure(msg: String) {

                }

            })
    }

    override fun uploadRecordImage(recordImage: RecordImage) {
        // Without a network connection the queued image is left untouched, so it stays queued for
        // a later upload pass.
        if (!NetworkUtils.isNetworkConnected(QnApplication.getInstance())) {
            LogUtils.logError(TAG, "uploadRecordImage 没有网络")
            return
        }
        // A queued entry with no path or no file on disk can never upload, so it is removed from
        // the queue instead.
        if (TextUtils.isEmpty(recordImage.imagePath)) {
            //图片路径为空时直接删除该待上传记录
            recordsHelper.observeDeleteRecordImage(recordImage)
                .compose(RxSchedulers.applySchedulers())
                .subscribe()
            return
        }

        if (!File(recordImage.imagePath).exists()) {
            //图片文件不存在时直接删除该待上传记录
            recordsHelper.observeDeleteRecordImage(recordImage)
                .compose(RxSchedulers.applySchedulers())
                .subscribe()
            return
        }

        val qiniuUploader = QiniuUploader.getInstance()
        // The remote key is RECORD_DIR + imageKey, the same path addChatLogReply wrote into the
        // stored reply URL.
        qiniuUploader.uploadFile(
            recordImage.imagePath, Constants.RECORD_DIR + recordImage.imageKey,
            object : QiniuUploader.ResultCallback {
                override fun succeed(key: String) {
                    LogUtils.logDebug(TAG, "uploadRecordImage success:$key")
                    if (isViewAttached) {
                        // The returned key replaces imageKey on the object only while the view is
                        // attached; the repository updates below use the key directly either way.
                        recordImage.imageKey = key
                        view.notifyRecordImageUploadSuccess(recordImage)
                    }
                    // fromRecord() picks the target: record-table images update the record, all
                    // others update the interaction image found by record_id.
                    if (recordImage.fromRecord()) {
                        recordsHelper.observeUpdateRecordImage(recordImage.record_id, key)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe()
                    } else {
                        interactionRecordHelper.updateRemarkImage(recordImage.record_id, key)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe()
                    }

                    //上传成功后删除该待上传记录
                    recordsHelper.observeDeleteRecordImage(recordImage)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe()
                }

                override fun fail(msg: String) {
                    LogUtils.logDebug(TAG, "uploadRecordImage fail")
                }
            })
    }

    private fun dealPushFailRecord(multi: RecordMulti) {
        // A failed push is recorded as 1 in the interaction repository, the same failure value
        // updateRecordSyncState writes, whatever kind of record multi is.
        if (ResultUtils.isNotNull(multi)) {
            interactionRecordHelper.updateSyncedAsync(CurrentUser.getUserId(), multi.getUUID(), 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe()
        }
    }

    override fun getTheaterNextContent(theaterId: String, chapterId: Int) {
        RetrofitManager.getInstance().authApi.getNextTheaterContent(theaterId, chapterId)
            .doOnNext {
                saveTheaterNextContent(it)
            }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterNextContentEntity>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(entity: TheaterNextContentEntity?) {
                    entity?.let {
                        if (isViewAttached) view.getNextContentSuccess(entity)
                    }
                }

                override fun onFailure(msg: String?) {
                    // An empty message skips the toast, but the view still gets both failure
                    // callbacks, the first with an empty string in place of a null message.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showError(msg)
                    }
                    if (isViewAttached) view.showDataOnFail(msg ?: "")
                    if (isViewAttached) view.getNextContentFail()
                }
            })
    }

    private fun saveTheaterNextContent(entity: HttpResult<TheaterNextContentEntity>?) {
        // A null response or null data stores nothing.
        val content = entity?.data
        if (content != null) {
            HelperRegistry.getChatLogHelper().insertChatLogs(content.lists)
        }
    }

    private fun saveTheaterCommentCount(
        theaterId: String,
        result: HttpResult<TheaterCommentCountWrapper>?
    ) {
        val commentCount = result?.data
        if (commentCount != null) {
            // The server's last_time is saved under the theater id in the
            // "theater_comment_count_last_time" preferences, beside the per-item counts.
            SpUtils.getByName("theater_comment_count_last_time")
                .putLong(theaterId, commentCount.last_time)
            HelperRegistry.getTheaterCommentCountStore().saveCommentCounts(commentCount.list)
        }
    }

    private fun saveRefreshData(result: HttpResult<TheaterRefreshWrapper>?) {
        val wrapper = result?.data
        if (wrapper != null) {
            // The chapter, its interactions and its chat logs are saved in that order, on the
            // upstream thread, before the view callback.
            HelperRegistry.getTheaterChapterStore().saveChapter(wrapper.chapter)
            HelperRegistry.getInteractionRepository().insertList(wrapper.interactions)
            HelperRegistry.getChatLogHelper().insertChatLogs(wrapper.lists)
        }
    }

    private fun saveDataResultLists(result: HttpResult<DataResult>?) {
        // Only a non-null, non-empty chat log list is inserted.
        if (result != null
            && result.data != null
            && result.data?.lists != null
            && result.data?.lists!!.isNotEmpty()
        ) {
            HelperRegistry.getChatLogHelper().insertChatLogs(result.data?.lists)
        }
    }

    override fun parseRecordResponse(pushResults: List<PushResultWrapper>): List<ChatLog>? {
        // Collects the chat logs echoed in the responses of record-multi results; the result is
        // never null and is empty when no such response exists.
        val chatLogs: ArrayList<ChatLog> =
            java.util.ArrayList()
        for (pushRecord in pushResults) {
            if (pushRecord.isRecordMulti) {
                if (!pushRecord.response.isNullOrEmpty()) {
                    chatLogs.addAll(pushRecord.response)
                }
            }
        }
        return chatLogs
    }

    // 将本剧场中未读的聊天记录标记为已读，并同步到服务端
    private fun setTheaterChatLogsRead(theaterId: String) {
        // Every chat log of the theater is loaded, but only unread ones (read_at == 0) get new
        // stamps; read ones are still written back below.
        val chatLogs = HelperRegistry.getChatLogHelper().getTheaterChatLogs(theaterId)
        if (chatLogs != null && chatLogs.size != 0) {
            for (chatLog in chatLogs) {
                if (chatLog != null && chatLog.read_at == 0L) {
                    chatLog.mtime = DateUtils2.getCurrentSeconds()
                    // read_at is whole seconds from integer division, for example 1,234,567 ms
                    // gives 1234.
                    chatLog.read_at = System.currentTimeMillis() / 1000
                }
            }
            // concatMap writes the logs one at a time, and toList waits for all of them, so the
            // success branch runs once, after the last write.
            Observable.fromIterable(chatLogs).concatMap { chatLogHelper.updateChatLogAsync(it) }.toList().toObservable().map { true }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<Boolean>() {

                    override fun onSuccess(model: Boolean?) {
                        // Only after every write do all logs get bin-log update entries; unread
                        // counts are then refreshed and a push with type 3 and no record is
                        // started.
                        for (chatLog in chatLogs) {
                            binLogHelper.recordChatLogChange(chatLog, "update")
                        }
                        ContactUnReadMessageHelper.refresh()
                        pushData(null, 3)
                    }

                    override fun onFailure(msg: String) {

                    }

                    // The disposable is not added to the presenter, so this batch keeps running if
                    // the presenter's disposables are cleared.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                })
        }
    }

    private fun updateChatLog(chatLog: ChatLog) {
        // A chat log without a uuid gets no bin-log entry.
        if (chatLog.uuid != null) {
            binLogHelper.recordChatLogChange(chatLog, "update")
        }
    }

    private fun updateInteraction(item: Interaction) {
        binLogHelper.recordInteractionChange(item, "update")
    }

    companion object {
        /**
         * Tag used by every log call in this presenter.
         */
        private const val TAG = "RecordsPresenter"
    }
}
