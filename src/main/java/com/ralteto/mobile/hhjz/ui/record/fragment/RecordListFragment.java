/*
 * Shows one scrolling chat-style list that mixes records, interactions, time headers and chat
 * logs, and keeps it in step with a RecordsPresenter through view callbacks and with the rest of
 * the app through EventBus subscriptions. multiItems is handed to the RecordAdapter when it is
 * built, and each change made here is followed by a notify call that uses the same indices. Reply
 * batches go into pendingItemQueue and are moved into the list by an Rx interval stream, one item
 * per tick, so loading placeholders and replies appear in turn; new records first dispose that
 * stream, which flushes what is queued. Startup waits for the app-update sync, then runs a full
 * push-and-reload or resetChatRoom. Intimacy unlock dialogs are shown one at a time through a
 * main-thread Handler, and each dialog's dismissal schedules the next one.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.ReplyGif;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.SQBookInfo;
import com.ralteto.mobile.hhjz.bean.SyncAction;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.event.InteractionEvent;
import com.ralteto.mobile.hhjz.event.RecordEvent;
import com.ralteto.mobile.hhjz.event.BackEvent;
import com.ralteto.mobile.hhjz.event.ChatImageEvent;
import com.ralteto.mobile.hhjz.event.ChatLogBatch2;
import com.ralteto.mobile.hhjz.event.ChatLogEvent2;
import com.ralteto.mobile.hhjz.event.ChatLogHolder;
import com.ralteto.mobile.hhjz.event.ChatLogListEvent;
import com.ralteto.mobile.hhjz.event.ChatLogListHolder;
import com.ralteto.mobile.hhjz.event.CancelEvent;
import com.ralteto.mobile.hhjz.event.ClearEvent3;
import com.ralteto.mobile.hhjz.event.CountEvent2;
import com.ralteto.mobile.hhjz.event.DeleteEvent2;
import com.ralteto.mobile.hhjz.event.DeleteFriendEvent;
import com.ralteto.mobile.hhjz.event.DeleteMembersLogEvent;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.event.ImageEvent;
import com.ralteto.mobile.hhjz.event.NameEvent2;
import com.ralteto.mobile.hhjz.event.NoticeRecordSyncEvent;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordImageHolder;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.event.ReloadEvent;
import com.ralteto.mobile.hhjz.event.ReplyEvent;
import com.ralteto.mobile.hhjz.event.ResetEvent;
import com.ralteto.mobile.hhjz.event.RetryEvent;
import com.ralteto.mobile.hhjz.event.SaveEvent;
import com.ralteto.mobile.hhjz.event.SelectEvent;
import com.ralteto.mobile.hhjz.event.ShowEvent2;
import com.ralteto.mobile.hhjz.event.SyncEvent2;
import com.ralteto.mobile.hhjz.event.TitleEvent;
import com.ralteto.mobile.hhjz.event.ToastEvent;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.event.UpdateEvent;
import com.ralteto.mobile.hhjz.event.DataResultHolder;
import com.ralteto.mobile.hhjz.event.ValueHolder;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider;
import com.ralteto.mobile.hhjz.helper.EmoticonRepository;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.contact.event.ChatContactRequest;
import com.ralteto.mobile.hhjz.ui.contact.event.CurrentMonthIncomeEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PowerLeftEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.SyncVoteStatusEvent;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoFragment;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGameWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.contact.bean.UStarSKill;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.contact.dialog.CategoryLockUnLockDialog;
import com.ralteto.mobile.hhjz.ui.contact.dialog.EmoticonsLockUnLockDialog;
import com.ralteto.mobile.hhjz.ui.contact.dialog.SkillLockUnLockDialog;
import com.ralteto.mobile.hhjz.ui.contact.utils.PowerDialogHelper;
import com.ralteto.mobile.hhjz.ui.contact.utils.SignGiftUtil;
import com.ralteto.mobile.hhjz.ui.flower.activity.FlowerMoneyActivity;
import com.ralteto.mobile.hhjz.ui.home.bean.ICallBack;
import com.ralteto.mobile.hhjz.ui.home.helper.UpdateAppHelper;
import com.ralteto.mobile.hhjz.ui.login.activity.SetRoleInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.WalletActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.record.RecordItemAnimator;
import com.ralteto.mobile.hhjz.ui.record.helper.ChatLogClickHelper;
import com.ralteto.mobile.hhjz.ui.record.helper.ChatLogLongClickHelper;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordListDialogs;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordPopupController;
import com.ralteto.mobile.hhjz.ui.record.helper.ReplyHighlighter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.CalendarBillActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.GameListActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.ReportActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.SearchRecordActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.ILoadingProgress;
import com.ralteto.mobile.hhjz.ui.record.bean.MultiItemWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordMoneyV2;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTime;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyWrapper;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordsContract;
import com.ralteto.mobile.hhjz.ui.record.presenter.RecordsPresenter;
import com.ralteto.mobile.hhjz.ui.record.service.CheckServerOnlineService;
import com.ralteto.mobile.hhjz.ui.record.widget.RecordNavigationView;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.role.activity.GroupChatActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthCloseActivity;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.utils.IntimacyBookSkillUtil;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class RecordListFragment extends TakePhotoFragment<RecordsPresenter> implements RecordsContract.RecordsView {
    /**
     * Header text that setChatGroupName falls back to when the online star count is not exactly
     * one and no chat group name is set.
     */
    public static final String GROUP_CHAT_TITLE = "群聊";

    /**
     * Hidden or shown by netChangedEvent, based on the count carried by each CountEvent2.
     */
    @BindView(R.id.net_error_view)
    public View net_error_view;
    @BindView(R.id.records_recycler)
    public RecyclerView records_recycler;
    @BindView(R.id.navigation)
    public RecordNavigationView navigation;

    @BindView(R.id.img_chat_bg)
    public ImageView img_chat_bg;
    @BindView(R.id.ll_title)
    public View titleView;
    @BindView(R.id.img_record_guide)
    public ImageView img_record_guide;
    @BindView(R.id.ll_month_money)
    public View monthMoneyView;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the frame animation that startProgramAnimation sets as its background;
     * stopProgramAnimation stops it when a sync event arrives.
     */
    @BindView(R.id.img_program)
    public ImageView imgProgram;

    /**
     * Container for the program animation, visible only while the presenter reports no robot chat
     * logs at startup.
     */
    @BindView(R.id.programLoading)
    public View programLoading;

    @BindView(R.id.tv_progress)
    public TextView tvProgress;

    @BindView(R.id.tv_pay)
    public TextView tv_pay;
    @BindView(R.id.tv_income)
    public TextView tv_income;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Shown while the latest pushed chat logs contain a system-down entry, and hidden again by
     * handleSystemDownLogs or serverOnLineEvent.
     */
    @BindView(R.id.img_role_online)
    public ImageView imgRoleOnline;
    @BindView(R.id.go_shopping)
    public View goShopping;
    /**
     * Red dot on the shop entry: showDot sets it from the dot entity, while onShoppingClick and
     * showError hide it.
     */
    @BindView(R.id.dot_shopping_num)
    public View dotShoppingNum;

    /**
     * Receives a top margin equal to the status bar height in findView, and its click opens the
     * rename dialog outside teen mode.
     */
    @BindView(R.id.titleParent)
    public View titleParent;

    @BindView(R.id.tv_close_youth)
    public TextView tvCloseYouth;

    /**
     * Finger hint whose visibility mirrors the "show_finger" preference for the current user,
     * written by showFingerTip and hideFingerTip.
     */
    @BindView(R.id.img_finger)
    public View imgFinger;

    @BindView(R.id.tv_current_month)
    public TextView tv_current_month;

    @BindView(R.id.tv_role_name)
    public TextView tvRoleName;

    /**
     * Bound with an id from the io.rong.imkit R class, unlike the other views, which use the
     * imported R.
     */
    @BindView(io.rong.imkit.R.id.rootView)
    public View rootView;

    /**
     * Shows the online star count plus one in parentheses, or is emptied when exactly one star is
     * online.
     */
    @BindView(R.id.tv_online_num)
    public TextView tv_online_num;


    /**
     * True when the "intent_from" argument names SetRoleInfoActivity; showItems consumes it once
     * and resets it to false.
     */
    private boolean fromRoleSetup;

    private RecordAdapter recordAdapter;


    //长按非聊天item的菜单
    private RecordPopupController itemMenu;

    //长按聊天记录的菜单
    private ChatLogLongClickHelper longClickHelper;

    private ChatLogClickHelper clickHelper;

    /**
     * Makes the first non-role-setup call to showItems scroll to the last row; later loads keep
     * the current scroll position.
     */
    private boolean firstLoadDone;

    /**
     * Backing data for the adapter and the single source of row positions; every insert, remove
     * and replace here must be paired with the matching adapter notify call.
     */
    protected List<MultiItem> multiItems = new ArrayList<>();
    private AnimationDrawable loadingAnimation;

    /**
     * Lower time bound for paging older records; it is updated from each loaded page, and 0 is
     * replaced by the current time wherever it is passed to the presenter.
     */
    private long startTime;
    private RecordListDialogs listDialogs;

    private UpdateAppHelper updateAppHelper;
    private ReplyHighlighter replyHighlighter;

    /**
     * Pending unlock projects for currentStar, polled one at a time by unlockRunnable.
     */
    private LinkedList<UnlockIntimacyProject> unlockProjectQueue = new LinkedList<>();
    /**
     * Posts unlockRunnable and its delayed repeats; onDestroy sets it to null after removing the
     * callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows at most one unlock dialog per run. Items that need no popup, are of an unknown type,
     * or whose target cannot be found re-post the runnable at once. A dialog that is shown
     * re-posts it 50 ms after being dismissed, so projects appear one after another.
     */
    private Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty queue or a cleared star ends the chain and clears currentStar, so later
            // dialog callbacks no longer see a star.
            if (unlockProjectQueue.size() == 0 || currentStar == null){
                mainHandler.removeCallbacks(this);
                currentStar = null;
                return;
            }
            UnlockIntimacyProject unlockIntimacyProject = unlockProjectQueue.poll();
            // Skipping is done by posting again rather than looping, so every skipped item returns
            // control to the main looper between items.
            if (unlockIntimacyProject == null || !unlockIntimacyProject.needPopup()){
                mainHandler.post(this);
                return;
            }
            if (unlockIntimacyProject.isCategoryType()){
                showCategoryUnlock(unlockIntimacyProject);
            } else if (unlockIntimacyProject.isEmoticonsType()){
                showEmoticonUnlock(unlockIntimacyProject);
            } else if (unlockIntimacyProject.isSkillType()){
                showSkillUnlock(unlockIntimacyProject);
            } else {
                mainHandler.post(this);
            }
        }
    };


    /**
     * Looks up the category, emoticon or skill that an unlock project refers to, by its uid.
     */
    private EmoticonRepository emoticonsProvider;

    /**
     * Star whose unlock projects are being shown; the dialogs and their unlock callbacks read its
     * intimacy and autokid.
     */
    private UStar currentStar;

    /**
     * Handle of the running chat-log stream; null or disposed means no stream is running, which
     * refreshAdapterDecorations, showItems and insertRecordDelayed check before acting.
     */
    private Disposable syncDisposable = null;
    /**
     * Items waiting to be shown by the stream; appendChatLogs fills it with ChatLog objects only,
     * which the stream's cast relies on.
     */
    private BlockingQueue<MultiItem> pendingItemQueue = new LinkedBlockingQueue<>();
    /**
     * Gift log whose power use is still pending; set by setPendingGiftLog and cleared by the sign
     * or unsign gift events.
     */
    private ChatLog pendingGiftLog;

    private Unbinder unbinder;

    /**
     * Builds the presenter on first call and returns the same instance afterwards.
     */
    @Override
    public RecordsPresenter createPresenter() {
        if (presenter == null) {
            presenter = new RecordsPresenter(activity);
        }
        return presenter;
    }

    /**
     * Arguments are an empty Bundle, so "intent_from" is absent and fromRoleSetup stays false
     * unless a caller adds it.
     */
    public static RecordListFragment newInstance() {
        Bundle args = new Bundle();
        RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Moves queued items into the list at one item per tick. Example: for replies A, B, C the
     * queue holds A, L, B, L, C (L is a loading placeholder). The ticks at 0.5 s, 1.5 s, 2.5 s,
     * 3.5 s and 4.5 s append A, append L, replace L with B, append L, and replace L with C. At 5.5
     * s the queue is empty, so the stream disposes itself and doFinally scrolls and checks the
     * empty-chat tip against C.
     */
    private void startChatLogStream() {
        // A stream that is already running also drains any items added to the queue since it
        // started, so a second one is not created.
        if (syncDisposable == null || syncDisposable.isDisposed()) {
            // The first tick comes after 500 ms and later ticks follow every 1000 ms. doFinally
            // runs whenever the stream is disposed, either from inside on an empty queue or from
            // showItems, insertRecordDelayed or onDestroy.
            syncDisposable = Observable.interval(500L, 1000L, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    // The size is read once so the flush covers only what was queued when disposal
                    // happened.
                    final int size = pendingItemQueue.size();
                    for (int i = 0; i < size; i++) {
                        MultiItem item = pendingItemQueue.poll();
                        if (item == null) {
                            continue;
                        }
                        // On flush, loading placeholders are dropped and real chat logs are
                        // appended directly, so a disposed stream leaves no half-shown batch.
                        if (item.isChatLogType() && !item.isLoading()) {
                            multiItems.add(item);
                            if (((ChatLog) item).canReply()) {
                                recordAdapter.startLoading(multiItems.size() - 1);
                            }
                            recordAdapter.notifyItemInserted(multiItems.size() - 1);
                        }
                    }
                    // Placeholders added by earlier ticks are removed as well.
                    removeLoadingItems();
                    // With nothing in the list there is no last row to scroll to or to test for
                    // the empty-chat tip.
                    if (multiItems.size() == 0) {
                        pendingItemQueue.clear();
                        return;
                    }
                    records_recycler.scrollToPosition(multiItems.size() - 1);
                    MultiItem multi = multiItems.get(multiItems.size() - 1);
                    if (multi.isChatLogType()) {
                        checkEmptyChatTip((ChatLog) multi);
                    }
                    pendingItemQueue.clear();
                }
            }).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Guards against a tick that arrives after disposal.
                    if (syncDisposable.isDisposed()) return;
                    // An empty queue is the normal end of a batch; disposing here triggers the
                    // doFinally flush above.
                    final MultiItem item = pendingItemQueue.poll();
                    if (item == null) {
                        syncDisposable.dispose();
                        return;
                    }
                    // Safe cast because appendChatLogs puts only ChatLog objects into this queue.
                    final ChatLog log = (ChatLog) item;
                    MultiItem last = null;
                    if (multiItems != null && multiItems.size() != 0) {
                        last = multiItems.get(multiItems.size() - 1);
                    }
                    // Placeholders and no-head replies are appended, except that a placeholder
                    // after a trailing placeholder is skipped, so at most one placeholder shows at
                    // the end.
                    if (log.isLoading() || log.isNoHeadReply()) {
                        // This tick consumes the duplicate placeholder without showing anything.
                        if (last != null && last.isLoading() && log.isLoading()) {
                            return;
                        } else {
                            multiItems.add(log);
                            if (log.canReply()) {
                                recordAdapter.startLoading(multiItems.size() - 1);
                            }
                            recordAdapter.notifyItemInserted(multiItems.size() - 1);
                        }
                    } else {
                        // A real reply replaces a trailing placeholder in place with
                        // notifyItemChanged, so the loading row turns into the reply instead of a
                        // new row being inserted.
                        if (last != null && last.isLoading() && !log.isLoading()) {
                            multiItems.set(multiItems.size() - 1, log);
                            if (log.canReply()) {
                                recordAdapter.startLoading(multiItems.size() - 1);
                            }
                            recordAdapter.notifyItemChanged(multiItems.size() - 1);
                        } else {
                            multiItems.add(log);
                            if (log.canReply()) {
                                recordAdapter.startLoading(multiItems.size() - 1);
                            }
                            recordAdapter.notifyItemInserted(multiItems.size() - 1);
                        }

                    }
                    // Scrolls by an amount estimated from the newly shown last row.
                    smoothScrollToBottom();
                }
            });
        }
    }

    /**
     * Expects multiItems to be non-empty, as it is after each tick adds or replaces a row. Image
     * rows (view type 2) scroll by the image height scaled to 185 dp for links or 150 dp
     * otherwise, GIF rows (view type 8) scale to 150 dp, and any other row uses 210 dp.
     */
    private void smoothScrollToBottom() {
        final int cellType = recordAdapter.getItemViewType(multiItems.size() - 1);
        MultiItem tempLog = multiItems.get(multiItems.size() - 1);
        int distance = DensityUtils.dpToPx(210.0F);
        if (tempLog instanceof ChatLog) {
            // The value JSON is parsed again to get the source width and height, which fix the
            // displayed height.
            if (cellType == 2) {
                ReplyImage image = JsonUtils.fromJson(((ChatLog) tempLog).value, ReplyImage.class);
                int targetWidth = image.isLink() ? DensityUtils.dpToPx(185.0f) : DensityUtils.dpToPx(150.0f);
                distance = calcImageHeight(targetWidth, image.width, image.height);
            } else if (cellType == 8) {
                ReplyGif gif = JsonUtils.fromJson(((ChatLog) tempLog).value, ReplyGif.class);
                distance = calcImageHeight(DensityUtils.dpToPx(150.0f), gif.width, gif.height);
            }
        }
        records_recycler.smoothScrollBy(0, distance, new LinearInterpolator());
    }

    /**
     * Scales srcHeight by width / srcWidth in float and truncates. Example: width 450, source 300
     * x 600 gives 600 * 1.5 = 900. A srcWidth of 0 divides by zero in float, and the int cast of
     * the result gives Integer.MAX_VALUE for positive inputs.
     */
    private int calcImageHeight(int width, int srcWidth, int srcHeight) {
        return (int) (srcHeight * (width * 1.0F / srcWidth));
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_records;
    }

    /**
     * Registers for events only if not already registered, reads the launch source, applies teen
     * mode, and continues only after the app-update helper calls back.
     */
    @Override
    protected void initData() {
        EventBusHelper.registerIfNotRegistered(this);
        if (getArguments() != null) {
            String from = getArguments().getString("intent_from");
            fromRoleSetup = from != null && from.equals(SetRoleInfoActivity.class.getSimpleName());
        }
        updateTeenModeViews();
        // isSuccess is not read, so the startup chain runs whatever the outcome. At most one of
        // the three branches runs: a stored sync reset wins over a legacy database reset, and
        // resetChatRoom runs when neither applies.
        checkAppUpdate(new ICallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                if (resetSyncIfNeeded()) {
                    return;
                }
                if (resetDbIfNeeded()) {
                    return;
                }
                resetChatRoom();
            }
        });
    }

    /**
     * The order matters: views must be bound before findView builds the adapter, and the adapter
     * and helpers must exist before bindListeners attaches listeners to them. updateTeenModeViews
     * also relies on clickHelper created in initHelpers.
     */
    @Override
    protected void setupViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        findView();
        initHelpers();
        bindListeners();
    }

    /**
     * Each helper receives this fragment so it can reach its views and presenter.
     */
    private void initHelpers() {
        listDialogs = new RecordListDialogs(this);
        replyHighlighter = new ReplyHighlighter();
        itemMenu = new RecordPopupController(this);
        longClickHelper = new ChatLogLongClickHelper(this);
        clickHelper = new ChatLogClickHelper(this);
        emoticonsProvider = HelperRegistry.getEmoticonRepository();
    }

    /**
     * Does nothing for a logged-out user; otherwise restarts the server check service with the
     * down status stored in the default preferences.
     */
    private void startServerCheck() {
        if (!CurrentUser.isLoggedIn()) return;
        int downStatus = SpUtils.getDefault().getInt(CheckServerOnlineService.EXTRA_DOWN_STATUS);
        CheckServerOnlineService.start(activity,downStatus);
    }

    /**
     * Wires clicks for the header, navigation, list rows and search, calendar, teen-mode, shop and
     * game entries; most entries send a logged-out user to the login page instead.
     */
    private void bindListeners() {
        findView(R.id.img_report).setOnClickListener(this::onReportClick);
        findView(R.id.img_wallet).setOnClickListener(this::onWalletClick);

        navigation.setOnNavigationClickListener(new RecordNavigationView.OnNavigationClickListener() {
            @Override
            public void onSettingClick() {
                StatisticsHelper.trackEvent(205);
                // Opening the group chat counts as clicking the finger hint, so the hint is
                // recorded as clicked and hidden before the activity starts.
                if (CurrentUser.isLoggedIn()) {
                    onFingerClicked();
                    startActivity(new Intent(activity, GroupChatActivity.class));
                } else {
                    AuthNavigator.getInstance().openLogin(getActivity());
                }

            }

            @Override
            public void onClose() {
                activity.finish();
            }
        });

        // The empty listener still makes the finger view clickable, so taps on it stop there
        // instead of reaching views below.
        imgFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        titleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renaming is blocked in teen mode; otherwise the dialog opens with the current
                // chat group name.
                if (CurrentUser.getCurrentUser().is_teen_mode()) {
                    return;
                }
                listDialogs.showRenameChatDialog(CurrentUser.getCurrentUser().getChat_group_name());
            }
        });

        // A pull-down loads the page before startTime, and showItems later prepends it; logged-out
        // users only get the spinner cleared.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!CurrentUser.isLoggedIn()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                LogUtils.logDebug("record_startTime", "startTime:" + startTime);
                swipeRefreshLayout.setRefreshing(true);
                // Passing true marks this as a pull-down, which showItems uses to prepend instead
                // of replacing the list.
                presenter.loadRecordsPage(true, startTime == 0 ? System.currentTimeMillis() : startTime);
            }
        });
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Exceptions from the click helper are caught and printed, so a failing row click
                // does not end the fragment.
                try {
                    clickHelper.onItemClick(multiItems, records_recycler, recordAdapter, view, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recordAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Closes whatever the click helper has open before the long-press menu appears.
                clickHelper.onDestroy();
                final MultiItem item = (MultiItem) adapter.getData().get(position);
                if (item.isChatLogType()) {
                    StatisticsHelper.trackEvent(124);
                    longClickHelper.onItemLongClick(view, item, records_recycler, multiItems);
                    return true;
                }
                StatisticsHelper.trackEvent(34);
                itemMenu.showPopup(view, item);
                // Chat logs consume the long press by returning true; other rows show the popup
                // menu and return false.
                return false;
            }
        });

        findView(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(28);
                if (CurrentUser.isLoggedIn()) {
                    startActivity(new Intent(activity, SearchRecordActivity.class));
                } else {
                    AuthNavigator.getInstance().openLogin(getActivity());
                }

            }
        });

        findView(R.id.img_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(30);
                if (CurrentUser.isLoggedIn()) {
                    CalendarBillActivity.start(getActivity());
                } else {
                    AuthNavigator.getInstance().openLogin(getActivity());
                }

            }
        });
        // Posted so the height is read after layout, when getMeasuredHeight is no longer zero.
        FrameLayout viewContent = (FrameLayout) findView(R.id.view_content);
        viewContent.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtil.setOverrideHeight(viewContent.getMeasuredHeight());
            }
        });

        tvCloseYouth.setOnClickListener(this::onCloseYouthClick);
        goShopping.setOnClickListener(this::onShoppingClick);
        findView(R.id.img_game).setOnClickListener(v -> GameListActivity.Companion.startActivity(activity));
    }

    private boolean isFromRoleSetup() {
        return fromRoleSetup;
    }


    private void onReportClick(View view) {
        ReportActivity.start(activity);
    }

    private void onWalletClick(View view) {

        WalletActivity.start(activity);
    }

    private void onCloseYouthClick(View view) {
        startActivity(new Intent(activity, YouthCloseActivity.class));
    }

    /**
     * Marks the active shop dot (type 10) as seen, hides the red dot, and reports the click with
     * the dot's tips_type, or 0 when there is no active dot.
     */
    private void onShoppingClick(View v) {
        StatisticsHelper.trackEvent(543);
        DotEntity dotEntity = HelperRegistry.getDotHelper().findActiveDot(10);
        HelperRegistry.getDotHelper().saveDot(dotEntity);
        dotShoppingNum.setVisibility(View.GONE);
        presenter.clickMyDot(10, dotEntity == null ? 0 : dotEntity.tips_type);
        startActivity(new Intent(getActivity(), FlowerMoneyActivity.class));
    }

    /**
     * Sets up the header offset, the adapter, a 400 ms item animator and a vertical layout
     * manager, then restores the finger hint state.
     */
    private void findView() {
        navigation.applyCompactStyle();
        int statusBarHeight = DensityUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleParent.getLayoutParams();
        // Shifts the title below the status bar, whose height is read at runtime.
        layoutParams.topMargin = statusBarHeight;
        titleParent.setLayoutParams(layoutParams);

        // The adapter receives multiItems, and from here on rows are added and removed through
        // that list followed by notify calls.
        recordAdapter = new RecordAdapter(multiItems);
        RecordItemAnimator mRecyclerItemanimator = new RecordItemAnimator();
        mRecyclerItemanimator.setAddDuration(400);
        mRecyclerItemanimator.setRemoveDuration(400);
        mRecyclerItemanimator.setChangeDuration(400);
        records_recycler.setItemAnimator(mRecyclerItemanimator);
        // Binds the adapter to the RecyclerView before setting it as the adapter.
        recordAdapter.bindToRecyclerView(records_recycler);
        records_recycler.setAdapter(recordAdapter);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        records_recycler.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);

        // The hint is visible only when the shown flag is true and the clicked flag is false, both
        // kept per user in the "global" preferences.
        boolean clickedFinger = SpUtils.getByName("global").getBoolean("click_finger" + CurrentUser.getUserId());
        boolean isShownFinger = SpUtils.getByName("global").getBoolean("show_finger" + CurrentUser.getUserId(), false);
        imgFinger.setVisibility(!clickedFinger && isShownFinger ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the room from scratch: it clears the rows, restores header and background state,
     * starts the server check, and asks the presenter for totals, recent records, categories, the
     * optional game entry and, one second later, the birthday check.
     */
    private void resetChatRoom() {
        // The list is cleared without a notify here; the rows come back when showItems replaces
        // them with notifyDataSetChanged.
        multiItems.clear();
        int groupCount = (int) HelperRegistry.getUStarRepository().countOnLineUserStars(CurrentUser.getUserId());
        // Role names on rows are hidden when at most one star is online.
        recordAdapter.setHideRoleName(groupCount <= 1);
        setChatBackground(CurrentUser.getCurrentUser().chat_bg_src);
        showCurrentMonth();
        setChatGroupName(CurrentUser.getCurrentUser().getChat_group_name());
        startServerCheck();
        presenter.refreshRecords();
        presenter.loadRecords();
        // Sets startTime ahead of now and requests the latest page, which showItems later shows in
        // place of the current rows.
        requestRecentRecords();
        presenter.loadCategories();
        if (OnlineConfig.getInstance().isRecordGameIconShown()) {
            presenter.loadGameHome();
        }
        // runDelayed postpones the birthday check by 1000 ms after the other requests.
        runDelayed(1000, new Runnable() {
            @Override
            public void run() {
                presenter.checkBirthday(getActivity());
            }
        });
        startProgramAnimation();
    }

    /**
     * Returns true only when a legacy upgrade is pending and the network is up, after starting
     * pushThenLoadAll; otherwise the caller goes on to resetChatRoom.
     */
    private boolean resetDbIfNeeded() {
        if (!AppDatabaseProvider.legacyUpgrade) return false;
        // Offline, the db_is_reset flag is cleared so netChangedEvent can run the push-and-reload
        // once the network comes back.
        if (!NetworkUtils.isNetworkAvailable()) {
            SpUtils.getByName("global").putBoolean("db_is_reset", false);
            return false;
        }
        presenter.pushThenLoadAll();
        return true;
    }

    /**
     * Reads the stored sync_action JSON from the "record" preferences; a null result or one that
     * needs no reset returns false and lets startup continue.
     */
    private boolean resetSyncIfNeeded() {
        SyncAction syncAction = JsonUtils.fromJson(SpUtils.getByName("record").getString("sync_action"), SyncAction.class);
        if (syncAction != null && syncAction.needResetSyncData()) {
            presenter.pushThenLoadAll();
            return true;
        }
        return false;
    }

    /**
     * A non-empty URL loads the background with Glide's DiskCacheStrategy.ALL and turns on the
     * adapter's dark mode, while null or empty clears both.
     */
    private void setChatBackground(String bgUrl) {
        LogUtils.logDebug("ChatBgPresenter", "setChatRoomBg:" + bgUrl);
        // Skipped when the fragment is detached or has no activity, so Glide is not started
        // without a host.
        if (isDetached() || getActivity() == null) return;
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoaderManager.withFragment(this).loadUrl(bgUrl).setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(img_chat_bg);
            recordAdapter.setDarkMode(true);
        } else {
            clearChatBackground();
        }
    }

    /**
     * The adapter's dark mode is on only while a chat image is set.
     */
    private void clearChatBackground() {
        if (img_chat_bg != null) img_chat_bg.setImageDrawable(null);
        recordAdapter.setDarkMode(false);
    }

    /**
     * Walks back from the last row and stops at the first row that is not a ChatLog, so only the
     * trailing run of chat logs is searched for system-down entries; the backward walk keeps the
     * remaining indices valid after each removal.
     */
    private void removeSystemDownLogs() {
        for (int i = multiItems.size() - 1; i >= 0; i--) {
            MultiItem multi = multiItems.get(i);
            if (!(multi instanceof ChatLog)) break;
            final ChatLog chatLog = (ChatLog) multi;
            if (chatLog.isSystemDown()) {
                multiItems.remove(multi);
                recordAdapter.notifyItemRemoved(i);
            }
        }
        // Runs after the scan whether or not anything was removed.
        presenter.clearRecords();
    }


    private void showCurrentMonth() {
        tv_current_month.setText(String.valueOf(DateUtils2.getCurrentMonth()));
    }

    /**
     * Creates the update helper once and registers it as a lifecycle observer, so repeated calls
     * reuse it; each call starts a new syncAction with the callback.
     */
    private void checkAppUpdate(ICallBack back) {
        if (updateAppHelper == null) {
            updateAppHelper = new UpdateAppHelper(requireActivity());
            getLifecycle().addObserver(updateAppHelper);
        }
        updateAppHelper.syncAction(back);
    }

    /**
     * Sets the header title and online count. Example: a 16-character name becomes its first 12
     * characters plus "...". With 3 stars online the count shows "(4)", and with 0 stars it shows
     * "(1)" beside the name or fallback title.
     */
    private void setChatGroupName(String name) {
        int groupCount = (int) HelperRegistry.getUStarRepository().countOnLineUserStars(CurrentUser.getUserId());
        // Truncation happens before either branch, so both show the shortened name.
        if (name != null && name.length() > 12) {
            name = name.substring(0, 12) + "...";
        }
        // With exactly one star online the count is emptied; String.format("%s", ...) prints a
        // null name as the text null.
        if (groupCount == 1) {
            tvRoleName.setText(String.format("%s", name));
            tv_online_num.setText("");
        } else {
            String title = TextUtils.isEmpty(name) ? GROUP_CHAT_TITLE : name;
            tvRoleName.setText(title);
            tv_online_num.setText("(" + (groupCount + 1) + ")");
        }
    }


    @Override
    public void updateNameText(String name) {
        setChatGroupName(name);
    }


    /**
     * Handles a failed record update: an optional toast, then the record and every row still
     * syncing are marked with 1, and the loading placeholders are removed one second later.
     */
    @Override
    public void updateRecordText(RecordMulti multi, int position, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, false);
        }
        // Uses indexOf, so a record no longer in the list is left unchanged.
        markRecordSyncFailed(multi);
        markSyncingAsFailed();
        runDelayed(1000, new Runnable() {
            @Override
            public void run() {
                removeLoadingItems();
            }
        });
    }

    /**
     * 1 is the sync value written on failure, while updateRecordSyncState writes 0 on success.
     */
    private void markRecordSyncFailed(RecordMulti record) {
        if (record == null) return;
        final int index = multiItems.indexOf(record);
        if (index == -1) return;
        RecordMulti tempRecord = (RecordMulti) multiItems.get(index);
        tempRecord.setSync(1);
        recordAdapter.notifyItemUpdate(index);
    }

    /**
     * One second later, every RecordMulti still reported as syncing is set to 1 and its row
     * refreshed.
     */
    private void markSyncingAsFailed() {
        runDelayed(1000, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < multiItems.size(); i++) {
                    final MultiItem multi = multiItems.get(i);
                    if (!(multi instanceof RecordMulti)) {
                        continue;
                    }
                    final RecordMulti record = (RecordMulti) multi;
                    if (record.isSyncing()) {
                        record.setSync(1);
                        recordAdapter.notifyItemUpdate(i);
                    }
                }
            }
        });

    }

    /**
     * Reapplies reply decorations and reloads records from startTime, or from now when startTime
     * is 0, up to the current time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddRedPacketAction(ChatLogListHolder event) {
        LogUtils.logDebug("RecordListFragment", "AddRedPacketAction");
        refreshAdapterDecorations();
        updateItemDecorations();
        LogUtils.logDebug("record_startTime", "startTime6:" + startTime);
        presenter.loadRecordsRange(false, startTime == 0 ? System.currentTimeMillis() : startTime, System.currentTimeMillis());
    }

    /**
     * Appends only the group-chat logs from the result, preceded by a time header when needed,
     * then refreshes the role-name mode and title through groupChatUpdateEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendEvent(UStarTransEvent event) {
        if (event.star != null) {
            DataResult dataResult = event.result;
            if (dataResult != null && dataResult.getLists() != null) {
                List<ChatLog> filterLogs = new ArrayList<>();
                for (ChatLog log : event.result.getLists()) {
                    // Logs that are not group chat are left out of the list.
                    if (log.isGroupChat()) {
                        filterLogs.add(log);
                    }
                }
                if (filterLogs.size() > 0) addTimeHeaderIfNeeded(filterLogs.get(0));
                multiItems.addAll(filterLogs);
                recordAdapter.notifyItemRangeInserted(multiItems.size() - filterLogs.size(), filterLogs.size());
                records_recycler.scrollToPosition(multiItems.size() - 1);
            }
            // Called directly rather than posted, so the header updates at once.
            groupChatUpdateEvent(new CancelEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addInteractionEvent(InteractionEvent event) {
        insertRecordDelayed(event.interaction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRecordEvent(RecordEvent event) {
        insertRecordDelayed(event.record);
    }

    /**
     * Queues a loading placeholder before each log except the first and before any no-head reply,
     * then starts or reuses the stream. Example: [A, B, C] with B a no-head reply queues A, B, L,
     * C. The list must be non-empty because logs.get(0) is read.
     */
    private void appendChatLogs(List<ChatLog> logs) {
        replyHighlighter.applyReplyHighlights(logs, recordAdapter);
        try {
            for (int i = 0; i < logs.size(); i++) {
                final ChatLog log = logs.get(i);
                // No placeholder is queued before the first log or before a no-head reply.
                if (i > 0 && !log.isNoHeadReply()) {
                    pendingItemQueue.put(buildLoadingLog());
                }
                pendingItemQueue.put(log);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When the batch starts with a no-head reply, placeholders already on screen are removed
        // right away.
        if (logs.get(0).isNoHeadReply()) {
            removeLoadingItems();
        }
        startChatLogStream();
    }

    /**
     * Appends a new record or interaction and then starts the follow-up work: tip cleanup, reply
     * decoration resets, a reload of totals for records, and one second later a loading
     * placeholder and the push through the presenter.
     */
    private void insertRecord(RecordMulti multi) {
        if (multiItems == null) {
            multiItems = new ArrayList<>();
        }
        removeLongClickTips();
        // Hides the finger hint and removes the add-in-chat tip when the record counts no longer
        // call for them.
        checkFingerTip();
        addTimeHeaderIfNeeded(multi);
        multiItems.add(multi);
        recordAdapter.notifyItemInserted(multiItems.size() - 1);
        // Scrolls by a fixed 350 dp rather than to a position.
        records_recycler.smoothScrollBy(0, DensityUtils.dpToPx(350.0F), new LinearInterpolator());
        // Counts new records per user and stops at 2: the stored value goes 0 to 1 to 2 and then
        // stays at 2.
        int messageCount = SpUtils.getByName("global").getInt("new_record_num" + CurrentUser.getUserId(), 0);
        if (messageCount < 2) {
            messageCount++;
            SpUtils.getByName("global").putInt("new_record_num" + CurrentUser.getUserId(), messageCount);
        }
        // Runs for any non-Interaction and for interactions that need a chat log.
        if (!(multi instanceof Interaction) || ((Interaction) multi).needChatLog()) {
            if (multi instanceof Interaction) {
                final Interaction interaction = (Interaction) multi;
                if (interaction.isQnInteract()) {
                    try {
                        final int index = multiItems.indexOf(recordAdapter.findChatLog(interaction));
                        // When the batch's chat log is not found, this returns from insertRecord,
                        // so the highlight reset, the total reload and the delayed push below are
                        // not run for this record.
                        if (index == -1) return;
                        recordAdapter.notifyItemRangeChanged(index, recordAdapter.countBatchReplies(interaction));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            // The three resets run in this order on every matching insert, before
            // updateItemDecorations redraws the question replies.
            replyHighlighter.resetHearts(multiItems, recordAdapter);
            replyHighlighter.clearReplyLogs(multiItems, recordAdapter);
            replyHighlighter.clearReplyMarks(multiItems, recordAdapter);
            updateItemDecorations();
        }
        // Month totals are reloaded only for record-type items.
        if (multi.isRecordType()) {
            presenter.loadRecords();
        }
        // After one second, a loading placeholder appears only if the item needs a chat log and at
        // least one star is online. updateRecord is then called with 0, while edits here pass 1
        // and removals pass 2.
        runDelayed(1000, new Runnable() {
            @Override
            public void run() {
                if (multi.needChatLog()) {
                    if (hasChatRecords()) {
                        showLoadingLog();
                    }
                }
                presenter.updateRecord(multi, 0);
                presenter.refreshRecords();
            }
        });

    }

    /**
     * Adds a RecordTime before an item when the list is empty, or when the item's time is more
     * than 3,600,000 past the last row's time. Example: last 1,000,000 and new 4,700,000 differ by
     * 3,700,000, so a header is added; a difference of exactly 3,600,000 adds none. A null item
     * adds nothing.
     */
    private void addTimeHeaderIfNeeded(MultiItem multi) {
        if (multi == null) return;
        if (multiItems.size() == 0) {
            RecordTime recordTime = new RecordTime();
            recordTime.time = multi.getTime();
            multiItems.add(recordTime);
            recordAdapter.notifyItemInserted(multiItems.size() - 1);
        } else {
            long lastTime = multiItems.get(multiItems.size() - 1).getTime();
            final long currentTime = multi.getTime();
            // Only the current last row is compared, which may itself be a time header.
            if (currentTime - lastTime > 3600000L) {
                RecordTime recordTime = new RecordTime();
                recordTime.time = currentTime;
                multiItems.add(recordTime);
                recordAdapter.notifyItemInserted(multiItems.size() - 1);
            }
        }
    }

    /**
     * Counts online stars rather than records: true when at least one is online.
     */
    private boolean hasChatRecords() {
        return ((int) HelperRegistry.getUStarRepository().countOnLineUserStars(CurrentUser.getUserId())) > 0;
    }

    /**
     * Removes the interaction row and then tells the presenter with code 2, the same code used for
     * record removal.
     */
    @Override
    public void showInteractionDetail(Interaction interaction) {
        removeInteraction(interaction);
        refreshAdapterDecorations();
        updateItemDecorations();
        presenter.updateRecord(interaction, 2);
    }

    /**
     * A missing interaction leaves the list unchanged.
     */
    public void removeInteraction(Interaction interaction) {
        final int index = multiItems.indexOf(interaction);
        if (index <= -1) return;
        multiItems.remove(index);
        recordAdapter.notifyItemRemoved(index);
        // Drops a time header that is left as the last row.
        removeTrailingTimeHeader();
    }

    private void onFingerClicked() {
        SpUtils.getByName("global").putBoolean("click_finger" + CurrentUser.getUserId(), true);
        hideFingerTip();
    }

    /**
     * After a new record, decides whether the finger hint and add-in-chat tip should go. Example
     * with a deletion mark set: 5 records since the mark hides both, 10 keeps them, and 11 hides
     * both and resets the mark to -1.
     */
    private void checkFingerTip() {
        boolean clickedFinger = SpUtils.getByName("global").getBoolean("click_finger" + CurrentUser.getUserId());
        if (clickedFinger) {
            hideFingerTip();
            removeAddInChatTips();
            return;
        }
        long deleteChatTime = SpUtils.getDefault().getLong("empty_chat_time");
        long recordCountSinceDelete = HelperRegistry.getRecordRepository().countRecordsAtTime(deleteChatTime, 1);
        long recordTotalSize = HelperRegistry.getRecordRepository().countRecordsByCategory(1);
        // -1 means no deletion mark: without a mark, more than one category-1 record hides the
        // tips; with a mark, any count since it other than 1 or 10 hides them.
        if ((deleteChatTime == -1L && recordTotalSize > 1L) || (deleteChatTime != -1L && recordCountSinceDelete != 1L && recordCountSinceDelete != 10L)) {
            hideFingerTip();
            removeAddInChatTips();
            // Past ten records the mark is cleared, so later checks use the total count instead.
            if (deleteChatTime != -1L && recordCountSinceDelete > 10L) {
                SpUtils.getDefault().putLong("empty_chat_time", -1L);
            }
        }
    }


    /**
     * 满足条件时插入一条拉好友陪聊的提示语
     */
    private void checkEmptyChatTip(final ChatLog chatLog) {
        // Once the user has clicked the finger, the tip is never inserted again and any existing
        // one is removed.
        boolean clickedFinger = SpUtils.getByName("global").getBoolean("click_finger" + CurrentUser.getUserId());
        if (clickedFinger) {
            hideFingerTip();
            removeAddInChatTips();
            return;
        }
        long deleteChatTime = SpUtils.getDefault().getLong("empty_chat_time");
        long recordCountSinceDelete = HelperRegistry.getRecordRepository().countRecordsAtTime(deleteChatTime, 1);
        long recordTotalSize = HelperRegistry.getRecordRepository().countRecordsByCategory(1);
        boolean isShownFinger = SpUtils.getByName("global").getBoolean("show_finger" + CurrentUser.getUserId());
        LogUtils.logDebug("deleteAddInChatChatLogTips2", "deleteTime:" + deleteChatTime + "--recordCountSinceDelete:"
                + recordCountSinceDelete + "--recordTotalSize:" + recordTotalSize + "--isShow:" + isShownFinger);
        // The tip is inserted without a mark when exactly one category-1 record exists, or with a
        // mark when 1 or 10 exist since it, and only if rows exist and the finger is not already
        // shown.
        if (deleteChatTime == -1L && recordTotalSize == 1L) {
            if (multiItems.size() == 0) return;
            if (isShownFinger) return;
            insertAddInChatTip(chatLog);
        } else if (deleteChatTime != -1L && (recordCountSinceDelete == 1L || recordCountSinceDelete == 10L)) {
            if (multiItems.size() == 0) return;
            if (isShownFinger) return;
            insertAddInChatTip(chatLog);
        } else {
            // In every other case with a non-empty list, the hint and tip are cleared as in
            // checkFingerTip.
            if (multiItems.size() == 0) {
                return;
            }
            hideFingerTip();
            removeAddInChatTips();
            if (deleteChatTime != -1L && recordCountSinceDelete > 10L) {
                SpUtils.getDefault().putLong("empty_chat_time", -1L);
            }
        }

    }

    /**
     * Shows and records the finger hint, removes any earlier add-in-chat tip so only one remains,
     * appends a new tip at the bottom and saves it through the presenter.
     */
    private void insertAddInChatTip(ChatLog chatLog) {
        showFingerTip();
        // Without this, a second qualifying check would add a duplicate tip.
        removeAddInChatTips();
        ChatLog addInChatTip = buildAddInChatTip(chatLog);
        multiItems.add(addInChatTip);
        recordAdapter.notifyItemInserted(multiItems.size() - 1);
        records_recycler.scrollToPosition(multiItems.size() - 1);
        presenter.updateChatLog(addInChatTip);
    }

    private void showFingerTip() {
        SpUtils.getByName("global").putBoolean("show_finger" + CurrentUser.getUserId(), true);
        imgFinger.setVisibility(View.VISIBLE);
    }

    private void hideFingerTip() {
        SpUtils.getByName("global").putBoolean("show_finger" + CurrentUser.getUserId(), false);
        imgFinger.setVisibility(View.GONE);
    }

    /**
     * Walks backward so each removal leaves the lower indices unchanged, and reports every removed
     * tip through markChatLogDeleted.
     */
    private void removeAddInChatTips() {
        for (int i = multiItems.size() - 1; i >= 0; i--) {
            final MultiItem multi = multiItems.get(i);
            if (!multi.isChatLogType()) continue;
            final ChatLog chatLog = (ChatLog) multi;
            if (chatLog.isAddInChatTips()) {
                multiItems.remove(i);
                recordAdapter.notifyItemRemoved(i);
                // Add-in-chat tips are marked deleted, while removeLongClickTips calls
                // deleteChatLog for its tips.
                presenter.markChatLogDeleted(chatLog);
            }
        }
        removeTrailingTimeHeader();
    }

    /**
     * Removes every long-click tip row, deletes each one through the presenter, then drops a
     * trailing time header left bare.
     */
    private void removeLongClickTips() {
        Log.d("LongClickChatLogTips", "deleteLongClickChatLogTips");
        for (int i = multiItems.size() - 1; i >= 0; i--) {
            final MultiItem multi = multiItems.get(i);
            if (!multi.isChatLogType()) continue;
            final ChatLog chatLog = (ChatLog) multi;
            if (chatLog.isLongClickChatTips()) {
                multiItems.remove(i);
                recordAdapter.notifyItemRemoved(i);
                presenter.deleteChatLog(chatLog);
            }
        }
        removeTrailingTimeHeader();
    }

    /**
     * Copies the identity fields from the model log and sets the type "add_int_chat". ctime and
     * mtime are in seconds and create_time in milliseconds.
     */
    private ChatLog buildAddInChatTip(ChatLog modelChatLog) {
        ChatLog chatLog = new ChatLog();
        // chat_uuid is set to the current user id here, while the other tip builders use the
        // current time.
        chatLog.setChat_uuid(CurrentUser.getUserId());
        chatLog.setUser_id(modelChatLog.getUser_id());
        chatLog.setRole_id(modelChatLog.getRole_id());
        chatLog.setRecord_id(modelChatLog.getRecord_id());
        chatLog.setBatch_id(modelChatLog.getBatch_id());
        chatLog.setShow_page(1);
        chatLog.setTarget_type(modelChatLog.getTarget_type());
        chatLog.setType("add_int_chat");
        ReplyText replyText = new ReplyText();
        replyText.text = "系统提示：点击手指的地方拉几个好友陪你记账聊天";
        chatLog.setValue(JsonUtils.toJson(replyText));
        chatLog.setCtime(System.currentTimeMillis() / 1000);
        chatLog.setCreate_time(System.currentTimeMillis());
        chatLog.setMtime(System.currentTimeMillis() / 1000);
        return chatLog;
    }

    /**
     * Removes the given log row if present; a log not in the list changes nothing.
     */
    @Override
    public void showChatLog(ChatLog log) {
        final int index = multiItems.indexOf(log);
        if (index == -1) {
            return;
        }
        multiItems.remove(index);
        recordAdapter.notifyItemRemoved(index);
    }

    /**
     * Removes the log if present, refreshes the row that is now last (index 0 on an empty list)
     * and drops a trailing header, then reapplies decorations and asks the presenter to refresh
     * type 4 either way.
     */
    @Override
    public void onChatLogDeleted(ChatLog log) {
        final int index = multiItems.indexOf(log);
        if (index != -1) {
            multiItems.remove(index);
            recordAdapter.notifyItemRemoved(index);
            // Math.max keeps the index at 0 when the removal left the list empty.
            recordAdapter.notifyItemRangeChanged(Math.max(multiItems.size() - 1, 0), 1);
            removeTrailingTimeHeader();
        }
        refreshAdapterDecorations();
        updateItemDecorations();
        presenter.refreshByType(4);
    }

    /**
     * Only closes the long-press menu; replyId and fromLog are not used.
     */
    @Override
    public void showChatText(String replyId, ChatLog fromLog) {
        longClickHelper.dismissMenu();
    }

    /**
     * Same handling as showBatchResult and showResults: sync states first, then delayed insertion
     * of the pushed chat logs.
     */
    @Override
    public void showPushResult(RecordMulti multi, List<PushResultWrapper> resultMaps) {
        updateRecordSyncState(resultMaps);
        appendPushResults(resultMaps);
    }

    /**
     * Results are not matched to particular rows: a successful record result sets every
     * RecordMulti row to 0, and a failed one sets every row still syncing to 1. Results that are
     * not RecordMulti are skipped, and a null or empty list does nothing.
     */
    private void updateRecordSyncState(List<PushResultWrapper> resultMaps) {
        if (resultMaps == null || resultMaps.size() == 0) {
            return;
        }
        for (PushResultWrapper resultMap : resultMaps) {
            // Results for non-record items do not affect sync states.
            if (!resultMap.isRecordMulti()) {
                continue;
            }
            final int size = multiItems.size();
            for (int i = 0; i < size; i++) {
                final MultiItem temp = multiItems.get(i);
                if (!(temp instanceof RecordMulti)) {
                    continue;
                }
                final RecordMulti tempRecord = (RecordMulti) temp;
                // Each success result rewrites every RecordMulti row, including rows already at 0.
                if (resultMap.isSuccess()) {
                    tempRecord.setSync(0);
                    recordAdapter.notifyItemUpdate(i);
                } else {
                    if (tempRecord.isSyncing()) {
                        tempRecord.setSync(1);
                        recordAdapter.notifyItemUpdate(i);
                    }
                }
            }

        }
    }

    /**
     * Gets the pushed chat logs from the presenter and, one second later, appends those not
     * already present (by equals), adding a time header based on the first one and scrolling after
     * each insert.
     */
    private void appendPushResults(List<PushResultWrapper> results) {
        final List temps = presenter.getPushedChatLogs(results);
        if (temps == null || temps.size() == 0) return;
        runDelayed(1000, new Runnable() {
            @Override
            public void run() {
                // The header is based on the first pushed log even if that log is skipped below as
                // already present.
                addTimeHeaderIfNeeded((MultiItem) temps.get(0));
                for (int i = 0; i < temps.size(); i++) {
                    // contains uses equals, so a log already shown is not added again.
                    if (!multiItems.contains(temps.get(i))) {
                        multiItems.add((MultiItem) temps.get(i));
                        recordAdapter.notifyItemInserted(multiItems.size() - 1);
                        records_recycler.scrollToPosition(multiItems.size() - 1);
                    }
                }
                refreshAdapterDecorations();
                updateItemDecorations();
            }
        });
    }

    /**
     * Runs only while no chat-log stream is active, so highlights are not recomputed while rows
     * are still being added each second.
     */
    private void refreshAdapterDecorations() {
        if (syncDisposable == null || syncDisposable.isDisposed()) {
            replyHighlighter.reapplyReplies(multiItems, recordAdapter);
        }
    }

    private void updateItemDecorations() {
        replyHighlighter.refreshQnReplies(multiItems, recordAdapter);
    }

    @Override
    public void showDotDetail(DotEntity dotEntity) {
    }

    /**
     * The game entry is visible only when the home data has a non-empty list.
     */
    @Override
    public void showGameHome(ChatMiniGameWrapper home) {
        boolean hasGames = home != null && home.list != null && !home.list.isEmpty();
        findView(R.id.img_game).setVisibility(hasGames ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches from the bottom for the record whose UUID equals the image's record_id, sets its
     * remark image path, refreshes that row and stops at the first match.
     */
    @Override
    public void showImage(RecordImage image) {
        for (int i = multiItems.size() - 1; i >= 0; i--) {
            final MultiItem multiItem = multiItems.get(i);
            if (!(multiItem instanceof RecordMulti)) {
                continue;
            }
            final RecordMulti record = (RecordMulti) multiItem;
            if (!Objects.equals(record.getUUID(), image.record_id)) {
                continue;
            }
            record.setRemarkImagePath(image.imageKey);
            recordAdapter.notifyItemUpdate(i);
            return;
        }
    }

    /**
     * Declared without a thread mode, so EventBus calls it on the posting thread. Only group-chat
     * logs open the emoticon dialog.
     */
    @Subscribe
    public void imageLikeEvent(ChatImageEvent event) {
        if (event.log != null) {
            if (event.log.isGroupChat()) {
                // The dialog receives a one-element list holding TRUE.
                List<Boolean> boolFlag = new ArrayList<>();
                boolFlag.add(Boolean.TRUE);
                presenter.showEmoticonDialog(event.text, event.log, event.replyLog, event.image, boolFlag);
            }
        }
    }

    /**
     * Starts the program frame animation unless the view is not bound or the launch came from role
     * setup.
     */
    private void startProgramAnimation() {
        if (imgProgram == null) return;
        if (isFromRoleSetup()) return;
        imgProgram.setBackgroundResource(R.drawable.program);
        loadingAnimation = (AnimationDrawable) imgProgram.getBackground();
        loadingAnimation.start();
        // The loading container stays hidden when the presenter already has robot chat logs.
        programLoading.setVisibility(presenter.isRobotChatLogEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when the container is not visible, so repeated sync events are harmless.
     */
    private void stopProgramAnimation() {
        if (programLoading != null && programLoading.getVisibility() == View.VISIBLE) {
            if (loadingAnimation != null) loadingAnimation.stop();
            programLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWarning(String error) {
        listDialogs.showBirthDayDialog(error);
    }

    @Override
    public void onImageReady(String path) {
        clickHelper.setInputText(path);
    }

    @Override
    public void showSuccess(final String msg) {
        Log.d("showGameInfoFail", msg);
    }

    /**
     * Shows a loaded page. Any running stream is disposed, which flushes its queue, and the queue
     * is cleared. After a role setup, the chat logs are streamed with one-time tips appended.
     * Otherwise a pull-down prepends the page and a normal load replaces the rows.
     */
    @Override
    public void showItems(boolean isPullDown, MultiItemWrapper wrapper) {
        // Disposing here runs the stream's doFinally flush before the list is changed below.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }
        pendingItemQueue.clear();
        final List<MultiItem> items = wrapper.multiItems;
        // startTime is taken from the wrapper even when the page is empty, so the next pull-down
        // continues from there.
        startTime = wrapper.startTime;
        LogUtils.logDebug("showDataOnSuccess", "size1:" + wrapper.multiItems.size());
        swipeRefreshLayout.setRefreshing(false);
        // An empty page keeps the current rows.
        if (items.size() == 0) {
            return;
        }
        // The role-setup path runs once because the flag is cleared first; only chat logs from the
        // page are shown, through the stream.
        if (isFromRoleSetup()) {
            fromRoleSetup = false;
            List<ChatLog> chatLogs = new ArrayList<>();
            for (MultiItem item : items) {
                if (item.isChatLogType()) {
                    chatLogs.add((ChatLog) item);
                }
            }
            // A single header dated to the first chat log is shown before the streamed logs
            // arrive.
            if (chatLogs.size() > 0) {
                RecordTime recordTime = new RecordTime();
                recordTime.time = chatLogs.get(0).getTime();
                multiItems.add(recordTime);
                recordAdapter.notifyDataSetChanged();
            }

            if (chatLogs.size() == 0) return;
            final ChatLog latestChatLog = chatLogs.get(chatLogs.size() - 1);
            // The tips are added to the batch before streaming, so they appear last with their own
            // placeholders.
            addLongClickTip(latestChatLog, chatLogs);
            addEmoticonTip(latestChatLog, chatLogs);
            appendChatLogs(chatLogs);
        } else {
            // A pull-down inserts the older page at index 0 and notifies only that range.
            if (isPullDown) {
                // Drops the current first header when the older page ends within 3,600,000 of it.
                removeLeadingTimeHeader(items);
                multiItems.addAll(0, items);
                recordAdapter.notifyItemRangeInserted(0, items.size());
            } else {
                // A normal load replaces every row, which is why resetChatRoom can clear the list
                // without a notify.
                multiItems.clear();
                multiItems.addAll(items);
                recordAdapter.notifyDataSetChanged();
            }
            // Only the first normal load jumps to the bottom; later loads keep the user's
            // position.
            if (!firstLoadDone) {
                firstLoadDone = true;
                if (multiItems.size() > 0) {
                    records_recycler.scrollToPosition(multiItems.size() - 1);
                }
            }
            // The one-time tips are checked against the page's last item, not the list's last row.
            if (items.size() > 0) {
                MultiItem latestItem = items.get(items.size() - 1);
                addLongClickTipIfFirst(latestItem);
                addEmoticonTipIfFirst(latestItem);
            }
            refreshAdapterDecorations();
            updateItemDecorations();
        }

    }

    /**
     * Adds the long-click tip to the batch once per user: the "first_long_click_chatlog" flag in
     * the global preferences is set to 1 after the tip is saved through the presenter.
     */
    private void addLongClickTip(final ChatLog latestChatLog, List<ChatLog> chatLogs) {
        int hasAddLogTip = SpUtils.getByName("global").getInt("first_long_click_chatlog" + CurrentUser.getUserId(), 0);
        Log.d("addTipChatLog", "long tip hasAdd:" + hasAddLogTip);
        // The size check always passes here, since the caller only calls this with a non-empty
        // list.
        if (chatLogs.size() > 0 && hasAddLogTip == 0) {
            ChatLog tips_longClickChat = buildLongClickTip(latestChatLog);
            chatLogs.add(tips_longClickChat);
            presenter.updateChatLog(tips_longClickChat);
            SpUtils.getByName("global").putInt("first_long_click_chatlog" + CurrentUser.getUserId(), 1);
        }
    }

    /**
     * Like addLongClickTip, but it also needs the "reister_emoticon_aqccess" flag, and its
     * once-per-user flag lives in the "user" preferences.
     */
    private void addEmoticonTip(final ChatLog latestChatLog, List<ChatLog> chatLogs) {
        boolean isReisterEmoticonAqccess = SpUtils.getByName("user").getBoolean("reister_emoticon_aqccess", false);
        int hasAddEmoticonChatLog = SpUtils.getByName("user").getInt("first_emoticon_chatlog" + CurrentUser.getUserId(), 0);
        Log.d("addTipChatLog", "emoticon tip hasAdd:" + hasAddEmoticonChatLog);
        if (isReisterEmoticonAqccess && chatLogs.size() > 0 && hasAddEmoticonChatLog == 0) {
            ChatLog tips_emoticonChat = buildEmoticonTip(latestChatLog);
            chatLogs.add(tips_emoticonChat);
            presenter.updateChatLog(tips_emoticonChat);
            SpUtils.getByName("user").putInt("first_emoticon_chatlog" + CurrentUser.getUserId(), 1);
        }
    }

    /**
     * Runs on a sync event that has not completed: it refreshes the title, the server check and
     * the totals, reloads the visible range, and checks unlocks after 500 ms.
     */
    private void onSyncRefresh() {
        setChatGroupName(CurrentUser.getCurrentUser().getChat_group_name());
        startServerCheck();
        presenter.refreshRecords();
        presenter.loadRecords();
        LogUtils.logDebug("record_startTime", "startTime0:" + startTime);
        loadRecordsFromStart();

        // The unlock check runs after the reloads have been requested.
        runDelayed(500, new Runnable() {
            @Override
            public void run() {
                presenter.checkUnlock();
            }
        });
    }

    /**
     * With no rows, a first page up to now is requested; otherwise the range from startTime (now
     * when 0) to the current time is reloaded.
     */
    private void loadRecordsFromStart() {
        if (multiItems.size() == 0) {
            startTime = System.currentTimeMillis();
            presenter.loadRecordsPage(false, startTime);
        } else {
            presenter.loadRecordsRange(false, startTime == 0 ? System.currentTimeMillis() : startTime, System.currentTimeMillis());
        }
    }

    /**
     * Puts the upper bound 10,000 ms past the current time and requests that page as a normal
     * load, which replaces the rows in showItems.
     */
    private void requestRecentRecords() {
        startTime = System.currentTimeMillis() + 10000;
        LogUtils.logDebug("record_startTime", "startTime4:" + startTime);
        presenter.loadRecordsPage(false, startTime);
    }

    /**
     * A pending state from the presenter rebuilds the whole room.
     */
    @Override
    public void showPending() {
        resetChatRoom();
    }

    /**
     * After a push, either streams the resulting chat logs with server-down and sync-state
     * handling, or, when none came back, cleans up after 500 ms.
     */
    @Override
    public void showPushResults(RecordMulti multi, List<PushResultWrapper> resultMaps) {
        final List<ChatLog> chatLogs = presenter.getPushedChatLogs(resultMaps);
        // With no new logs, the cleanup removes placeholders and long-click tips, checks the
        // empty-chat tip against a blank log, empties the queue and clears the reply logs.
        if (chatLogs == null || chatLogs.size() == 0) {
            runDelayed(500, new Runnable() {
                @Override
                public void run() {
                    removeLoadingItems();
                    Log.d("LongClickChatLogTips", "notifyPushByAdd");
                    removeLongClickTips();
                    checkEmptyChatTip(buildEmptyChatLog());
                    pendingItemQueue.clear();
                    // The reply-log reset follows the same rule as insertRecord: any
                    // non-Interaction, or an interaction that needs a chat log.
                    if (!(multi instanceof Interaction) || ((Interaction) multi).needChatLog()) {
                        replyHighlighter.clearReplyLogs(multiItems, recordAdapter);
                    }
                }
            });
            return;
        }
        // Checked before streaming so the online icon and service state match this batch.
        handleSystemDownLogs(chatLogs);
        updateRecordSyncState(resultMaps);
        appendChatLogs(chatLogs);
    }

    /**
     * One system-down log in the batch is enough to show the icon, store STATUS_CHECK_ONCE and
     * start the check service.
     */
    private void handleSystemDownLogs(List<ChatLog> chatLogs) {
        boolean serverDown = false;
        for (ChatLog item : chatLogs) {
            if (item.isSystemDown()) {
                serverDown = true;
                break;
            }
        }

        // The stored status is written under Constants.DOWN_STATUS.
        if (serverDown) {
            showOnlineIcon();
            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, CheckServerOnlineService.STATUS_CHECK_ONCE);
            CheckServerOnlineService.start(activity, CheckServerOnlineService.STATUS_CHECK_ONCE);
        } else {
            // With no system-down log, the status is reset to STATUS_UNKNOWN, the service is
            // stopped and old system-down rows are removed.
            hideOnlineIcon();
            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, CheckServerOnlineService.STATUS_UNKNOWN);
            CheckServerOnlineService.stop(activity);
            removeSystemDownLogs();
        }
    }

    private void showOnlineIcon() {
        if (imgRoleOnline != null) imgRoleOnline.setVisibility(View.VISIBLE);
    }

    private void hideOnlineIcon() {
        if (imgRoleOnline != null) {
            imgRoleOnline.setVisibility(View.GONE);
        }
    }

    /**
     * Called before prepending an older page. Example: a first header at 5,000,000 and a page
     * ending at 3,000,000 differ by 2,000,000, under 3,600,000, so the header is removed and no
     * header separates them. Empty lists do nothing.
     */
    private void removeLeadingTimeHeader(List<MultiItem> items) {
        if (items.size() == 0 || multiItems.size() == 0) return;
        if (multiItems.get(0) instanceof RecordTime) {
            final MultiItem recordTime = multiItems.get(0);
            final MultiItem latestItem = items.get(items.size() - 1);
            if (latestItem == null || recordTime == null) return;
            // A negative difference also counts as close, so the header is removed then too.
            if (recordTime.getTime() - latestItem.getTime() < 3600000L) {
                multiItems.remove(recordTime);
                recordAdapter.notifyItemRemoved(0);
            }
        }
    }

    @Override
    public void showPowerLeft(ChatLog chatLog, ImageView imageView, PowerLeft powerLeft) {
        new SignGiftUtil().prepareSignGift(activity, chatLog, imageView, powerLeft);
    }

    /**
     * Keeps the log for signGiftEvent, then asks the presenter for the remaining power, which
     * comes back through showPowerLeft.
     */
    public void setPendingGiftLog(ChatLog log, ImageView imageView) {
        this.pendingGiftLog = log;
        presenter.showPowerLeft(log, imageView);
    }

    /**
     * Shows income and spending, each with the given symbol before the formatted amount; the
     * spending value comes from the expand field.
     */
    @Override
    public void showMoney(RecordMoneyV2 recordMoneyV2) {
        LogUtils.logDebug("RecordListFragment", "showCurrentMonthIncome:" + recordMoneyV2.toString());
        tv_income.setText(String.format("%s%s", recordMoneyV2.symbol, NumberUtils.formatAmount(recordMoneyV2.income)));
        tv_pay.setText(String.format("%s%s", recordMoneyV2.symbol, NumberUtils.formatAmount(recordMoneyV2.expand)));
    }

    @Override
    public void showEmpty() {
        listDialogs.showClearDataTip();
    }

    /**
     * Posting SaveEvent also reaches clearDataEvent in this fragment, which clears and reloads the
     * list after the sync is started.
     */
    @Override
    public void showBackupSuccess() {
        listDialogs.dismissLoadingDialog();
        presenter.syncRecords();
        // Posted after syncRecords is called.
        EventBusHelper.postEvent(new SaveEvent());
    }

    @Override
    public void showRestoreSuccess() {

    }

    @Override
    public void showProgress(String title, ILoadingProgress progressListener) {

    }

    @Override
    public void showMessage(String msg) {
        listDialogs.dismissLoadingDialog();
        ToastUtils.show(msg);
    }

    @Override
    public void setProgressListener(ILoadingProgress progress) {

    }

    @Override
    public void hideProgress2() {

    }



    /**
     * Routes through deleteRecordAction, so the record's row and its linked chat logs are removed.
     */
    @Override
    public void showRecordItem(Record record) {
        deleteRecordAction(new RecordHolder(record));
    }


    /**
     * Closes the click helper's open state and the birthday dialog whenever the fragment becomes
     * invisible.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        clickHelper.onDestroy();
        listDialogs.dismissBirthDayDialog();
        LogUtils.logDebug("RecordList", "onSupportInvisible");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatisticsHelper.trackEvent(24);
        StatusBarUtils.setLightStatusBar(activity);
        LogUtils.logDebug("RecordList", "onSupportVisible");
    }

    /**
     * Disabling shows the record guide image and enabling hides it.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            img_record_guide.setVisibility(View.GONE);
        } else {
            img_record_guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dot shows only for a non-null entity that asks for a red point or new mark.
     */
    @Override
    public void showDot(DotEntity dotEntity) {
        boolean showTips = dotEntity != null && dotEntity.isShowRedPointOrNew(true);
        dotShoppingNum.setVisibility(showTips ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String msg) {
        dotShoppingNum.setVisibility(View.GONE);
    }

    /**
     * Sticky, so it is also delivered when registering after the post. It clears rows, totals and
     * background, then shows the event's chat logs, if any, after a time header.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logoutEvent(ChatLogListEvent event) {
        LogUtils.logDebug("RecordListFragment", "logoutEvent");
        multiItems.clear();
        recordAdapter.notifyDataSetChanged();
        tv_income.setText("0.00");
        tv_pay.setText("0.00");
        clearChatBackground();
        // Without chat logs in the event, the list stays empty.
        if (event.chatLogs != null && event.chatLogs.size() > 0) {
            addTimeHeaderIfNeeded(event.chatLogs.get(0));
            multiItems.addAll(event.chatLogs);
            recordAdapter.notifyDataSetChanged();
            refreshAdapterDecorations();
            updateItemDecorations();
        }
        EventBusHelper.getStickyEvent(ChatLogListEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearDataEvent(SaveEvent event) {
        // Clears the rows and totals and removes the chat background before requesting fresh data.
        multiItems.clear();
        recordAdapter.notifyDataSetChanged();
        tv_income.setText("0.00");
        tv_pay.setText("0.00");
        clearChatBackground();
        presenter.refreshRecords();
        // the month's totals are summed again: a sync that ends well posts this too, with its records kept
        presenter.loadRecords();
        requestRecentRecords();
    }

    @Override
    public void showBatchResult(RecordMulti multi, List<PushResultWrapper> resultMaps) {
        updateRecordSyncState(resultMaps);
        appendPushResults(resultMaps);
    }

    /**
     * Replaces the row equal to updateLog and refreshes it 1.5 s later. The index is captured
     * before the delay, so the refresh targets that position even if rows move in the meantime.
     */
    @Override
    public void showChatPair(String type, ChatLog log, ChatLog updateLog, boolean isReplyLongClick) {
        final int index = multiItems.indexOf(updateLog);
        if (index < 0 || index > multiItems.size() - 1) {
            return;
        }
        multiItems.set(index, updateLog);
        // Decorations are reapplied after the delay, and only if no stream is running at that
        // moment.
        runDelayed(1500, new Runnable() {
            @Override
            public void run() {
                recordAdapter.notifyItemUpdate(index);
                refreshAdapterDecorations();
            }
        });
    }

    @Override
    public void showImageUrl(String imageUrl) {
        LogUtils.logDebug("RecordListFragment", "showDataOnFail");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Re-posts the value as PowerLeftEvent for other screens.
     */
    @Override
    public void showPower(PowerLeft info) {
        EventBusHelper.postEvent(new PowerLeftEvent(info));
    }

    @Override
    public void showInteraction(Interaction interaction) {
        insertRecordDelayed(interaction);
    }

    /**
     * When a stream is running it is disposed, which flushes the queued chat logs, and the insert
     * is delayed 500 ms so the new record lands after them; otherwise it is inserted at once.
     */
    private void insertRecordDelayed(final RecordMulti multi) {
        // The check keeps a second insert from waiting when no stream is running.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
            runDelayed(500, new Runnable() {
                @Override
                public void run() {
                    insertRecord(multi);
                }
            });
        } else {
            insertRecord(multi);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentMonthIncome(CurrentMonthIncomeEvent event) {
        presenter.loadRecords();
    }

    @Override
    public void showResults(RecordMulti multi, List<PushResultWrapper> resultWrappers) {
        updateRecordSyncState(resultWrappers);
        appendPushResults(resultWrappers);
    }

    /**
     * Runs on the posting thread. Unlike addFriendEvent, it appends every log in the result
     * without a group-chat filter.
     */
    @Subscribe
    public void updateUStarEvent(final DataResultHolder holder) {
        final DataResult dataResult = holder.result;
        if (dataResult == null) return;
        if (dataResult.getLists() != null && holder.result.getLists().size() > 0) {
            addTimeHeaderIfNeeded((MultiItem) holder.result.getLists().get(0));
            multiItems.addAll(holder.result.getLists());
            recordAdapter.notifyItemRangeInserted(multiItems.size() - holder.result.getLists().size(), holder.result.getLists().size());
            records_recycler.scrollToPosition(multiItems.size() - 1);
            refreshAdapterDecorations();
            updateItemDecorations();
        }
        // The title is updated even when the result has no logs.
        setChatGroupName(holder.result.getChat_group_name());

    }

    /**
     * Only removes the sticky event so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void firstComeInEvent(UpdateEvent event) {
        EventBusHelper.removeStickyEvent(event);
    }

    /**
     * Builds a loading log the same way as buildLoadingLog but inserts it directly, outside the
     * queue, and scrolls to it.
     */
    public void showLoadingLog() {
        final ChatLog log = new ChatLog();
        log.setChat_uuid(DateUtils2.getCurrentSeconds());
        log.user_id = CurrentUser.getUserId();
        log.ctime = DateUtils2.getCurrentSeconds();
        log.type = ChatLog.LOADING;
        multiItems.add(log);
        recordAdapter.notifyItemInserted(multiItems.size() - 1);
        records_recycler.scrollToPosition(multiItems.size() - 1);
        LogUtils.logDebug("RecordListFragment", "showLoadingImage");
    }

    /**
     * Removes every loading row, walking backward so each removal leaves the indices still to
     * visit unchanged.
     */
    private void removeLoadingItems() {
        for (int i = multiItems.size() - 1; i >= 0; i--) {
            final MultiItem item = multiItems.get(i);
            if (item.isLoading()) {
                multiItems.remove(i);
                recordAdapter.notifyItemRemoved(i);
            }
        }
    }

    /**
     * Finds the first chat log whose uuid matches, copies the like value onto it and refreshes
     * only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncVoteStatus(SyncVoteStatusEvent event) {
        int index = -1;
        ChatLog log = event.getChatLog();
        for (int i = 0; i < multiItems.size(); i++) {
            MultiItem multiItem = multiItems.get(i);
            if (multiItem instanceof ChatLog) {
                ChatLog chatLog = (ChatLog) multiItem;
                // Matching uses uuid equality, so the event's log may be a different object from
                // the row.
                if (chatLog.uuid.equals(log.uuid)) {
                    index = i;
                    chatLog.setLike(log.getLike());
                    break;
                }
            }
        }
        if (index != -1) {
            recordAdapter.notifyItemUpdate(index);
            refreshAdapterDecorations();
        }
    }

    /**
     * The event's title field carries the background URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeChatBgEvent(TitleEvent bgPathEvent) {
        LogUtils.logDebug("ChatBgPresenter", "bgUrl:" + bgPathEvent.title);
        setChatBackground(bgPathEvent.title);
    }

    @Subscribe
    public void updateRateEvent(SelectEvent event) {
        presenter.loadRecords();
    }

    @Subscribe
    public void noticeRecordSyncEvent(NoticeRecordSyncEvent event) {
        requestRecentRecords();
    }

    /**
     * Removes the record and its linked chat logs, reapplies decorations, then tells the presenter
     * with code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordAction(RecordHolder holder) {
        removeRecord(holder.record);
        refreshAdapterDecorations();
        updateItemDecorations();
        presenter.updateRecord(holder.record, 2);
    }

    /**
     * Removes linked chat logs and the record, then drops a bare trailing header. Month totals are
     * reloaded even when the record is not in the list.
     */
    public void removeRecord(Record record) {
        final int index = multiItems.indexOf(record);
        if (index != -1) {
            // Linked logs are removed first, scanning only down to index; since none of those
            // removals are below index, the record's own index stays valid for the removal that
            // follows.
            removeRecordLogs(index, record.uuid);
            multiItems.remove(index);
            recordAdapter.notifyItemRemoved(index);
            removeTrailingTimeHeader();
        }
        presenter.loadRecords();
    }

    /**
     * Walks from the bottom down to index, removing chat logs whose record_id equals recordId, so
     * logs above the record are not touched.
     */
    private void removeRecordLogs(int index, String recordId) {
        for (int i = multiItems.size() - 1; i >= index; i--) {
            final MultiItem item = multiItems.get(i);
            if (item.isChatLogType() && Objects.equals(recordId, ((ChatLog) item).getRecord_id())) {
                multiItems.remove(i);
                recordAdapter.notifyItemRemoved(i);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordTypeEvent(RecordTypeChangeEvent event) {
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the last row only when it is a time header, then refreshes the row above it.
     */
    public void removeTrailingTimeHeader() {
        if (multiItems.size() == 0) return;
        final int index = Math.max(multiItems.size() - 1, 0);
        MultiItem last = multiItems.get(index);
        if (last instanceof RecordTime) {
            multiItems.remove(index);
            recordAdapter.notifyItemRemoved(index);
            // The row above the removed header is refreshed so it redraws now that it is last.
            recordAdapter.notifyItemRangeChanged(index - 1, 1);
        }
    }


    @Subscribe
    public void updateChatNameEvent(NameEvent2 event) {
        setChatGroupName(event.name);
    }

    /**
     * Sticky and on the posting thread; it reloads the rows and stops the program animation, and
     * the event is not removed here.
     */
    @Subscribe(sticky = true)
    public void syncFinishEvent(ClearEvent3 event) {
        loadRecordsFromStart();
        stopProgramAnimation();
    }

    /**
     * A completed sync ends in the backup-success path or a message; an incomplete one refreshes
     * the room.
     */
    @Subscribe
    public void syncEvent(SyncEvent2 event) {
        if (event.getCompleted()) {
            if (event.getSuccess()) {
                showBackupSuccess();
            } else {
                showMessage(event.getMessage());
            }
        } else {
            onSyncRefresh();
        }
        // Runs in all three cases.
        stopProgramAnimation();
    }

    /**
     * Reloads the rows only when the value is a multiple of 3. Example: values 1 to 7 reload at 3
     * and 6.
     */
    @Subscribe
    public void syncContinueEvent(ValueHolder holder) {
        if (holder.getValue() % 3 == 0) {
            loadRecordsFromStart();
        }
    }

    /**
     * Updates the red packet through the presenter and refreshes its row, then settles the pending
     * gift.
     */
    @Subscribe
    public void signGiftEvent(ChatLogEvent2 holder) {
        presenter.updateRedPacket(holder.log);
        final int index = multiItems.indexOf(holder.log);
        if (index >= 0) {
            recordAdapter.notifyItemChanged(index);
        }

        // Only the log saved by setPendingGiftLog is settled here, whichever log the event
        // carries.
        if (pendingGiftLog != null) {
            final String starId = pendingGiftLog.getUser_star_autokid();
            // The gift's value is parsed as ReplyGift; only gifts that consume power use 5 from
            // the star's power entry.
            if (JsonUtils.fromJson(pendingGiftLog.value, ReplyGift.class).isConsumePower()) {
                final PowerLeft powerLeft = HelperRegistry.getPowerLeftController().getPowerLeft(starId);
                // With no power entry this returns before pendingGiftLog is cleared.
                if (powerLeft == null) {
                    return;
                }
                PowerDialogHelper.consumePower(powerLeft, 5);
            }
            pendingGiftLog = null;
        }
    }

    /**
     * Refreshes the row and drops the pending gift without using power.
     */
    @Subscribe
    public void unSignGiftEvent(ChatLogHolder holder) {
        int index = multiItems.indexOf(holder.chatLog);
        if (index >= 0) {
            recordAdapter.notifyItemChanged(index);
        }
        pendingGiftLog = null;
    }

    /**
     * Replaces the row at the record's index and reloads totals; presenter.updateRecord is called
     * with code 1 either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordAction(RecordUpdateEvent event) {
        final int index = multiItems.indexOf(event.record);
        if (index != -1) {
            multiItems.remove(index);
            multiItems.add(index, event.record);
            recordAdapter.notifyItemChanged(index);
            // Totals are reloaded only when the record was found in the list.
            presenter.loadRecords();
        }
        // Runs even for a record that is not in the list.
        presenter.updateRecord(event.record, 1);
    }

    /**
     * Appends the group-chat logs from the result like addFriendEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFriendEvent(DeleteFriendEvent event) {
        if (event.getDataResult() != null && event.getDataResult().getLists() != null) {
            List<ChatLog> filterLogs = new ArrayList<>();
            for (ChatLog log : event.getDataResult().getLists()) {

                    if (log.isGroupChat()) {
                        filterLogs.add(log);
                    }

            }
            if (filterLogs.size() > 0)
                addTimeHeaderIfNeeded(filterLogs.get(0));
            multiItems.addAll(filterLogs);
            recordAdapter.notifyItemRangeInserted(multiItems.size() - filterLogs.size(), filterLogs.size());
            records_recycler.scrollToPosition(multiItems.size() - 1);
        }
        // Runs even without a result, so the role-name mode and title follow the current online
        // count.
        groupChatUpdateEvent(new CancelEvent());
    }


    /**
     * Appends the batch without a group-chat filter and sets the header from the holder's title,
     * even when the batch is empty.
     */
    @Subscribe
    public void deleteMembersEvent(ChatLogBatch2 holder) {
        if (holder.chatLogs != null && holder.chatLogs.size() > 0) {
            addTimeHeaderIfNeeded(holder.chatLogs.get(0));
            multiItems.addAll(holder.chatLogs);
            recordAdapter.notifyItemRangeInserted(multiItems.size() - holder.chatLogs.size(), holder.chatLogs.size());
        }
        setChatGroupName(holder.title);
    }

    @Subscribe
    public void deleteMembersChatLogEvent(DeleteMembersLogEvent event) {
        requestRecentRecords();
    }

    @Subscribe
    public void uploadImageFinishEvent(RecordImageHolder holder) {
        showImage(holder.image);
    }

    @Subscribe
    public void openedYouthEvent(DeleteEvent2 event) {
        updateTeenModeViews();
    }

    @Subscribe
    public void closeYouthEvent(ResetEvent event) {
        updateTeenModeViews();
    }

    /**
     * Teen mode hides the title and monthly totals with INVISIBLE, which keeps their space, and
     * removes the shop entry with GONE; the click helper's quick mode follows the same flag.
     */
    private void updateTeenModeViews() {
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            tvCloseYouth.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the header layout from shifting when the mode changes.
            titleView.setVisibility(View.INVISIBLE);
            monthMoneyView.setVisibility(View.INVISIBLE);
            goShopping.setVisibility(View.GONE);
            clickHelper.setQuickMode(true);
        } else {
            tvCloseYouth.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            monthMoneyView.setVisibility(View.VISIBLE);
            goShopping.setVisibility(View.VISIBLE);
            clickHelper.setQuickMode(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemarkImage(IdTextEvent event) {
        clickHelper.setInputText(null);
    }

    /**
     * Despite the handler's name, it passes the image to presenter.deleteImage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadRecordImageAction(ImageEvent event) {
        LogUtils.logDebug("RecordListFragment", "uploadRecordImageAction");
        presenter.deleteImage(event.image);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoChangeEvent(BackEvent event) {
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the emoticon tip after a first-login chat log, when emoticon access is registered
     * and the once-per-user flag is still 0; the tip is saved and the flag set to 1.
     */
    public void addEmoticonTipIfFirst(MultiItem latestItem) {
        boolean isReisterEmoticonAqccess = SpUtils.getByName("user").getBoolean("reister_emoticon_aqccess", false);
        if (latestItem == null || !latestItem.isChatLogType() || !isReisterEmoticonAqccess) {
            return;
        }
        final ChatLog chatLog = (ChatLog) latestItem;
        // A log that is not first-login, or that is already the emoticon tip, does not lead to a
        // new tip.
        if (!chatLog.isFirstLogin()) return;
        if (chatLog.isEmoticonTips()) return;
        int hasAddEmoticonChatLog = SpUtils.getByName("user").getInt("first_emoticon_chatlog" + CurrentUser.getUserId(), 0);
        if (hasAddEmoticonChatLog > 0) return;
        ChatLog tips_emoticonChat = buildEmoticonTip(chatLog);
        multiItems.add(tips_emoticonChat);
        recordAdapter.notifyItemInserted(multiItems.size() - 1);
        records_recycler.scrollToPosition(multiItems.size() - 1);
        presenter.updateChatLog(tips_emoticonChat);
        SpUtils.getByName("user").putInt("first_emoticon_chatlog" + CurrentUser.getUserId(), 1);
    }

    /**
     * Same rule as addEmoticonTipIfFirst for the long-click tip, without the access flag and with
     * its flag in the global preferences.
     */
    public void addLongClickTipIfFirst(MultiItem latestItem) {
        if (latestItem == null || !latestItem.isChatLogType()) {
            return;
        }
        final ChatLog chatLog = (ChatLog) latestItem;
        if (!chatLog.isFirstLogin()) return;
        if (chatLog.isLongClickTips()) return;
        int hasAddLogTip = SpUtils.getByName("global").getInt("first_long_click_chatlog" + CurrentUser.getUserId(), 0);
        if (hasAddLogTip > 0) return;
        ChatLog tips_longClickChat = buildLongClickTip(chatLog);
        multiItems.add(tips_longClickChat);
        recordAdapter.notifyItemInserted(multiItems.size() - 1);
        records_recycler.scrollToPosition(multiItems.size() - 1);
        presenter.updateChatLog(tips_longClickChat);
        SpUtils.getByName("global").putInt("first_long_click_chatlog" + CurrentUser.getUserId(), 1);
    }

    /**
     * Reloads categories only for a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDotEvent(ReloadEvent reloadEvent) {
        if (CurrentUser.isLoggedIn()) {
            presenter.loadCategories();
        }
    }

    @Subscribe
    public void refreshPowerLeft(MemberStatusEvent event) {
        if (event.isStatusChanged() && clickHelper.getCurrentChatLog() != null) {
            presenter.refreshPowerLeft(clickHelper.getCurrentChatLog().getUser_star_autokid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetSyncDataEvent(RetryEvent event) {
        presenter.pushThenLoadAll();
    }

    /**
     * Toggles the error banner from the event's count, then runs the pending legacy reset once
     * when the network is available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChangedEvent(CountEvent2 event) {
        if (NetworkUtils.isAvailable(event.count)) {
            net_error_view.setVisibility(View.GONE);
        } else {
            net_error_view.setVisibility(View.VISIBLE);
        }
        // The reset applies only after a legacy upgrade and only if the db_is_reset flag is still
        // false.
        if (!AppDatabaseProvider.legacyUpgrade) return;
        if (SpUtils.getByName("global").getBoolean("db_is_reset")) return;
        if (NetworkUtils.isNetworkAvailable()) {
            // The flag is set before the push so later network events do not start it again.
            SpUtils.getByName("global").putBoolean("db_is_reset", true);
            presenter.pushThenLoadAll();
        }
    }

    /**
     * Delivered on the main thread; the ToastEvent overload does the same work on the posting
     * thread. Both reload the visible range and the totals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCurrencyEvent(ShowEvent2 event) {
        LogUtils.logDebug("setCurrencyEvent", "setCurrencyEvent");
        presenter.loadRecordsRange(false, startTime == 0 ? System.currentTimeMillis() : startTime, System.currentTimeMillis());
        presenter.loadRecords();
    }

    /**
     * Without a thread mode, this runs on whichever thread posted the ToastEvent.
     */
    @Subscribe
    public void setCurrencyEvent(ToastEvent event) {
        LogUtils.logDebug("setCurrencyEvent", "setCurrencyEvent");
        presenter.loadRecordsRange(false, startTime == 0 ? System.currentTimeMillis() : startTime, System.currentTimeMillis());
        presenter.loadRecords();
    }

    /**
     * Treats the server as back: hides the icon, stops the check service and removes system-down
     * rows, then hands the reply logs to the presenter and appends them after a time header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serverOnLineEvent(ReplyEvent event) {
        hideOnlineIcon();
        CheckServerOnlineService.stop(activity);
        removeSystemDownLogs();
        // The same reply list passed to deleteChatLogs is appended to the screen below.
        presenter.deleteChatLogs(event.reply.reply);
        ReplyWrapper replyWrapper = event.reply;
        if (replyWrapper != null && replyWrapper.reply != null && replyWrapper.reply.size() > 0) {
            addTimeHeaderIfNeeded(event.reply.reply.get(0));
            multiItems.addAll(event.reply.reply);
            recordAdapter.notifyItemRangeInserted(multiItems.size() - event.reply.reply.size(), event.reply.reply.size());
            records_recycler.scrollToPosition(multiItems.size() - 1);
        }
    }

    /**
     * 依次显示解锁项目的弹框
     */
    @Override
    public void showUnlockProjects(UStar star, List<UnlockIntimacyProject> projects) {
        // An empty list or missing star leaves any current dialog chain running.
        if (projects.isEmpty() || star == null) {
            return;
        }
        currentStar = star;
        // Cancelling pending runs and clearing the queue drops an earlier batch, so only the new
        // star's projects are shown.
        mainHandler.removeCallbacks(unlockRunnable);
        unlockProjectQueue.clear();
        unlockProjectQueue.addAll(projects);
        // Starts the chain after 50 ms, the same delay used after each dialog is dismissed.
        mainHandler.postDelayed(unlockRunnable, 50);
    }

    /**
     * 显示分类解锁弹框
     * @param item
     */
    private void showCategoryUnlock(UnlockIntimacyProject item) {
        // A category that cannot be found is skipped and the next project is tried at once.
        EmoticonsCategory emoticonsCategory = emoticonsProvider.getCategory(item.getUid());
        if (emoticonsCategory == null) {
            mainHandler.post(unlockRunnable);
            return;
        }
        showCategoryLockDialog(emoticonsCategory);
    }

    /**
     * 显示表情解锁弹框
     * @param item
     */
    private void showEmoticonUnlock(UnlockIntimacyProject item) {
        // A missing emoticon is skipped the same way.
        Emoticons emoticons = emoticonsProvider.getEmoticon(item.getUid());
        if (emoticons == null) {
            mainHandler.post(unlockRunnable);
            return;
        }
        showEmoticonLockDialog(emoticons);
    }

    /**
     * 显示技能解锁弹框
     * @param item
     */
    private void showSkillUnlock(UnlockIntimacyProject item) {
        // A missing skill is skipped the same way.
        UStarSKill skill = emoticonsProvider.getSkill(item.getUid());
        if (skill == null) {
            mainHandler.post(unlockRunnable);
            return;
        }
        // Letter skills are skipped while the post office is turned off in the online config.
        if (skill.isLetterSkill() && !OnlineConfig.getInstance().isPostofficeOpen()) {
            mainHandler.post(unlockRunnable);
            return;
        }
        showSkillLockDialog(skill);
    }

    /**
     * The dialog's dismiss listener schedules the next project 50 ms later.
     */
    private void showSkillLockDialog(UStarSKill skill) {
        SkillLockUnLockDialog skillLockUnLockDialog = new SkillLockUnLockDialog(skill, currentStar, uStarSKill -> onSkillUnlocked(uStarSKill));
        skillLockUnLockDialog.setOnDismissListener(() -> onSkillDialogDismiss());
        skillLockUnLockDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Returns null as the Kotlin Unit result.
     */
    private Unit onSkillDialogDismiss() {
        mainHandler.postDelayed(unlockRunnable, 50);
        return null;
    }

    /**
     * Opens a different screen for each skill kind. Book skills show progress until onBookInfo
     * answers with the book for currentStar.
     */
    private Unit onSkillUnlocked(UStarSKill v) {
        if (v.isLetterSkill()) {
            DDPostOfficeActivity.start(activity);
        } else if (v.isNightSkill()) {
            StarInfoActivity.startWithStar(activity, currentStar, new EnterType(EnterType.PAGE_FROM_CONTACT));
        } else if (v.isBookSkill()) {
            // Progress stays visible until the book lookup calls back.
            showProgress();
            IntimacyBookSkillUtil.INSTANCE.getBookSillOfStar(currentStar.getAutokid(), sqBookInfo -> onBookInfo(sqBookInfo));
        } else if (v.isGivingGiftSkill()) {
            DDPostOfficeActivity.start(getActivity());
        }

        return null;

    }

    /**
     * Hides progress, then opens the book URL in the browser screen only when info came back.
     */
    private Unit onBookInfo(SQBookInfo type) {
        hideProgress();
        if (type != null) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra(BrowserActivity.URL_KEY, type.getBookUrl());
            startActivity(intent);
        }
        return null;
    }


    /**
     * The unlock callback receives the original category as well as the one reported by the
     * dialog.
     */
    private void showCategoryLockDialog(EmoticonsCategory c) {
        CategoryLockUnLockDialog categoryLockUnLockDialog = new CategoryLockUnLockDialog(c, currentStar, category -> onCategoryUnlocked(c, category));
        categoryLockUnLockDialog.setOnDismissListener(() -> onCategoryDialogDismiss());
        categoryLockUnLockDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Opens the star's chat when the original category is unlocked at the star's current intimacy;
     * the reported category v is not used.
     */
    private Unit onCategoryUnlocked(EmoticonsCategory old, EmoticonsCategory v) {
        if (!old.isLocked(currentStar.getIntimacy())) {
            openContactChat(currentStar);
        }
        return null;
    }

    private Unit onCategoryDialogDismiss() {
        mainHandler.postDelayed(unlockRunnable, 50);
        return null;
    }

    /**
     * Null stars are ignored and non-friends get a toast; otherwise a chat request is posted and
     * the chat screen opens with the star and action 998.
     */
    public void openContactChat(UStar star) {
        if (star == null) {
            return;
        }
        if (!star.isFriend()) {
            ToastUtils.show("对方已不是你的好友", false);
            return;
        }
        // Posted before the activity starts.
        EventBusHelper.postEvent(new ChatContactRequest(star.getAutokid(), 1));
        Intent intent = new Intent(activity, ContactChatActivity.class);
        intent.putExtra("current_chat_contact", star);
        intent.putExtra("with_action", 998);
        startActivity(intent);
    }

    /**
     * Refreshes every chat-log row, appends the result's group-chat logs, sets the title, and then
     * updates the role-name mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exchangeRoleEvent(UStarResultEvent event) {
        // Walks every row and refreshes only the chat logs.
        for (int i = multiItems.size() - 1; i >= 0; i--) {
            MultiItem multiItem = multiItems.get(i);
            if (!multiItem.isChatLogType()) {
                continue;
            }
            recordAdapter.notifyItemChanged(i);
        }
        // A null result skips the append and title steps; the CancelEvent step below still runs.
        if (event.result != null) {
            List<ChatLog> filterLogs = new ArrayList<>();
            if (event.result.getLists() != null) {
                for (ChatLog log : event.result.getLists()) {
                    if (log.isGroupChat()) {
                        filterLogs.add(log);
                    }
                }
            }
            if (filterLogs.size() > 0) addTimeHeaderIfNeeded(filterLogs.get(0));
            multiItems.addAll(filterLogs);
            recordAdapter.notifyItemRangeInserted(multiItems.size() - filterLogs.size(), filterLogs.size());
            records_recycler.scrollToPosition(multiItems.size() - 1);
            setChatGroupName(event.result.getChat_group_name());
        }
        groupChatUpdateEvent(new CancelEvent());
    }

    /**
     * Sticky and also called directly from other handlers: it hides role names when at most one
     * star is online and refreshes the title.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void groupChatUpdateEvent(CancelEvent event) {
        int groupCount = (int) HelperRegistry.getUStarRepository().countOnLineUserStars(CurrentUser.getUserId());
        recordAdapter.setHideRoleName(groupCount <= 1);
        setChatGroupName(CurrentUser.getCurrentUser().getChat_group_name());
        EventBusHelper.getStickyEvent(CancelEvent.class);
    }

    @Override
    protected MvpView<RecordsContract.IPresenter> getMvpView() {
        return this;
    }

    /**
     * Unlike the other two dialogs, this one is shown with a tag through show().
     */
    private void showEmoticonLockDialog(Emoticons emoticons) {
        EmoticonsLockUnLockDialog emoticonsLockUnLockDialog = new EmoticonsLockUnLockDialog(emoticons, currentStar, unlocked -> onEmoticonUnlocked(unlocked));
        emoticonsLockUnLockDialog.setDismissListener(() -> onEmoticonDialogDismiss());
        emoticonsLockUnLockDialog.show(getChildFragmentManager(), "emoticonsLockUnlockDialog");

    }

    private Unit onEmoticonDialogDismiss() {
        mainHandler.postDelayed(unlockRunnable, 50);
        return null;
    }


    /**
     * Opens the star's chat when the emoticon is unlocked at the star's current intimacy.
     */
    private Unit onEmoticonUnlocked(Emoticons v) {
        if (!v.isLocked(currentStar.getIntimacy())) {
            openContactChat(currentStar);
        }
        return null;
    }

    /**
     * Removes the row just above index when it is a time header and is now the last row. Example:
     * in [T, A], after A at 1 is removed, T is last and is removed. index 0 does nothing, and
     * index - 1 must still be within the list.
     */
    public void removeHeaderAt(int index) {
        if (index == 0) {
            return;
        }
        int head = index - 1;
        MultiItem multiItem = multiItems.get(head);
        // A header with rows below it is kept.
        if (multiItem instanceof RecordTime && head == multiItems.size() - 1) {
            multiItems.remove(head);
            recordAdapter.notifyItemRemoved(head);
        }
    }

    /**
     * Builds a placeholder for the stream queue; chat_uuid and ctime both take the current
     * seconds, and it is not inserted here.
     */
    private ChatLog buildLoadingLog() {
        final ChatLog log = new ChatLog();
        log.setChat_uuid(DateUtils2.getCurrentSeconds());
        log.user_id = CurrentUser.getUserId();
        log.ctime = DateUtils2.getCurrentSeconds();
        log.type = ChatLog.LOADING;
        return log;
    }

    /**
     * Blank log that supplies identity fields (role 0, empty record id) when checkEmptyChatTip
     * needs a model for the add-in-chat tip.
     */
    private ChatLog buildEmptyChatLog() {
        final ChatLog log = new ChatLog();
        log.setChat_uuid(System.currentTimeMillis());
        log.setUser_id(CurrentUser.getUserId());
        log.setRole_id(0);
        log.setRecord_id("");
        return log;
    }

    /**
     * 构造长按提示语
     */
    private ChatLog buildLongClickTip(ChatLog modelChatLog) {
        // Copies identity fields from the model log and sets the type "chatlog_long_click", with
        // chat_uuid taken from the current millisecond time.
        ChatLog chatLog = new ChatLog();
        chatLog.setChat_uuid(System.currentTimeMillis());
        chatLog.setUser_id(modelChatLog.getUser_id());
        chatLog.setRole_id(modelChatLog.getRole_id());
        chatLog.setRecord_id(modelChatLog.getRecord_id());
        chatLog.setBatch_id(modelChatLog.getBatch_id());
        chatLog.setTarget_type(modelChatLog.getTarget_type());
        chatLog.setShow_page(1);
        chatLog.setType("chatlog_long_click");
        ReplyText replyText = new ReplyText();
        replyText.text = "不满意这条回复？长按可创作、删除哦";
        chatLog.setValue(JsonUtils.toJson(replyText));
        chatLog.setCtime(System.currentTimeMillis() / 1000);
        // create_time is one millisecond before the current time, while ctime and mtime are in
        // seconds.
        chatLog.setCreate_time(System.currentTimeMillis() - 1);
        chatLog.setMtime(System.currentTimeMillis() / 1000);
        return chatLog;
    }

    /**
     * 构造表情包提示语
     */
    private ChatLog buildEmoticonTip(ChatLog modelChatLog) {
        ChatLog chatLog = new ChatLog();
        chatLog.setChat_uuid(System.currentTimeMillis());
        chatLog.setUser_id(modelChatLog.getUser_id());
        chatLog.setRole_id(modelChatLog.getRole_id());
        chatLog.setRecord_id(modelChatLog.getRecord_id());
        chatLog.setBatch_id(modelChatLog.getBatch_id());
        // Unlike the long-click tip, target_type is a fixed -100 rather than copied from the
        // model, and the type is "aside".
        chatLog.setTarget_type(-100);
        chatLog.setShow_page(1);
        chatLog.setType("aside");
        ReplyText replyText = new ReplyText();
        replyText.text = "点击角色头像还可定制角色表情包库和专属语料！";
        chatLog.setValue(JsonUtils.toJson(replyText));
        chatLog.setCtime(System.currentTimeMillis() / 1000);
        chatLog.setCreate_time(System.currentTimeMillis() - 1);
        chatLog.setMtime(System.currentTimeMillis() / 1000);
        return chatLog;
    }

    /**
     * Stops the stream, unbinds views, unregisters from EventBus and cancels pending unlock runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stream is disposed before unbinder.unbind(), so the flush in doFinally runs while
        // the views are still bound.
        if (syncDisposable != null) syncDisposable.dispose();
        unbinder.unbind();
        EventBusHelper.unregister(this);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(unlockRunnable);
            mainHandler = null;
        }
    }
}
