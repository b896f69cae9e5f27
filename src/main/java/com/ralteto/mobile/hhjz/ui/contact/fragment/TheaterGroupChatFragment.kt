/*
 * Shows one theater group chat as a scrolling list of chat logs and interactions, reveals new
 * content one piece at a time, and moves the reader between chapters. mainLogic reads the
 * arguments, and loadTheater looks the theater up in the local store, resets all list state and
 * asks the presenter to refresh. The presenter answers through the IView callbacks
 * (refreshTheaterSuccess, showDataOnSuccess, getNextContentSuccess, notifyPush…), which edit
 * recordMultiItemList and notify the adapter at the item index plus headerLayoutCount. Newly
 * arrived chat logs go through addChatLogQueue and are drained by a timed Rx interval, while
 * isEnableNext keeps taps from requesting more until a batch has settled. The setters of
 * theaterEntity, chapterEntity and chapterId copy each value into the activity-scoped view model,
 * and EventBus subscriptions are registered in initView and removed in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ajguan.library.LoadModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.bean.PushResultWrapper
import com.ralteto.mobile.hhjz.bean.RecordMulti
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.AddRedPacketEvent
import com.ralteto.mobile.hhjz.event.ExChangeRoleEvent
import com.ralteto.mobile.hhjz.event.ChatLogHolder
import com.ralteto.mobile.hhjz.event.ChatImageEvent
import com.ralteto.mobile.hhjz.event.OpenChatPageEvent
import com.ralteto.mobile.hhjz.event.ChatLogEvent2
import com.ralteto.mobile.hhjz.event.PageEvent
import com.ralteto.mobile.hhjz.event.PositionEvent2
import com.ralteto.mobile.hhjz.event.SwipeEvent
import com.ralteto.mobile.hhjz.event.TheaterLogoutEvent
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.event.UploadImageFinishEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.util.visibleOrGone
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.RecordImage
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.TakePhotoFragment
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterAddFriendActivity
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatSettingActivity
import com.ralteto.mobile.hhjz.ui.contact.adapter.TheaterChatAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.contract.TheaterGroupChatContract
import com.ralteto.mobile.hhjz.ui.contact.event.SubmitChapterSuccessEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.TheaterGroupChatPresenter
import com.ralteto.mobile.hhjz.ui.contact.utils.IChatActionListener
import com.ralteto.mobile.hhjz.ui.contact.vm.TheaterGroupChatViewModel
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.RecordItemAnimator
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen
import com.ralteto.mobile.hhjz.ui.record.dialog.QnReplyDialog
import com.ralteto.mobile.hhjz.ui.record.service.CheckServerOnlineService
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.theater.activity.AddTheaterUStarActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterChapterActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterChapterMasterActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCreateActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterSelfSettingActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.CheckIsNeedFollowTipWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeStatus
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterNextContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRefreshWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterChapterCreatorPopup
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.ui.theater.event.RechargeSettingChangedEvent
import com.ralteto.mobile.hhjz.ui.theater.helper.TheaterChatLogClickHelper
import com.ralteto.mobile.hhjz.ui.theater.helper.TheaterChatLogLongClickHelper
import com.ralteto.mobile.hhjz.ui.theater.helper.TheaterInteractionLongClickHelper
import com.ralteto.mobile.hhjz.ui.theater.helper.TheaterPlusContentHelper
import com.ralteto.mobile.hhjz.ui.theater.util.ChargePowerHelper
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.ui.theater.widget.CustomerEasyRefreshLayout
import com.ralteto.mobile.hhjz.ui.theater.widget.CustomerTheaterDiscussCountView
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterGroupFootView
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterGroupHeaderView
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterPullDownHeaderView
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_theater_group_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 剧场群聊天主页面
 */
class TheaterGroupChatFragment :
    TakePhotoFragment<TheaterGroupChatPresenter>(),
    TheaterGroupChatContract.IView, IChatActionListener {

    /**
     * Keys for the fragment arguments and intent extras read by getParametersByAFragment and
     * getParametersByActivity, plus the request codes that onActivityResult switches on.
     */
    companion object {
        const val INTENT_THEATER = "INTENT_THEATER"
        var INTENT_CHAPTER = "INTENT_CHAPTER"
        private var IS_FROM_CREATE_FIRST_TIME = "isFromCrateFirstTime"
        var INTENT_THEATER_ID = "INTENT_THEATER_ID"
        var SHOW_REPLY_VIEW = "SHOW_REPLY_VIEW"
        var INTENT_USTAR = "INTENT_USTAR"
        var INTENT_IS_FROM_CONTACT_LIST = "INTENT_IS_FROM_CONTACT_LIST"
        /**
         * Request code for the chapter list pages started by startChapterActivity; the matching
         * result must carry a TheaterChapterEntity under INTENT_CHAPTER.
         */
        const val REQUEST_START_CHAPTER = 0x0B
        /**
         * Request code for AddTheaterUStarActivity; the result is read from INTENT_USTAR and
         * handed to presenter.updateTheaterUStar.
         */
        const val REQUEST_ADD_STAR = 222

        /**
         * IS_FROM_CREATE_FIRST_TIME is not put here, so a fragment built through this factory
         * reads isFromCrateFirstTime as false.
         */
        fun newInstance(isFromConcatList: Boolean = false, theaterId: String, showReplyView: Boolean = true): TheaterGroupChatFragment {
            val fragment = TheaterGroupChatFragment()
            val args = Bundle()
            args.putBoolean(INTENT_IS_FROM_CONTACT_LIST, isFromConcatList)
            args.putString(INTENT_THEATER_ID, theaterId)
            args.putBoolean(SHOW_REPLY_VIEW, showReplyView)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Chat logs waiting to be shown, drained one per tick by runAddMulTiItemTimerTask. Only
     * addNewReplyByAdd puts items in, so every entry is a ChatLog. It is cleared by initVariable,
     * showDataOnSuccess, the end of a drain and onDestroy.
     */
    private val addChatLogQueue: LinkedBlockingQueue<MultiItem> = LinkedBlockingQueue()
    /**
     * Built on first use with requireContext, so it must not be touched before the fragment is
     * attached.
     */
    private val qnReplyDialog by lazy { QnReplyDialog(requireContext()) }
    /**
     * Shown by showTheaterChargeStatus when a reset requires a charge that has not been made.
     */
    private val chargeDialog by lazy {
        TipDialog()
    }
    /**
     * Confirmation dialog whose confirm action asks the presenter to reset the current chapter.
     */
    private val resetDialog by lazy {
        TipDialog()
    }
    /**
     * Shared with the host activity; the custom setters below write into its observable fields, so
     * the activity sees the current theater and chapter.
     */
    private val theaterGroupChatViewModel by activityViewModels<TheaterGroupChatViewModel>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Handle of the running drain. Null or disposed means no drain is active. Several callbacks
     * check this before they touch the list, because a running drain is still rewriting its tail.
     */
    private var addChatLogTask: Disposable? = null
    /**
     * Created lazily and then reused, so an image picked through onImageReady lands on the same
     * dialog instance that asked for it.
     */
    private var replyDialog: TheaterCommentReplyDialog? = null

    /**
     * 是否显示讨论框
     */
    private var showReplyView: Boolean = true
    private lateinit var ivBg: ImageView
    private lateinit var netErrorView: LinearLayout
    /**
     * An empty id or "0" counts as no real theater in the tap handler,
     * resetCurrentChapterDataSuccess and showQnReplyDialog.
     */
    private var theaterId: String = "0"
    private var theaterEntity: TheaterEntity? = null
        set(value) {
            theaterGroupChatViewModel.theaterEntity.set(value)
            field = value
        }
    /**
     * Not tied to chapterId. Code that switches chapters sets both, or relies on showDataOnSuccess
     * to bring chapterId back in line with the loaded chapter.
     */
    var chapterEntity: TheaterChapterEntity? = null
        set(value) {
            theaterGroupChatViewModel.chapterEntity.set(value)
            field = value
        }
    /**
     * Zero means no chapter is loaded. The tap handler, onReplyClick and the reset flow refuse to
     * act while it is zero.
     */
    private var chapterId: Int = 0
        set(value) {
            theaterGroupChatViewModel.chapterId.set(value)
            field = value
        }
    private lateinit var emptyChapter: View
    /**
     * Backing data of the list. Item i sits at adapter position i + headerLayoutCount; with one
     * header, item 3 is at adapter position 4. Every notify call in this class applies that
     * offset.
     */
    private var recordMultiItemList = ArrayList<MultiItem>()
    private lateinit var swipeRefreshLayout: CustomerEasyRefreshLayout
    private lateinit var mAdapter: TheaterChatAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var footView: TheaterGroupFootView
    private lateinit var headerView: TheaterGroupHeaderView
    /**
     * Time of the last accepted tap; taps within 800 ms of it are ignored.
     */
    private var clickTime: Long = 0
    /**
     * Number of accepted load taps since the last onNewIntent. The seventh one triggers the
     * author-follow check instead of a load.
     */
    private var clickCount: Int = 0
    private lateinit var chatLogClickHelper: TheaterChatLogClickHelper
    private lateinit var chatLogLongClickHelper: TheaterChatLogLongClickHelper
    private lateinit var recordLongClickHelper: TheaterInteractionLongClickHelper
    private lateinit var recordPlusContentHelper: TheaterPlusContentHelper
    private lateinit var customerDiscussCountView: CustomerTheaterDiscussCountView
    /**
     * Nullable and created in initHelper, so the calls that use it go through ?. and do nothing
     * before initHelper runs.
     */
    private var charegePowerHelper: ChargePowerHelper? = null
    private lateinit var pullHeadView: TheaterPullDownHeaderView
    /**
     * False while a next-content request, a reply or a drain is still in progress. The tap handler
     * and showReplyDialog refuse to act while it is false. It is set back to true at the end of a
     * drain, on failures, and when a push returns nothing to show.
     */
    private var isEnableNext: Boolean = true
    /**
     * The server's last "more" flag for this chapter. When it is false, the end of a drain calls
     * loadComplete to switch the footer to next-chapter or reset. showDataOnSuccess and
     * AddRedPacketAction set it back to true.
     */
    private var isMore: Boolean = true
    /**
     * Passed to presenter.statisticsTheater, and cleared whenever the reader moves to another
     * chapter inside this screen.
     */
    private var isFromConcatList: Boolean = false
    private var isFromCrateFirstTime: Boolean = false

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_group_chat
    }

    /**
     * Scales the height by the same factor that takes defaultWidth to maxWidth. For example,
     * maxWidth 300 with a 600×400 default gives a scale of 0.5 and a height of 200.
     */
    private fun getImageViewMaxHeight(maxWidth: Int, defaultWidth: Int, defaultHeight: Int): Int {
        val scale = maxWidth * 1F / defaultWidth
        return (defaultHeight * scale).toInt()
    }

    /**
     * 判断最后一条聊天是否为待选择的问答回复
     */
    private fun lastChatLogIsQnReply(isNeedFill: Boolean): Boolean {
        // Reads the last row from storage through getLastChatLog instead of trusting the list
        // copy, so a choice made elsewhere is seen. The method is true only when next_choose is
        // set, the log has a v2 Q&A reply and no click has been recorded for it. Any exception
        // while parsing lands in the empty catch and returns false, leaving the hint text as it
        // was.
        try {
            if (recordMultiItemList.isEmpty()) {
                customerDiscussCountView.setQnChooseText("")
                return false
            }
            // Null when the last row is not a ChatLog, for example an interaction; the hint is
            // then cleared below.
            val lastChatLog = getLastChatLog()
            if (lastChatLog != null && !TextUtils.isEmpty(lastChatLog.next_choose)) {
                val list = JsonUtils.parseArrayList(lastChatLog.next_choose, QnReply.SubReply::class.java)
                val qnReply = lastChatLog.hasQnReplyV2() && !lastChatLog.hasQnReplyClickV2()
                // With isNeedFill set, the first option's text is shown in the discuss bar as a
                // hint; callers that only test the state pass false.
                if (qnReply && isNeedFill) {
                    customerDiscussCountView.setQnChooseText(list[0].text)
                }
                return qnReply
            }
            // Reached when no choice is pending, so a hint left over from an earlier row is
            // removed.
            customerDiscussCountView.setQnChooseText("")
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Runs on the main thread from the end of a drain once isMore is false. It looks up the next
     * chapter synchronously, unlike chapterStatus, which does the same lookup on the io scheduler.
     */
    private fun loadComplete() {
        val chapterNext = HelperRegistry.getTheaterChapterStore().getNextChapter(theaterId, chapterEntity)
        if (chapterNext == null) {
            // No later chapter exists: the footer gets status 3 and only the reset action does
            // anything.
            footView.showStatus(3, "")
            footView.setOnTheaterNextChapterListener(object :
                TheaterGroupFootView.OnChapterNavigateListener {
                override fun onResetClick() {
                    showResetChapterDialog()
                }

                override fun onNextClick() {

                }
            })
        } else {
            // A next chapter exists: the footer gets status 1 with its name, for example "下一回"
            // followed by the chapter name.
            val text = "下一回${chapterNext.name}"
            footView.showStatus(1, text)
            footView.setOnTheaterNextChapterListener(object :
                TheaterGroupFootView.OnChapterNavigateListener {
                override fun onNextClick() {
                    // Only chapterEntity changes here; chapterId catches up when showDataOnSuccess
                    // receives the loaded chapter.
                    chapterEntity = chapterNext
                    // Saves the new chapter as the reading position before loading, so a later
                    // loadTheater resumes here.
                    HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, chapterNext.chapter_id.toLong())
                    isFromConcatList = false
                    presenter.getChatLogAndInteractionByTime(true, theaterId, chapterNext)
                }

                override fun onResetClick() {
                    showResetChapterDialog()
                }
            })
        }
    }

    /**
     * Puts each log into the queue and a loading placeholder after it, except after the last log,
     * after no-head replies and after items that are themselves loading. For example, [A, B, C]
     * becomes A, L, B, L, C, which the drain shows as a pause indicator between messages. If
     * anything throws, the drain is not started and isEnableNext is set back to true.
     */
    private fun addNewReplyByAdd(chatLogList: ArrayList<ChatLog>) {
        try {
            if (chatLogList.size > 0) {
                for ((index, chatLog) in chatLogList.withIndex()) {
                    addChatLogQueue.put(chatLog)
                    if (!chatLog.isNoHeadReply && index != chatLogList.size - 1 && !chatLog.isLoading) { //最后一条后不再添加loading
                        addChatLogQueue.put(getChatLogLoading())
                    }
                }
                // The queue already holds these objects, so removing gifts, invites and
                // high-version logs from this list only decides which log gets canReply. For
                // example, [A, Gift] leaves A as the last item, and A is marked repliable.
                val iterator = chatLogList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.isGift || item.isInviteTheaterType || item.isHighVersionChatLog) {
                        iterator.remove()
                    }
                }
                if (chatLogList.size > 0) {
                    chatLogList[chatLogList.size - 1].setCanReply(true)
                }
            }
            // Starts the drain, or does nothing if one is already running; a running drain will
            // pick up the newly queued items on its next ticks.
            runAddMulTiItemTimerTask()
        } catch (e: Exception) {
            isEnableNext = true
        }
    }

    /**
     * Used by the delete and sync pushes. After one second, each parsed log not already in the
     * list (compared with equals) is appended and shown, one notify and one scroll per log.
     */
    private fun addNewReplyByUpdate(pushResultWrappers: List<PushResultWrapper>) {
        val chatLogs = presenter.parseRecordResponse(pushResultWrappers)
        if (chatLogs.isNullOrEmpty()) {
            return
        }
        runDelayed(1000) {
            for (index in 0 until chatLogs.size) {
                if (!recordMultiItemList.contains(chatLogs[index])) {
                    recordMultiItemList.add(chatLogs[index])
                    mAdapter.notifyItemInsertedSafe(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                    scrollToEnd()
                }
            }
            // Refreshes the plus-content rows unless a drain is running, because the end of a
            // drain does the same update.
            showLastChatLogReply()
        }
    }

    /**
     * Sets the header and footer for the given chapter. A null chapter does nothing. The header is
     * always updated first. A chapter that can still load more gets footer status 2 and no
     * navigation listener.
     */
    private fun chapterStatus(chapter: TheaterChapterEntity?) {
        Log.d("TheaterGroupChat", "chapterStatus:${chapter?.name},read_more:${chapter?.read_more}")
        if (chapter == null) {
            return
        }

        checkIsFirstChapter(chapter)
        if (chapter.read_more) {//如果还能加载
            footView.showStatus(2, "")
            return
        }

        // The next-chapter lookup runs on the io scheduler and the footer is set on the main
        // thread. The subscription is added to the fragment's disposables so it ends with the
        // fragment.
        Observable.create<List<TheaterChapterEntity>> {
            val chapterInfos = ArrayList<TheaterChapterEntity>()
            val next = HelperRegistry.getTheaterChapterStore().getNextChapter(theaterId, chapter)
            if (next != null) {
                chapterInfos.add(next)
            }
            it.onNext(chapterInfos)
        }.compose(RxSchedulers.ioToMain()).subscribe(
            object : ResultObserver<List<TheaterChapterEntity>>() {
                override fun onSuccess(model: List<TheaterChapterEntity>) {
                    // Same footer outcome as in loadComplete: status 3 with only the reset action,
                    // because there is no later chapter.
                    if (model.isEmpty()) {
                        footView.showStatus(3, "")
                        footView.setOnTheaterNextChapterListener(object :
                            TheaterGroupFootView.OnChapterNavigateListener {
                            override fun onResetClick() {
                                showResetChapterDialog()
                            }

                            override fun onNextClick() {

                            }
                        })
                        return
                    }
                    val chapterInfo = model[0]
                    val text = "下一回${chapterInfo.name}"
                    footView.showStatus(1, text)
                    footView.setOnTheaterNextChapterListener(object :
                        TheaterGroupFootView.OnChapterNavigateListener {
                        override fun onNextClick() {
                            // As in loadComplete, only chapterEntity is switched;
                            // showDataOnSuccess realigns chapterId.
                            chapterEntity = chapterInfo
                            HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, chapterInfo.chapter_id.toLong())
                            isFromConcatList = false
                            presenter.getChatLogAndInteractionByTime(true, theaterId, chapterInfo)
                        }

                        override fun onResetClick() {
                            showResetChapterDialog()
                        }
                    })
                }

                override fun onFailure(msg: String?) {
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@TheaterGroupChatFragment.addDisposable(d)
                }
            }
        )
    }

    /**
     * Called when the reader asks for the next piece. If a Q&A choice is pending, the choice
     * dialog opens, but only while no drain is running so that the dialog matches the last shown
     * row. Otherwise taps are locked and a loading placeholder is shown when idle and more content
     * exists. The next content is then requested from the presenter, which answers through
     * getNextContentSuccess or getNextContentFail.
     */
    private fun onLoadMoreNextContent() {
        val lastChat = lastChatLogIsQnReply(false)
        if (lastChat) {
            if (addChatLogTask == null || addChatLogTask?.isDisposed == true) {
                val chatLog = getLastChatLog()
                showQnReplyDialog(chatLog)
            }
        } else {
            StatisticsHelper.trackEvent(284)
            isEnableNext = false
            // `isDisposed != false` is true both when no drain exists (null) and when the last one
            // has been disposed.
            if (addChatLogTask?.isDisposed != false && isMore) {
                val addChatLogs = ArrayList<ChatLog>()
                addChatLogs.add(getChatLogLoading())
                addNewReplyByAdd(addChatLogs)
            }
            presenter.getTheaterNextContent(theaterId, chapterId)
        }
    }

    /**
     * Tells the header whether the current chapter is the first one. The previous-chapter lookup
     * uses the chapterEntity field, while only the title comes from currentChapter, so callers set
     * chapterEntity before calling. The lookup runs on io, and the header is updated on main.
     */
    private fun checkIsFirstChapter(currentChapter: TheaterChapterEntity) {
        Observable.create<List<TheaterChapterEntity>> {
            val chapterInfos = ArrayList<TheaterChapterEntity>()
            val before = HelperRegistry.getTheaterChapterStore().getPreviousChapter(theaterId, chapterEntity)
            if (before != null) {
                chapterInfos.add(before)
            }
            it.onNext(chapterInfos)
        }.compose(RxSchedulers.ioToMain()).subscribe(
            object : ResultObserver<List<TheaterChapterEntity>>() {
                override fun onSuccess(model: List<TheaterChapterEntity>) {
                    if (model.isEmpty()) {
                        headerView.setChapterInfo(true, currentChapter.name, theaterEntity?.welcome_text)
                    } else {
                        headerView.setChapterInfo(false, currentChapter.name, theaterEntity?.welcome_text)
                    }
                }

                override fun onFailure(msg: String?) {
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@TheaterGroupChatFragment.addDisposable(d)
                }
            }
        )
    }

    /**
     * If any returned log is a system-down notice, STATUS_CHECK_ONCE is saved and the online-check
     * service is started. Otherwise STATUS_UNKNOWN is saved, the service is stopped and earlier
     * down notices are removed. startCheckServerOnLine reads the saved status back the next time a
     * theater loads.
     */
    private fun checkServiceOnline(chatLogs: List<ChatLog>) {
        val hasDown = chatLogs.any { it.isSystemDown }
        if (hasDown) {
            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, CheckServerOnlineService.STATUS_CHECK_ONCE)
            CheckServerOnlineService.start(
                requireContext(),
                CheckServerOnlineService.STATUS_CHECK_ONCE
            )
        } else {
            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, CheckServerOnlineService.STATUS_UNKNOWN)
            CheckServerOnlineService.stop(requireContext())
            deleteSystemDownReply()
        }
    }

    /**
     * The guard keeps one drain at a time. The interval first fires after 200 ms and then every
     * 800 ms, taking one queued item per tick. For example, with the queue A, L, B: A appears at
     * 200 ms, the placeholder L at 1000 ms, B replaces L at 1800 ms, and at 2600 ms the empty poll
     * disposes the drain.
     */
    private fun runAddMulTiItemTimerTask() {
        if (addChatLogTask != null && !addChatLogTask!!.isDisposed) {
            return
        }

        addChatLogTask = Observable.interval(200L, 800L, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.ioToMain()).doFinally {
                // At this point the chapter has no more content, so the footer switches to
                // next-chapter or reset.
                if (!isMore) {
                    loadComplete()
                }
                val size = addChatLogQueue.size
                if (size > 0) {
                    for (i in 0 until size) {
                        val multiItem = addChatLogQueue.poll()
                        if (multiItem != null && multiItem.isChatLogType && !multiItem.isLoading) {
                            recordMultiItemList.add(multiItem)
                            // A repliable log is expanded at its adapter position before the
                            // insert is announced, so the row is drawn already expanded.
                            if (multiItem is ChatLog && multiItem.canReply) {
                                mAdapter.expandPosition(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                            }
                            mAdapter.notifyItemInsertedSafe(
                                recordMultiItemList.size - 1 + mAdapter.headerLayoutCount
                            )
                        }
                    }
                    scrollToEnd()
                    addChatLogQueue.clear()
                }
                recordPlusContentHelper.updatePlusContent(recordMultiItemList, mAdapter)
                isEnableNext = true
                lastChatLogIsQnReply(true)
                hideLoadingImage()
            }.subscribe {
                // Guards against a tick that was already scheduled when the drain was disposed.
                if (addChatLogTask != null && addChatLogTask!!.isDisposed) {
                    return@subscribe
                }
                val multiItem = addChatLogQueue.poll()
                // An empty queue ends the drain; the cleanup then runs in doFinally.
                if (multiItem == null) {
                    addChatLogTask?.dispose()
                    return@subscribe
                }
                // The cast holds because addNewReplyByAdd only queues ChatLog items.
                val chatLog = multiItem as ChatLog
                val lastItem = if (recordMultiItemList.size == 0) null else recordMultiItemList[recordMultiItemList.size - 1]
                // A trailing placeholder is overwritten in place and announced as a change, so the
                // row's position stays the same; otherwise the log is appended as a new row.
                if (lastItem != null && lastItem.isLoading) {
                    // 用新内容替换末尾的loading
                    recordMultiItemList[recordMultiItemList.size - 1] = chatLog
                    if (!chatLog.isLoading && chatLog.canReply) {
                        mAdapter.expandPosition(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                    }
                    mAdapter.notifyItemChangedSafe(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                } else {
                    recordMultiItemList.add(chatLog)
                    if (!chatLog.isLoading && chatLog.canReply) {
                        mAdapter.expandPosition(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                    }
                    mAdapter.notifyItemInsertedSafe(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                }
                // The list follows each new row, including placeholders.
                scrollToEnd()
            }
    }

    /**
     * Walks from the newest row backwards, removing system-down notices, and stops at the first
     * row that is not a ChatLog. For example, [Interaction, Log, DownLog] loses DownLog, keeps Log
     * and stops at Interaction. The presenter then deletes the stored notices.
     */
    private fun deleteSystemDownReply() {
        run looper@{
            for (index in recordMultiItemList.indices.reversed()) {
                (recordMultiItemList[index] as? ChatLog)?.let {

                    if (it.isSystemDown) {//移除系统维护提示
                        recordMultiItemList.remove(it)
                        mAdapter.notifyItemRangeChangedSafe(
                            index + mAdapter.headerLayoutCount,
                            1
                        )
                    }
                } ?: run {
                    return@looper
                }
            }
        }

        presenter.deleteSystemDownReply()
    }

    /**
     * The target is the last data row plus the header and footer counts, which is the footer
     * placeholder. With 10 items, 1 header and 1 footer this gives position 11, so the last
     * message ends up above the footer.
     */
    private fun scrollToEnd() {
        layoutManager.scrollToPositionWithOffset(
            recordMultiItemList.size - 1 + mAdapter.headerLayoutCount + mAdapter.footerLayoutCount, 0
        )
    }

    /**
     * Placeholder row: the current timestamp serves as both uuid and ctime, and type LOADING makes
     * isLoading true, which the drain, hideLoadingImage and addNewReplyByAdd test.
     */
    private fun getChatLogLoading(): ChatLog {
        val chatLog = ChatLog()
        chatLog.chat_uuid = DateUtils2.getCurrentTimestamp()
        chatLog.user_id = CurrentUser.getUserId()
        chatLog.ctime = DateUtils2.getCurrentTimestamp()
        chatLog.type = ChatLog.LOADING
        return chatLog
    }

    /**
     * Reloads the last row from ChatLogHelper by user and uuid and works on a deep copy, so the
     * stored log is not modified here; create_time is carried over from the row in the list. The
     * result is null for an empty list, for a last row that is not a ChatLog, or when the lookup
     * finds nothing.
     */
    private fun getLastChatLog(): ChatLog? {
        if (recordMultiItemList.isEmpty()) {
            return null
        }
        (recordMultiItemList[recordMultiItemList.size - 1] as? ChatLog)?.let {
            val chatLog = SerializeUtil.deepCopy(HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(it.user_id, it.getChat_uuid()))
            chatLog?.setCreate_time(it.create_time)
            return chatLog
        }
        return null
    }

    private fun showQnReplyDialog(lastChatLog: ChatLog?) {
        if (lastChatLog == null) {
            return
        }
        // The second argument is true for any theater id other than "0". reply_content_id must not
        // be null, or `!!` throws.
        qnReplyDialog.loadReplies(
            lastChatLog.next_choose, !TextUtils.equals("0", theaterId),
            lastChatLog.reply_content_id!!, false
        )
        qnReplyDialog.setListener(object : QnReplyDialog.QnReplyListener {
            // A picked option locks taps and clears the hint before sending; the presenter's
            // answer comes back through notifyChatLogReplyAdded.
            override fun onReplyClicked(subReply: QnReply.SubReply) {
                StatisticsHelper.trackEvent(239)
                isEnableNext = false
                customerDiscussCountView.setQnChooseText("")
                qnReplyDialog.dismiss()
                presenter.addChatLogQnReply(lastChatLog, subReply)
            }

            override fun onFooterClicked() {
                TheaterCommentActivity.routeActivity((requireActivity() as BaseActivity), TheaterCommentActivity.IntentConfig(lastChatLog, "0"))
            }

            override fun onSkipClicked() {

            }
        })
        qnReplyDialog.show()
    }

    /**
     * Bundle.getBoolean returns false for a missing key, so the `?: true` fallback for
     * showReplyView only applies when arguments is null. A missing theater id becomes "", which
     * later checks treat as no theater.
     */
    private fun getParametersByAFragment() {
        theaterId = arguments?.getString(INTENT_THEATER_ID) ?: ""
        showReplyView = arguments?.getBoolean(SHOW_REPLY_VIEW) ?: true
        isFromConcatList = arguments?.getBoolean(INTENT_IS_FROM_CONTACT_LIST) ?: false
        isFromCrateFirstTime = arguments?.getBoolean(IS_FROM_CREATE_FIRST_TIME) ?: false
    }

    /**
     * Reads the same keys from an Intent, apart from showReplyView, which keeps its current value.
     */
    private fun getParametersByActivity(intent: Intent?) {
        theaterId = intent?.getStringExtra(INTENT_THEATER_ID) ?: ""
        isFromConcatList = intent?.getBooleanExtra(INTENT_IS_FROM_CONTACT_LIST, false) ?: false
        isFromCrateFirstTime = intent?.getBooleanExtra(IS_FROM_CREATE_FIRST_TIME, false) ?: false
    }

    /**
     * One second after a push failure, every RecordMulti still marked as syncing is switched to
     * failed (1) and its row is redrawn.
     */
    private fun setRecordUnSynced() {
        runDelayed(1000) {
            //将同步中的消息标记为同步失败
            recordMultiItemList.forEachIndexed { index, item ->
                val record = item as? RecordMulti ?: return@forEachIndexed
                if (record.isSyncing) {
                    record.setSync(1)
                    mAdapter.notifyReplyCountChanged(index + mAdapter.headerLayoutCount)
                }
            }
        }
    }

    /**
     * Only wrappers for RecordMulti items count. A successful wrapper marks every RecordMulti in
     * the list as synced (0). A failed one marks only those still syncing as failed (1). For
     * example, a single success among the wrappers leaves all records showing synced.
     */
    private fun setRecordSynced(resultWrappers: List<PushResultWrapper>?) {
        if (resultWrappers.isNullOrEmpty()) {
            return
        }
        //更新聊天日志的状态
        resultWrappers.forEach { wrapper ->
            if (!wrapper.isRecordMulti) {
                return@forEach
            }
            recordMultiItemList.forEachIndexed { index, item ->
                val record = item as? RecordMulti ?: return@forEachIndexed

                if (wrapper.isSuccess) {
                    record.setSync(0)
                    mAdapter.notifyReplyCountChanged(index + mAdapter.headerLayoutCount)
                } else if (record.isSyncing) {
                    record.setSync(1)
                    mAdapter.notifyReplyCountChanged(index + mAdapter.headerLayoutCount)
                }
            }
        }
    }

    /**
     * Does nothing while a request is in flight. The dialog is reused, and the reply target is
     * cleared each time so it opens as a top-level reply.
     */
    private fun showReplyDialog() {
        if (!isEnableNext) {
            return
        }
        if (replyDialog == null) {
            replyDialog = TheaterCommentReplyDialog(requireContext())
        }
        replyDialog!!.setReplyTarget("", "")
        replyDialog!!.setOnCommentSubmitListener(object : TheaterCommentReplyDialog.CommentSubmitListener {
            override fun onPickImage() {
                this@TheaterGroupChatFragment.openAlbum()
            }

            override fun onSubmit(text: String, htmlText: String, path: String) {
                StatisticsHelper.trackEvent(267)
                // The image path is cleared before sending, so the next time the dialog opens it
                // starts without the picked image.
                replyDialog!!.setImagePath("")

                // Zero ids, target type 0 and star key "0" mark a reply to the chapter itself
                // rather than to a particular message.
                this@TheaterGroupChatFragment.addChatLogReplay(
                    0L,
                    0L,
                    0, text, path, "0"
                )
            }
        })

        replyDialog!!.show()

    }

    private fun showReplyView() {
        customerDiscussCountView.visibleOrGone(showReplyView)
    }

    /**
     * Removes every loading placeholder, walking backwards so removals do not shift the rows still
     * to be checked. Exceptions are swallowed.
     */
    private fun hideLoadingImage() {
        try {
            for (index in recordMultiItemList.indices.reversed()) {
                if (recordMultiItemList[index].isLoading) {
                    recordMultiItemList.removeAt(index)
                    mAdapter.notifyItemRangeChangedSafe(index + mAdapter.headerLayoutCount, 1)
                }
            }
        } catch (ex: Exception) {
        }

    }

    fun clearBackGround() {
        Glide.with(this).clear(ivBg)
        Log.d("LiveTheaterView", "clearBackGround2")
    }

    /**
     * Does nothing until a theater is loaded; the image is cached on disk with
     * DiskCacheStrategy.ALL.
     */
    fun loadBackGround() {
        theaterEntity?.let {
            val builder = ImageLoaderManager.withFragment(this).loadUrl(it.bg_img)
                .circleCrop()
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
            builder.into(ivBg)
        }
    }

    /**
     * Marks a single record as failed. The record is found with equals, and a record not in the
     * list is ignored.
     */
    private fun setRecordUnSynced(record: RecordMulti?) {
        if (record == null) {
            return
        }
        val index = recordMultiItemList.indexOf(record)
        if (index == -1) {
            return
        }
        (recordMultiItemList[index] as RecordMulti).setSync(1)

        mAdapter.notifyReplyCountChanged(index + mAdapter.headerLayoutCount)
    }

    /**
     * Skipped while a drain runs, because doFinally performs the same plus-content update once the
     * drain ends.
     */
    private fun showLastChatLogReply() {
        if (addChatLogTask != null && !addChatLogTask!!.isDisposed) {
            return
        }
        recordPlusContentHelper.updatePlusContent(recordMultiItemList, mAdapter)
    }

    /**
     * Like results need no change on this screen, so the callback is empty.
     */
    override fun showLikeChatLogSuccess(
        action: String,
        curChatLog: ChatLog,
        batchFirst: ChatLog,
        needUpdate: Boolean
    ) {

    }

    override fun showBlackChatLogSuccess(action: String, chatLog: ChatLog) {
        chatLogLongClickHelper.onBlackSuccess()
    }

    override fun deleteRecordOrInteraction(multiItem: MultiItem) {
        presenter.deleteRecordMultiItem(multiItem)
    }

    /**
     * The row is found with equals; if it is gone nothing happens. Otherwise it is removed, the
     * plus content is refreshed and the presenter is asked to push with a null item.
     */
    override fun notifyChatLogRemoved(chatLog: ChatLog) {
        val index = recordMultiItemList.indexOf(chatLog)
        if (index == -1) {
            return
        }

        recordMultiItemList.removeAt(index)
        mAdapter.notifyItemRangeChangedSafe(index + mAdapter.headerLayoutCount, 1)
        showLastChatLogReply()
        presenter.pushData(null, 4)
    }

    /**
     * Same removal as notifyChatLogRemoved, but nothing is pushed.
     */
    override fun notifyChatLogBlack(chatLog: ChatLog) {
        val index = recordMultiItemList.indexOf(chatLog)
        if (index != -1) {
            recordMultiItemList.removeAt(index)
            mAdapter.notifyItemRangeChangedSafe(index + mAdapter.headerLayoutCount, 1)
            showLastChatLogReply()
        }
    }

    /**
     * Removes the interaction row and then pushes the removed model to the presenter.
     */
    override fun notifyInteractionRemoved(model: Interaction) {
        val index = recordMultiItemList.indexOf(model)
        if (index == -1) {
            return
        }
        recordMultiItemList.removeAt(index)
        mAdapter.notifyItemRangeChangedSafe(index + mAdapter.headerLayoutCount, 1)
        showLastChatLogReply()
        presenter.pushData(model, 2)
    }

    /**
     * Shows the server message if there is one, then marks this record as failed. Any other record
     * still syncing is marked failed a second later, and leftover placeholders are removed after
     * the same delay.
     */
    override fun notifyPushFail(multiItem: RecordMulti, type: Int, errorMsg: String) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, false)
        }
        //将状态改为同步失败
        setRecordUnSynced(multiItem)
        setRecordUnSynced()
        runDelayed(1000) {
            hideLoadingImage()
        }
    }

    /**
     * When the push returns chat logs, the server-down state is checked, sync flags are updated
     * and the logs go to the queue; the cast needs the presenter to return an ArrayList. With
     * nothing to show, taps are unlocked here unless a drain is running, because the drain unlocks
     * them when it ends.
     */
    override fun notifyPushByAdd(multiItem: RecordMulti?, pushResultWrappers: List<PushResultWrapper>) {
        val chatLogs = presenter.parseRecordResponse(pushResultWrappers)
        if (chatLogs != null && chatLogs.isNotEmpty()) {
            checkServiceOnline(chatLogs)
            setRecordSynced(pushResultWrappers)
            addNewReplyByAdd(chatLogs as ArrayList<ChatLog>)
            return
        }
        if (addChatLogTask == null || addChatLogTask!!.isDisposed) {
            isEnableNext = true
        }
    }

    override fun notifyPushByDelete(pushResultWrappers: List<PushResultWrapper>) {
        setRecordSynced(pushResultWrappers)
        addNewReplyByUpdate(pushResultWrappers)
    }

    override fun notifyPushBySync(pushResultWrappers: List<PushResultWrapper>) {
        setRecordSynced(pushResultWrappers)
        addNewReplyByUpdate(pushResultWrappers)
    }

    /**
     * Searches from the newest row and updates only the first record whose uuid equals the image's
     * record_id.
     */
    override fun notifyRecordImageUploadSuccess(recordImage: RecordImage) {
        for (index in recordMultiItemList.indices.reversed()) {
            val record = recordMultiItemList[index] as? RecordMulti
            if (record != null && record.uuid == recordImage.record_id) {
                record.setRemarkImagePath(recordImage.imageKey)
                mAdapter.notifyReplyCountChanged(index + mAdapter.headerLayoutCount)
                return
            }
        }
    }

    /**
     * A null interaction only unlocks taps. For a Q&A answer, the answered log's row is redrawn
     * and the hint is cleared; if that log is not in the list, taps are unlocked and the method
     * stops.
     */
    override fun notifyChatLogReplyAdded(interaction: Interaction?) {
        if (interaction == null) {
            isEnableNext = true
            return
        }
        if (interaction.isQnInteract) {
            try {
                val index = recordMultiItemList.indexOf(mAdapter.findChatLog(interaction))
                if (index == -1) {
                    isEnableNext = true
                    return
                }
                mAdapter.notifyItemChangedSafe(index + mAdapter.headerLayoutCount)
                customerDiscussCountView.setQnChooseText("")
            } catch (e: Exception) {
                isEnableNext = true
            }
        }
        // A running drain is disposed first; its doFinally then flushes the queue and unlocks
        // taps. The interaction is appended 500 ms later, so it lands after the flushed rows.
        if (addChatLogTask != null && !addChatLogTask!!.isDisposed) {
            addChatLogTask!!.dispose()
            runDelayed(500) {
                recordMultiItemList.add(interaction)
                mAdapter.notifyItemInsertedSafe(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
                scrollToEnd()
                presenter.pushData(interaction, 0)
            }
            return
        }
        // With no drain running, the interaction is appended immediately and pushed to the
        // presenter with type 0.
        recordMultiItemList.add(interaction)
        mAdapter.notifyItemInsertedSafe(recordMultiItemList.size - 1 + mAdapter.headerLayoutCount)
        scrollToEnd()
        presenter.pushData(interaction, 0)
    }

    override fun syncRecordOrInteraction() {
        presenter.pushData(null, 3)
    }

    /**
     * Likes from the list pass no reply log; imageLikeEvent passes one.
     */
    override fun likeChatLog(action: String, chatLog: ChatLog, imageView: ImageView?, tasks: MutableList<Boolean>?) {
        presenter.likeChatLog(action, chatLog, null, imageView, tasks)
    }

    override fun deleteChatLog(chatLog: ChatLog) {
        presenter.deleteRecordMultiItem(chatLog)
    }

    override fun addChatLogQnReply(mainChatLog: ChatLog, subReply: QnReply.SubReply) {
        presenter.addChatLogQnReply(mainChatLog, subReply)
    }

    /**
     * A null or empty path is ignored, and so is a path arriving when no reply dialog has been
     * created yet.
     */
    override fun onImageReady(path: String?) {
        if (path == null || path.isEmpty()) {
            return
        }
        replyDialog?.setImagePath(path)
    }

    /**
     * Taps stay locked until notifyChatLogReplyAdded answers. The star is looked up by key within
     * this theater's group chat and may be null.
     */
    override fun addChatLogReplay(
        chatUUid: Long,
        replyContentId: Long,
        targetType: Int,
        text: String,
        picPath: String?,
        userStarAutoKid: String
    ) {
        isEnableNext = false
        val star =
            HelperRegistry.getUStarRepository().findStarByPersonKey(userStarAutoKid, theaterEntity?.group_chat_key)
        presenter.addChatLogReply(
            chatUUid,
            replyContentId,
            targetType,
            text,
            picPath,
            star,
            theaterId,
            chapterId
        )
    }

    override fun getLastChapterIdSuccess(chapterId: Int, lastUUID: String) {
        HelperRegistry.getTheaterReadHelper().notifyCurrentChapterIdAndChatLogId(theaterId, chapterId.toLong(), lastUUID)
    }

    override fun blackChatLog(
        chatLog: ChatLog,
        param: EditChatLogParam
    ) {
        presenter.blackChatLog(chatLog, param)
    }

    override fun updateRedPacket(chatLog: ChatLog, redPacketOpen: RedPacketOpen) {
        presenter.updateRedPacket(chatLog, redPacketOpen)
    }

    /**
     * An empty nickname is sent as a single space, and updateTheaterInfoSuccess trims it back. For
     * example, "" is sent as " " and stored as "".
     */
    override fun setTheaterNick() {
        val selfNick = theaterEntity?.self_nick ?: ""
        val dialog = TheaterNoteDialog("我的群昵称", selfNick, 30, true, requireContext())
        dialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
            override fun onConfirm(result: String) {
                val map = HashMap<String, String>()
                map["self_nick"] = if (result.isEmpty()) " " else result
                presenter.updateTheaterInfo(map, theaterId)
            }
        })
        dialog.show()
    }

    /**
     * Repeated fast clicks are dropped. Theater knights open the star editor for REQUEST_ADD_STAR;
     * when the star is unknown, nothing opens. Other users see the star's info page if it is a
     * friend, or the add-friend page if not.
     */
    override fun openContactChatHistoryPage(chatLog: ChatLog) {
        if (TheaterUtils.isFastClick()) {
            return
        }
        if (theaterEntity?.isTheaterKnight == true) {
            val star = HelperRegistry.getUStarRepository().findStarByPersonKey(chatLog.user_star_autokid, theaterEntity?.group_chat_key) ?: return
            AddTheaterUStarActivity.routeActivity(
                this, UStarTransParams(star, EnterType(EnterType.PAGE_FROM_THEATER)), true, REQUEST_ADD_STAR
            )
        } else {
            val star = HelperRegistry.getUStarRepository()
                .findStarByPersonKey(chatLog.user_star_autokid, theaterEntity?.group_chat_key)
            if (star != null) {
                if (star.isFriend) {
                    StarInfoActivity.startWithStar(requireContext(), star, EnterType(EnterType.PAGE_FROM_THEATER))
                } else {
                    TheaterAddFriendActivity.startActivity(requireContext(), UStarTransParams(star, EnterType(EnterType.PAGE_FROM_THEATER)))
                }
            }
        }
    }

    /**
     * When rewards are enabled and the user is not a theater knight, the reset first asks for the
     * charge status, and showTheaterChargeStatus either resets or offers charging. Everyone else
     * gets the confirm dialog.
     */
    private fun showResetChapterDialog() {
        StatisticsHelper.trackEvent(531)
        if (theaterEntity?.isOpenReward == true && theaterEntity?.isTheaterKnight == false) {
            presenter.getTheaterChargeStatus(theaterId)
            return
        }
        resetDialog.setConfirmListener {
            presenter.resetCurrentChapterData(theaterId, chapterId)
        }
        resetDialog.show(childFragmentManager, "resetDialog")
    }

    /**
     * Each helper is given the host activity cast to BaseActivity, so the fragment must be hosted
     * by one.
     */
    private fun initHelper() {
        chatLogClickHelper = TheaterChatLogClickHelper((requireActivity() as BaseActivity), this)
        chatLogLongClickHelper = TheaterChatLogLongClickHelper((requireActivity() as BaseActivity), this)
        recordLongClickHelper = TheaterInteractionLongClickHelper((requireActivity() as BaseActivity), this)
        recordPlusContentHelper = TheaterPlusContentHelper()
        charegePowerHelper = ChargePowerHelper((requireActivity() as BaseActivity))
    }

    /**
     * Only runs for a logged-in user, and starts the check service with the status saved by the
     * last checkServiceOnline.
     */
    private fun startCheckServerOnLine() {
        if (!CurrentUser.isLoggedIn()) {
            return
        }

        val status = SpUtils.getDefault().getInt(Constants.DOWN_STATUS)
        CheckServerOnlineService.start(requireContext(), status)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        val recordAnimator = RecordItemAnimator().apply {
            addDuration = 300
            removeDuration = 300
            changeDuration = 300
        }
        recyclerView = findView(R.id.recyclerView)
        layoutManager = WrapContentLinearLayoutManager(
            requireContext()
        )
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = recordAnimator

        mAdapter = TheaterChatAdapter(recordMultiItemList)
        mAdapter.selfNick = theaterEntity?.self_nick ?: ""
        mAdapter.bindToRecyclerView(recyclerView)
        footView = findView(R.id.footview)
        val inflateFooter = this.layoutInflater.inflate(
            R.layout.footview_place_holder_theater_chat,
            recyclerView.parent as ViewGroup, false
        )
        mAdapter.addFooterView(inflateFooter)
        headerView = TheaterGroupHeaderView(requireContext())
        mAdapter.addHeaderView(headerView)

        // 点击列表空白处加载下一段内容
        var scrollX = 0f
        // Touch start coordinates, compared on ACTION_UP to tell a tap from a scroll.
        var scrollY = 0f
        // A tap counts only if the finger moved at most 5 px on both axes and 800 ms have passed
        // since the last accepted tap. For example, a down at (100,200) and an up at (103,204) is
        // a tap, while an up at (100,210) is not. The listener returns false, so scrolling and
        // child clicks still work.
        recyclerView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                scrollX = event.x
                scrollY = event.y
            }
            if (event.action == MotionEvent.ACTION_UP && v.id != 0) {
                if (Math.abs(scrollX - event.x) <= 5 && Math.abs(scrollY - event.y) <= 5) {
                    if (System.currentTimeMillis() - clickTime > 800) {
                        clickTime = System.currentTimeMillis()
                        if (qnReplyDialog.isShowing) qnReplyDialog.dismiss()
                        // Loads only for a real theater with a chapter loaded, and only when the
                        // chapter can load more or a Q&A choice is pending.
                        if (chapterId != 0 &&
                            !TextUtils.isEmpty(theaterId) &&
                            !TextUtils.equals("0", theaterId) &&
                            (chapterEntity?.read_more == true || lastChatLogIsQnReply(false))
                        ) {
                            if (!isEnableNext) {
                                LogUtils.logDebug("TheaterGroupChatActivity", "isEnableNext:$isEnableNext")
                                return@setOnTouchListener false
                            }
                            LogUtils.logDebug("TheaterGroupChatActivity", "clickCount:$clickCount")
                            clickCount += 1
                            // Exactly the seventh accepted load tap asks the presenter whether to
                            // suggest following the author; the answer either shows that popup or
                            // continues loading. The count keeps rising afterwards, so this fires
                            // once until onNewIntent resets it.
                            if (clickCount == 7) {
                                presenter.checkIsFollowChapterAuthor(theaterId, chapterId)
                            } else
                                onLoadMoreNextContent()
                        } else {
                            LogUtils.logDebug(
                                "TheaterGroupChatActivity", "theaterId:$theaterId," +
                                        "chatper?.read_more:${chapterEntity?.read_more}，lastChatLogIsQnReply：${!lastChatLogIsQnReply(false)}"
                            )
                        }
                    }
                }
            }
            return@setOnTouchListener false
        }
        // Child clicks are handled by the click helper, and any exception it throws is printed
        // instead of reaching the list.
        mAdapter.setOnItemChildClickListener { adapter, view, index ->
            try {
                chatLogClickHelper.onItemChildClick(recordMultiItemList, recyclerView, mAdapter, view, index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // When scrolling stops, the uuid of the first fully visible row is saved as the reading
        // position; showDataOnSuccess scrolls back to it. For example, with one header and adapter
        // position 3 fully visible, item 2 is saved.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // The header, at adapter position 0, stands for the first item.
                        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition().let { if (it > 0) it - mAdapter.headerLayoutCount else it }
                        if (firstCompletelyVisibleItemPosition < 0 || firstCompletelyVisibleItemPosition >= recordMultiItemList.size)
                            return
                        val item = recordMultiItemList[firstCompletelyVisibleItemPosition]
                        HelperRegistry.getTheaterReadHelper().notifyCurrentChatLogId(theaterId, item.uuid)
                    }
                    // Starting a drag closes any open interaction popup.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        recordLongClickHelper.dismissPopup()
                    }
                }
            }
        })
        // Long press on a chat log opens its menu and consumes the event. Other rows open the
        // interaction popup and return false.
        mAdapter.setOnItemChildLongClickListener { adapter, view, index ->
            chatLogClickHelper.dismissPopup()
            val multiItem = adapter.data[index] as MultiItem
            if (multiItem.isChatLogType) {
                StatisticsHelper.trackEvent(124)
                chatLogLongClickHelper.showMenu(
                    view, multiItem,
                    recyclerView, recordMultiItemList
                )
                true
            } else {

                StatisticsHelper.trackEvent(34)
                recordLongClickHelper.showPopup(view, multiItem)
                false
            }
        }
    }

    /**
     * Load-more is turned off; pulling down loads the previous chapter instead. The refresh
     * spinner is stopped here when there is no chapter, no previous chapter or a failure; after a
     * successful load, showDataOnSuccess stops it.
     */
    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setLoadMoreModel(LoadModel.NONE)
        swipeRefreshLayout.setHideLoadViewAnimatorDuration(0)
        swipeRefreshLayout.setScrollToTopDuration(200)
        pullHeadView = TheaterPullDownHeaderView(requireContext())
        swipeRefreshLayout.setRefreshHeadView(pullHeadView)
        swipeRefreshLayout.addEasyEvent(object : CustomerEasyRefreshLayout.OnLoadListener {
            override fun onLoadMore() {

            }

            override fun onRefreshing() {
                if (this@TheaterGroupChatFragment.chapterEntity == null) {
                    swipeRefreshLayout.refreshComplete()
                    return
                }
                Observable.create<List<TheaterChapterEntity>> {
                    val chapterInfos = ArrayList<TheaterChapterEntity>()
                    val before = HelperRegistry.getTheaterChapterStore().getPreviousChapter(theaterId, chapterEntity)
                    if (before != null) {
                        chapterInfos.add(before)
                    }
                    it.onNext(chapterInfos)
                }.compose(RxSchedulers.ioToMain()).subscribe(
                    object : ResultObserver<List<TheaterChapterEntity>>() {
                        override fun onSuccess(model: List<TheaterChapterEntity>) {
                            if (model.isEmpty()) {
                                swipeRefreshLayout.refreshComplete()
                                return
                            }
                            val previous = model[0]
                            // Switches to the previous chapter, saves it as the reading position
                            // and reloads; chapterId follows in showDataOnSuccess.
                            chapterEntity = previous
                            HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, previous.chapter_id.toLong())
                            presenter.getChatLogAndInteractionByTime(true, theaterId, previous)
                        }

                        override fun onFailure(msg: String?) {
                            swipeRefreshLayout.refreshComplete()
                        }

                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            this@TheaterGroupChatFragment.addDisposable(d)
                        }
                    }
                )
            }
        })
    }

    /**
     * 重置聊天内容
     */
    private fun initVariable() {
        // Clears the list and stops any drain, then clears the queue. The chapter setters push
        // null and 0 into the view model, and the tap lock and more flag return to their starting
        // values.
        recordMultiItemList.clear()
        mAdapter.reload()
        if (addChatLogTask != null) {
            addChatLogTask!!.dispose()
            addChatLogTask = null
        }
        addChatLogQueue.clear()
        chapterEntity = null
        chapterId = 0
        isEnableNext = true
        isMore = true
    }

    /**
     * 加载剧场信息
     */
    private fun loadTheater() {
        // If the store has no such theater, nothing is reset and no requests are made. Otherwise
        // the screen is rebuilt and the presenter is asked for the theater refresh, the comment
        // count since the time saved for this theater (0 if none), and the last read chapter.
        theaterEntity = HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())
        if (theaterEntity == null) {
            return
        }
        initVariable()
        initContent()
        initGuide()
        showReplyView()
        startCheckServerOnLine()
        this.presenter.refreshTheater(theaterId)
        this.presenter.getTheaterCommentCount(
            theaterId,
            SpUtils.getByName("theater_comment_count_last_time")
                .getLong(theaterId, 0L)
        )
        this.presenter.getLastChapterId(theaterId)
        this.charegePowerHelper?.prefetchData(theaterId)
    }

    /**
     * Hides the creation guide for theater knights once the "theater_create_guide" flag is true.
     */
    private fun initGuide() {
        this.theaterEntity?.let {
            if (this.isFromCrateFirstTime && SpUtils.getDefault().getBoolean("theater_create_guide", true)) {
                SpUtils.getDefault().putBoolean("theater_create_guide", true)
            }
            if (it.isTheaterKnight && SpUtils.getDefault().getBoolean("theater_create_guide", false)) {
                //隐藏创作引导
                ivTheaterGuide.visibility = View.GONE
            }
        }
    }

    /**
     * A non-empty background image turns the adapter's white theme off and marks the footer,
     * header and pull view as drawn over a background; without one, the opposite is set.
     */
    private fun initContent() {

        theaterEntity?.let {
            customerDiscussCountView.setRechargeEnable(it.isOpenReward)
            customerDiscussCountView.setIsVisitorMode(it.isVisitorMode)
            customerDiscussCountView.setCreateAndShareVisible(
                it.isTheaterKnight, TheaterUtils.isRechargeOpened(
                    it.theater_id
                )
            )
            val builder = ImageLoaderManager.withFragment(this).loadUrl(it.bg_img)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
            builder.into(ivBg)
            if (!TextUtils.isEmpty(it.bg_img)) {
                mAdapter.setWhiteTheme(false)
                footView.setFootViewBg(true)
                headerView.setHeaderViewBg(true)
                pullHeadView.setPullViewBg(true)
            } else {
                mAdapter.setWhiteTheme(true)
                footView.setFootViewBg(false)
                headerView.setHeaderViewBg(false)
                pullHeadView.setPullViewBg(false)
            }
            Log.d("LiveTheaterView", "initContent")
            // Gives the adapter the group chat key and knight flag used for the rows it draws.
            mAdapter.setStarContext(it.group_chat_key, it.isTheaterKnight)
        }
    }

    private fun initListener() {
        customerDiscussCountView.setOnCustomerDiscussCountViewClickListener(object :
            CustomerTheaterDiscussCountView.DiscussCountClickListener {
            override fun onQnReplyClick() {
                this@TheaterGroupChatFragment.onReplyClick(true)
            }

            override fun onChapterClick() {
                theaterEntity?.let {
                    StatisticsHelper.trackEvent(327)
                    TheaterUtils.startChapterRecord(
                        it,
                        (requireActivity() as BaseActivity), chapterId, chapterEntity?.name ?: ""
                    )
                }
            }

            override fun onChargeClick() {
                StatisticsHelper.trackEvent(410)
                prepareChargePower()
            }

            override fun onDiscussClick() {
                this@TheaterGroupChatFragment.onDiscussClick(true)
            }

            // When the guide flag was set, an extra statistics event is tracked. The flag is then
            // cleared, the creation page opens for the loaded theater, and the guide is hidden.
            override fun onGuideClick() {
                if (SpUtils.getDefault().getBoolean("theater_create_guide", false)) {
                    StatisticsHelper.trackEvent(305)
                }
                StatisticsHelper.trackEvent(339)
                if (theaterEntity != null) {
                    SpUtils.getDefault().putBoolean("theater_create_guide", false)
                    theaterEntity?.let {
                        TheaterCreateActivity.start(requireContext(), it)
                    }
                }
                ivTheaterGuide.visibility = View.GONE
            }

            override fun onJoinClick() {
                this@TheaterGroupChatFragment.onJoinTheater(true)
                StatisticsHelper.trackEvent(323)
            }
        })
    }

    /**
     * With a wrapper, its discussion count is stored on the theater and persisted; without one,
     * the stored count is shown, or 0 if no theater is loaded.
     */
    override fun notifyCommentCount(theaterCommentCountWrapper: TheaterCommentCountWrapper?) {
        mAdapter.refreshData()
        var theaterDisscussCount = 0
        theaterCommentCountWrapper?.let {
            theaterDisscussCount = it.theaterDisscussCount
            this.theaterEntity?.setTheaterDisscussCount(theaterDisscussCount)
            HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
        } ?: run {
            theaterDisscussCount = theaterEntity?.theaterDisscussCount ?: 0
        }
        customerDiscussCountView.setDiscussCount(theaterDisscussCount)
    }

    /**
     * Ignored when no chapter is loaded. The server's more flag is saved on the chapter so later
     * taps and chapterStatus see it, and the logs are queued; the cast needs the list to be an
     * ArrayList.
     */
    override fun getNextContentSuccess(result: TheaterNextContentEntity) {
        chapterEntity?.let {
            isMore = result.more
            it.read_more = isMore
            HelperRegistry.getTheaterChapterStore().saveChapter(it)
            addNewReplyByAdd(result.lists as ArrayList<ChatLog>)
        }
    }

    /**
     * Taps unlock again after 500 ms.
     */
    override fun getNextContentFail() {
        runDelayed(500) {
            this.isEnableNext = true
        }
    }

    /**
     * Charged (true) resets the chapter at once. A null or false status shows the charge dialog,
     * whose confirm opens charging.
     */
    override fun showTheaterChargeStatus(chargeStatus: TheaterChargeStatus?) {
        if (chargeStatus?.chargeStatus == true) {
            presenter.resetCurrentChapterData(theaterId, chapterId)
        } else {
            chargeDialog.setConfirmListener {
                StatisticsHelper.trackEvent(545)
                prepareChargePower()
            }
            chargeDialog.show(childFragmentManager, "chargeDialog")
        }
    }

    /**
     * A null wrapper does nothing. Without a chapter, the status of the current chapter is shown
     * again. A chapter with neither interactions nor chat logs only gets its header and footer.
     * Otherwise the chapter's content is loaded.
     */
    override fun refreshTheaterSuccess(wrapper: TheaterRefreshWrapper?) {
        wrapper?.let {
            if (it.chapter == null) {
                chapterStatus(chapterEntity)
            } else {
                chapterEntity = it.chapter
                if (it.interactions.isNullOrEmpty() && it.lists.isNullOrEmpty()) {
                    chapterStatus(it.chapter)
                    return
                }
                presenter.getChatLogAndInteractionByTime(
                    true,
                    false,
                    theaterId,
                    it.chapter!!
                )
            }
        }

    }

    /**
     * A null model does nothing. Otherwise the screen is reset, the chapter is stored, its local
     * chat logs and interactions are deleted and its status is redrawn. Content is then requested
     * again from the beginning, but only for a real theater and a non-zero chapter.
     */
    override fun resetCurrentChapterDataSuccess(model: TheaterChapterEntity?) {
        if (model != null) {
            initVariable()
            chapterEntity = model
            chapterId = model.chapter_id.toInt()
            HelperRegistry.getTheaterChapterStore().saveChapter(model)
            HelperRegistry.getChatLogHelper().loadAndDeleteChatLogs(theaterId, chapterId)
            HelperRegistry.getInteractionRepository().removeByTheaterChapter(theaterId, chapterId)
            chapterStatus(model)
            if (chapterId != 0 && !TextUtils.isEmpty(theaterId) && !TextUtils.equals("0", theaterId)) {
                onLoadMoreNextContent()
            }
        }
    }

    override fun updateTheaterInfoSuccess(params: HashMap<String, String>, list: List<ChatLog>) {
        ToastUtils.showShort("修改成功")
        // The space sent for an empty nickname by setTheaterNick is trimmed away here.
        val selfNick = params["self_nick"]?.trim() ?: ""
        theaterGroupChatViewModel.tvTheaterNick.set(selfNick)
        theaterEntity?.self_nick = selfNick
        mAdapter.selfNick = theaterEntity?.self_nick ?: ""
        HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
        // Each returned log replaces its row, which is found with equals; logs not in the list are
        // skipped.
        list.forEach {
            val index = recordMultiItemList.indexOf(it)
            if (index >= 0 && index < recordMultiItemList.size) {
                mAdapter.setData(index, it)
            }
        }
    }

    override fun updateTheaterUStarSuccess() {
        mAdapter.reload()
    }

    /**
     * The empty-chapter view appears only for theater knights. For everyone, the footer is set to
     * status 3, the header is told the chapter is empty and the visit statistics are still sent.
     */
    override fun showDataOnFail(msg: String) {
        hideProgress()
        if (theaterEntity?.isTheaterKnight == true) {
            emptyChapter.visibility = View.VISIBLE
        }
        footView.showStatus(3, "")
        headerView.setIsEmptyChapter(true)
        presenter.statisticsTheater(theaterId, chapterId, isFromConcatList)
    }

    /**
     * Views are looked up before initRecyclerView and the other init calls that use them; the
     * helpers are created last.
     */
    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        ivBg = findView(R.id.iv_bg)
        netErrorView = findView(R.id.net_error_view)
        emptyChapter = findView(R.id.empty_chapter)
        customerDiscussCountView =
            findView(R.id.cv_discuss)
        initRecyclerView()
        initSwipeRefreshLayout()
        initListener()
        initHelper()
    }

    /**
     * The popup appears at most once per theater, tracked by a per-theater key in the "global"
     * preferences. It needs a recommendation and an author with a non-empty snuid. When it is
     * shown, this tap loads nothing; otherwise loading continues.
     */
    override fun checkFollowChapterAuthorSuccess(result: CheckIsNeedFollowTipWrapper) {
        val key = "theater_author_follow$theaterId"
        val hasFollowTip = SpUtils.getByName("global").getBoolean(key, false)
        if (result.recommend_follow) {
            val snuid = result.author_info?.snuid
            if (snuid != null && snuid.length > 0 && !hasFollowTip) {
                val followAuthorDialog = TheaterChapterCreatorPopup(requireContext())
                followAuthorDialog.setAuthorInfo(result.author_info)
                followAuthorDialog.showAtLocation(clContainer, Gravity.BOTTOM, 0, 0)
                SpUtils.getByName("global").putBoolean(key, true)
                return
            }
        }
        onLoadMoreNextContent()
    }

    /**
     * Receives a loaded chapter. It stops the pull refresh, hides the empty view, adopts the
     * chapter and its id, and stops any drain before clearing the queue. All rows are then
     * replaced with the result.
     */
    override fun showDataOnSuccess(
        isNeedTop: Boolean,
        isNeedStatic: Boolean,
        result: List<MultiItem>,
        chapter: TheaterChapterEntity
    ) {
        isMore = true
        swipeRefreshLayout.refreshComplete()
        emptyChapter.visibility = View.GONE
        chapterEntity = chapter
        chapterId = chapter.chapter_id.toInt()
        if (addChatLogTask?.isDisposed == false) {
            addChatLogTask?.dispose()
        }
        addChatLogQueue.clear()
        mAdapter.replaceAllSafe(result)
        mAdapter.refreshData()
        lastChatLogIsQnReply(true)
        // Scroll position: top when isNeedTop is set; otherwise the row with the saved reading
        // uuid if the theater is loaded and an id was saved, or the end if not. If a saved id
        // matches no row, the list is left where it is.
        if (recordMultiItemList.isNotEmpty()) {
            if (isNeedTop)
                layoutManager.scrollToPositionWithOffset(0, 0)
            else {
                val recordUUID = HelperRegistry.getTheaterReadHelper().getCurrentChatLogId(theaterId)
                if (theaterEntity != null && !TextUtils.isEmpty(recordUUID)) {
                    for (index in 0 until recordMultiItemList.size) {
                        if (TextUtils.equals(recordUUID, recordMultiItemList[index].uuid)) {
                            layoutManager.scrollToPositionWithOffset(index + mAdapter.headerLayoutCount, 0)
                            break
                        }
                    }
                } else
                    scrollToEnd()
            }
        }

        Log.d("TheaterGroupChat", "isNeedStatic:$isNeedStatic")
        chapterStatus(chapter)
        // An empty chapter immediately requests its first content with taps locked; otherwise the
        // plus content is refreshed.
        if (result.isEmpty()) {
            if (isEnableNext) isEnableNext = false
            presenter.getTheaterNextContent(theaterId, chapterId)
        } else
            showLastChatLogReply()
        if (isNeedStatic) {
            presenter.statisticsTheater(theaterId, chapterId, isFromConcatList)
        }
    }

    override fun getPresenterImpl(): TheaterGroupChatPresenter {
        return TheaterGroupChatPresenter()
    }

    /**
     * The album picker allows a single photo and hides the camera.
     */
    override fun createAlbumOptions(): OpenAlbumStrategy {
        return OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).showCamera(false).build()
    }

    /**
     * The theater is saved and the charge button updated only when the reward flag actually
     * changed.
     */
    override fun setupTheaterRewardIsOpen(isOpenReward: Int) {
        // 更新剧场
        theaterEntity?.let {
            if (it.is_open_reward != isOpenReward) {
                it.is_open_reward = isOpenReward
                HelperRegistry.getTheaterStore().saveTheater(it)
                customerDiscussCountView.setRechargeEnable(it.isOpenReward)
            }
        }
    }

    /**
     * Opens the discussion page only for a loaded theater that allows entry; otherwise a toast
     * explains the feature is not yet open.
     */
    fun onDiscussClick(statistic: Boolean) {
        if (theaterEntity != null && theaterEntity!!.isAllowEnter) {
            if (statistic) {
                StatisticsHelper.trackEvent(260)
            }
            val intent = Intent(requireContext(), TheaterDiscussActivity::class.java)
            intent.putExtra(TheaterDiscussActivity.INTENT_THEATER_ID, theaterId)
            startActivity(intent)
            return
        }
        ToastUtils.showShort("发布创作内容后开放这个功能^_^")
    }

    fun onJoinTheater(skipToTheater: Boolean) {
        StarTransferHelper().joinTheaterAfterCheck(
            (requireActivity() as BaseActivity), theaterId, theaterEntity?.real_theater_name, "", chapterId, skipToTheater
        )
    }

    /**
     * Shows the network error bar whenever NetworkUtils reports the new state as unavailable.
     */
    fun onNetChange(netWorkState: Int) {
        if (NetworkUtils.isAvailable(netWorkState)) {
            netErrorView.visibility = View.GONE
        } else {
            netErrorView.visibility = View.VISIBLE
        }
    }

    /**
     * A null intent is ignored. Otherwise the seventh-tap counter is reset and the theater is
     * reloaded from the intent's extras.
     */
    fun onNewIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        clickCount = 0
        getParametersByActivity(intent)
        loadTheater()
    }

    /**
     * Needs a theater that allows entry and a loaded chapter with a non-zero id. A pending Q&A
     * choice opens the choice dialog; otherwise a free reply dialog opens.
     */
    fun onReplyClick(statistic: Boolean) {
        if (theaterEntity != null && theaterEntity!!.isAllowEnter && chapterEntity != null && chapterId != 0) {
            if (statistic) {
                StatisticsHelper.trackEvent(266)
            }
            if (lastChatLogIsQnReply(false)) {
                val chatLog = getLastChatLog()
                if (chatLog != null) {
                    showQnReplyDialog(chatLog)
                }
            } else {
                showReplyDialog()
            }
            return
        }
        ToastUtils.showShort("发布创作内容后开放这个功能^_^")
    }

    fun prepareChargePower() {
        charegePowerHelper?.prepareShowChargeGiftDialog(theaterId)
    }

    /**
     * Knights get the master chapter page; both pages return their choice through
     * REQUEST_START_CHAPTER.
     */
    fun startChapterActivity() {
        theaterEntity?.let {
            if (it.isTheaterKnight == true) {
                TheaterChapterMasterActivity.startForResult(this, it, chapterId, REQUEST_START_CHAPTER)
            } else {
                TheaterChapterActivity.startForResult(this, theaterId, chapterId, REQUEST_START_CHAPTER)
            }
        }
    }

    /**
     * The theater creator gets the self-setting page; everyone else gets the group setting page.
     */
    fun startGroupSettingActivity() {
        theaterEntity?.let {
            if (it.isTheaterCreator == true) {
                TheaterSelfSettingActivity.routeActivity(requireActivity(), it)
            } else {
                TheaterGroupChatSettingActivity.routeActivity(requireActivity(), it)
            }
        }
    }

    // What the chapter navigation listeners (NextChapterListener, PreviousChapterCallback,
    // ResetChapterListener) reach on this screen.
    fun getTheaterId(): String = theaterId

    fun setIsFromConcatList(isFromConcatList: Boolean) {
        this.isFromConcatList = isFromConcatList
    }

    fun getPresenter(): TheaterGroupChatPresenter = presenter

    fun getSwipeRefreshLayout(): CustomerEasyRefreshLayout = swipeRefreshLayout

    /**
     * The previous-chapter lookup inside uses the chapterEntity field, so that field should
     * already hold this chapter.
     */
    fun updateHeaderForChapter(chapter: TheaterChapterEntity) = checkIsFirstChapter(chapter)

    /**
     * The footer action leads into the reset flow, including the charge check.
     */
    fun onFootViewLoadMore() = showResetChapterDialog()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_START_CHAPTER -> {
                    // For RESULT_OK the extra must be present, or the cast throws. Picking the
                    // chapter already shown does nothing.
                    val currentChapter = data?.getSerializableExtra(INTENT_CHAPTER) as TheaterChapterEntity
                    if (chapterId != currentChapter.chapter_id.toInt()) {
                        chapterEntity = currentChapter
                        chapterId = currentChapter.chapter_id.toInt()
                        checkIsFirstChapter(currentChapter)
                        HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, currentChapter.chapter_id.toLong())
                        presenter.getChatLogAndInteractionByTime(true, theaterId, currentChapter)
                        isFromConcatList = false
                    }
                }
                REQUEST_ADD_STAR -> {
                    // A result without a star ends handling here.
                    val star = data?.getSerializableExtra(INTENT_USTAR) as? UStar ?: return
                    presenter.updateTheaterUStar(theaterEntity?.guide_id, star)
                }
            }
        }
    }

    /**
     * Arguments are read before loadTheater because it needs theaterId.
     */
    override fun mainLogic() {
        getParametersByAFragment()
        loadTheater()
    }

    /**
     * A new red packet may add content, so more is allowed again and the theater is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun AddRedPacketAction(event: AddRedPacketEvent) {
        isMore = true
        presenter.refreshTheater(theaterId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ExChangeRoleEvent(event: ExChangeRoleEvent) {
        mAdapter.reload()
    }

    /**
     * Refreshes only when the event is for the current chapter; the create and share buttons are
     * updated for every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chapterOperateEvent(event: PageEvent) {
        if (event.page == chapterId) {
            presenter.refreshTheater(theaterId)
            presenter.getTheaterCommentCount(
                theaterId,
                SpUtils.getByName("theater_comment_count_last_time").getLong(theaterId, 0L)
            )
        }
        customerDiscussCountView.setCreateAndShareVisible(
            theaterEntity?.isTheaterKnight == true,
            TheaterUtils.isRechargeOpened(theaterId)
        )
    }

    /**
     * Reloads from the intent carried by the event; a null intent gives an empty theater id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerSubmitChapterSuccessEvent(submitChapterSuccessEvent: SubmitChapterSuccessEvent) {
        getParametersByActivity(submitChapterSuccessEvent.intent)
        loadTheater()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerLogoutTheater(event: TheaterLogoutEvent) {
    }

    /**
     * Sticky, so an event posted before registration is still delivered, and it is removed once
     * read even when no theater is loaded. The chapter is saved as the target theater's reading
     * position, and a new chat activity opens only for a different theater.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun needOpenNewTheaterPage(event: OpenChatPageEvent) {
        if (event.jumpType == OpenChatPageEvent.TYPE_THEATER) {
            val pendingTheaterId = event.theaterId
            EventBusHelper.removeStickyEvent(event)
            if (theaterEntity == null) {
                return
            }
            HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(pendingTheaterId, event.chapterId.toLong())
            if (theaterEntity!!.theater_id != pendingTheaterId) {
                val intent = Intent(requireContext(), TheaterGroupChatActivity::class.java)
                intent.putExtra(INTENT_THEATER_ID, pendingTheaterId)
                startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun rechargeFeatureEnableStatusChanged(event: RechargeSettingChangedEvent) {
        customerDiscussCountView.setRechargeEnable(event.isEnable)
    }

    /**
     * Re-reads the theater from the store and redraws its content; nothing happens if it is no
     * longer stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterInfoEvent(event: TheaterUpdateInfoEvent) {
        val theater = HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId()) ?: return
        theaterEntity = theater
        mAdapter.selfNick = theaterEntity?.self_nick ?: ""
        initContent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: PositionEvent2) {
        mAdapter.refreshData()
    }

    /**
     * Redraws the matching row, found with equals, only for group chat logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun signGiftEvent(event: ChatLogEvent2) {
        if (event.log.isTheaterGroupChat) {
            val index = recordMultiItemList.indexOf(event.log)
            if (index != -1) {
                mAdapter.notifyItemChangedSafe(index + mAdapter.headerLayoutCount)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unSignGiftEvent(event: ChatLogHolder) {
        if (event.chatLog.isTheaterGroupChat) {
            val index = recordMultiItemList.indexOf(event.chatLog)
            if (index != -1) {
                mAdapter.notifyItemChangedSafe(index + mAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * Re-reads the current chapter from the store, so changed fields such as read_more update the
     * header and footer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun theaterChapterUpdateEvent(event: SwipeEvent) {
        val chapter = HelperRegistry.getTheaterChapterStore().findByChapterId(this.chapterId)
        chapter?.let {
            chapterEntity = it
            chapterId = it.chapter_id.toInt()
            chapterStatus(it)
        }
    }

    /**
     * Handled here only while no TheaterCommentActivity is on the activity stack. The single true
     * entry is passed as the task state list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imageLikeEvent(event: ChatImageEvent) {
        if (ActivityStack.getInstance().findActivity(TheaterCommentActivity::class.java) == null) {
            val mainChatLog = event.log
            if (mainChatLog != null && mainChatLog.isTheaterGroupChat) {
                val states = ArrayList<Boolean>()
                states.add(true)
                presenter.likeChatLog(event.text, event.log, event.replyLog, event.image, states)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addFriendEvent(event: UStarTransEvent) {
        mAdapter.reload()
    }

    /**
     * Without a threadMode this subscriber runs on the posting thread, and it updates the matching
     * row through notifyRecordImageUploadSuccess.
     */
    @Subscribe
    fun uploadImageFinishEvent(event: UploadImageFinishEvent) {
        notifyRecordImageUploadSuccess(event.recordImage)
    }

    /**
     * Clears the saved comment draft, unregisters from EventBus, stops the drain and empties the
     * list and queue before the base class is destroyed.
     */
    override fun onDestroy() {
        charegePowerHelper?.destroy()
        chatLogClickHelper.onDestroy()
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        EventBusHelper.unregister(this)
        if (addChatLogTask != null && !addChatLogTask!!.isDisposed) {
            addChatLogTask?.dispose()
        }
        if (recordMultiItemList.isNotEmpty()) {
            recordMultiItemList.clear()
        }
        addChatLogQueue.clear()
        resetDialog.clearDialogHandler()
        super.onDestroy()
    }
}
