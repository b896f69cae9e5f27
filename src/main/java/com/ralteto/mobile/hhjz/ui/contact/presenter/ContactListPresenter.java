/*
 * Backs the contact and session list screen: each public method starts one RxJava request, either
 * to a server API obtained from RetrofitManager or to a local store, and reports the outcome to
 * the view. The main path, updateSessionList, zips chat sessions read from the database with
 * several server lists, then merges, sorts and hands the result to showSessionList, or to
 * showEmptyState when nothing comes back. Marking chats as read rewrites ChatLog rows, records
 * "update" BinLogs, refreshes the unread helper and then pushes through PushManager. Pinning maps
 * each session kind to a type string and flips the local top flag only after the server accepts
 * the change. View calls are made only after isViewAttached, because a response can arrive after
 * the view has gone.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter;

import android.util.Log;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.GuidanceHelper;
import com.ralteto.mobile.hhjz.bean.ISession;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.ChatLogHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.GameNoticeManager;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.TheaterStore;
import com.ralteto.mobile.hhjz.helper.UStarRepository;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.bean.IMEntity;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriend;
import com.ralteto.mobile.hhjz.ui.contact.bean.ICHRecommend;
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession;
import com.ralteto.mobile.hhjz.ui.contact.bean.RealFriendWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendPerson;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendTheater;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecordGroupWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactListContract;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatTypeChecker;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ContactOcYc;
import com.ralteto.mobile.hhjz.ui.family.bean.ContactFamilyInfoWrapper;
import com.ralteto.mobile.hhjz.ui.family.helper.ConversationSummaryHelper;
import com.ralteto.mobile.hhjz.ui.home.bean.BeginnerWrapper;
import com.ralteto.mobile.hhjz.ui.live.bean.LivingTheaterWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.PostNotice;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.rong.imlib.model.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.util.SystemClock;

/**
 * Presenter for ContactListContract.ContactListView; getView, isViewAttached and addDisposable
 * come from its base types and are used by nearly every callback below.
 */
public class ContactListPresenter extends MvpBasePresenter<ContactListContract.ContactListView>
        implements ContactListContract.IPresenter {
    private static final String TAG = "ContactListPresenter";
    /**
     * Kind strings sent as the first argument of setStarTop through setTopStatus, one per pinnable
     * session kind; GAME is also sent to hideSession in playMiniGame.
     */
    private static final String USER_STAR = "user_star";
    private static final String USER_GROUP = "user_group";
    private static final String RECORD = "record";
    private static final String GAME = "game";
    private static final String POST_OFFICE = "post_office";

    // repositories
    private final UStarRepository starRepository = HelperRegistry.getUStarRepository();
    /**
     * Taken from HelperRegistry once, at construction; starRepository and theaterStore are read
     * and written when a star or theater chat is pinned.
     */
    private final TheaterStore theaterStore = HelperRegistry.getTheaterStore();
    /**
     * chatLogHelper and binLogController work as a pair in markChatsRead and refreshContacts: the
     * first persists ChatLog rows, the second turns each changed row into an "update" BinLog and
     * saves it.
     */
    private final ChatLogHelper chatLogHelper = HelperRegistry.getChatLogHelper();
    private final BinLogController binLogController = HelperRegistry.getBinLogController();

    /**
     * Wrapped with Collections.synchronizedList, so single add, get and remove calls lock the
     * list, but iterating over it still needs a synchronized block on the list itself.
     */
    public List<ChatSession> chatSessions = Collections.synchronizedList(new ArrayList<>());

    /**
     * Reports a tap on a tab and stores the returned DotEntity; no view is called, so the result
     * is stored even if the screen has closed.
     */
    @Override
    public void changeTabPosition(int tabType, int position) {
        RetrofitManager.getInstance().getAuthApi().clickUserTips(tabType, position)
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<DotEntity>() {
            @Override
            protected void onFailure(String errorMsg) {
                Log.d("MineFragmentPresenter", "clickMyDot onFailure:" + errorMsg);
            }

            @Override
            protected void onSuccess(DotEntity dotEntity) {
                Log.d("MineFragmentPresenter", "clickMyDot onSuccess");
                // Persists the dot state returned by the server so badge data matches the tap just
                // reported.
                HelperRegistry.getDotHelper().saveDot(dotEntity);
            }
        });
    }

    /**
     * Requests the CHR list with a false flag and decides whether the recommend panel is shown or
     * hidden.
     */
    @Override
    public void checkRewardStatus() {
        RetrofitManager.getInstance().getAuthApi().getCHRList(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CHRWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registered with addDisposable, like the other view-bound requests, so it
                        // belongs to the presenter's set of subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(CHRWrapper chrWrapper) {
                        if (isViewAttached()) {
                            // An empty result is a null wrapper or one with neither person nor
                            // theater; for example, a person with a null theater still counts as a
                            // reward and goes to showCHRList.
                            boolean noReward = chrWrapper == null || (chrWrapper.getPerson() == null && chrWrapper.getTheater() == null);
                            if (noReward) {
                                getView().hideRecommendPanel();
                            } else {
                                getView().showCHRList(chrWrapper);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            // A failed request is handled the same way as an empty result, so the
                            // panel never stays visible on stale data.
                            getView().hideRecommendPanel();
                        }
                    }
                });
    }

    /**
     * Fetches beginner points, stores the guidance item and toggles the loading state from its
     * guidance_record field.
     */
    @Override
    public void loadUnreadCount() {
        RetrofitManager.getInstance().getAuthApi().getBeginnerPoints()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<BeginnerWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(BeginnerWrapper beginnerWrapper) {
                        if (null == beginnerWrapper) {
                            return;
                        }
                        // Saved before the attach check so the guidance is stored even after the
                        // view detaches; the item is passed on even when it is null.
                        GuidanceHelper.saveGuidance(beginnerWrapper.item);
                        if (isViewAttached() && beginnerWrapper.item != null) {
                            // guidance_record of 1 shows the loading state; any other value, such
                            // as 0, hides it.
                            getView().showLoadingState(beginnerWrapper.item.getGuidance_record() == 1);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            // On failure the view is only told the refresh has ended.
                            getView().onListRefreshed();
                        }
                    }
                });
    }

    /**
     * Sends name to removePostOfficeNotice and, on success, asks the view to update the badge at
     * position.
     */
    @Override
    public void updateMarkName(String name, int position) {
        RetrofitManager.getInstance().getAuthApi().removePostOfficeNotice(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<Void>>() {
                    @Override
                    protected void onSuccess(List<Void> voids) {
                        if (isViewAttached()) {
                            getView().showTabBadge(position);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // The error toast is shown whether or not a view is attached, since
                        // ToastUtils is used directly.
                        ToastUtils.showError(errorMsg);
                    }
                });
    }

    /**
     * Closes a CHR recommendation by its label id and, on success, passes the same recommend
     * object back to the view.
     */
    @Override
    public void clickRecommend(ICHRecommend recommend) {
        // Stays empty for an object that is neither RecommendPerson nor RecommendTheater, null
        // included, because instanceof is false for null; closeCHR is then sent an empty label id.
        String labelId = "";
        if (recommend instanceof RecommendPerson) {
            labelId = ((RecommendPerson) recommend).getLabel_id();
        } else if (recommend instanceof RecommendTheater) {
            labelId = ((RecommendTheater) recommend).getLabel_id();
        }
        RetrofitManager.getInstance().getAuthApi().closeCHR(labelId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (isViewAttached()) {
                            // Loading is shown at subscribe time so it covers the whole request;
                            // both onSuccess and onFailure turn it off again.
                            getView().showLoadingState(true);
                        }
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            getView().showRecommend(recommend);
                            getView().showLoadingState(false);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            getView().showLoadingState(false);
                            ToastUtils.showError(errorMsg);
                        }
                    }
                });
    }

    /**
     * Loads the living theater data; failures are ignored, so the view keeps whatever it showed
     * before.
     */
    @Override
    public void loadLivingTheater() {
        RetrofitManager.getInstance().getCommonApi().getLivingTheater()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<LivingTheaterWrapper>() {
                    @Override
                    protected void onSuccess(LivingTheaterWrapper wrapper) {
                        if (isViewAttached()) {
                            getView().showLivingTheater(wrapper);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Stamps read_at on the given logs, rewrites them, creates one "update" BinLog per log, saves
     * the BinLogs, refreshes the unread helper and pushes read state to the server.
     */
    @Override
    public void markChatsRead(List<ChatLog> readMarkedChatLogs) {
        // The list must not be null; an empty list returns at once, with no database write and no
        // push.
        if (readMarkedChatLogs.isEmpty()) return;
        ChatLog chatLog;
        for (int i = 0; i < readMarkedChatLogs.size(); i++) {
            chatLog = readMarkedChatLogs.get(i);
            // Only logs still unread (read_at of 0) get new timestamps, but every log in the list
            // is rewritten and mapped to a BinLog below, including ones that were already read.
            if (chatLog.getRead_at() == 0) {
                // read_at and mtime are both set from the current time in seconds, marking the row
                // as modified for the BinLog.
                chatLog.setRead_at(DateUtils2.getCurrentSeconds());
                chatLog.mtime = DateUtils2.getCurrentSeconds();
            }
        }
        // 更新sql
        chatLogHelper.insertChatLogsAsync(readMarkedChatLogs)
                .flatMap(s -> Observable.fromIterable(readMarkedChatLogs))
                .map(this::toUpdateBinLog)
                .toList()
                .toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<BinLog>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(List<BinLog> binLogs) {
                        // Each input log maps to exactly one BinLog, so an empty list arises only
                        // if the insert emits nothing; nothing is then saved or pushed.
                        if (binLogs.size() <= 0) return;
                        // 保存bin_log
                        binLogController.saveBinLogs(binLogs);
                        // Order matters: BinLogs are saved first, then the unread helper is
                        // refreshed, then syncReadAt pushes so the saved state goes to the server.
                        ContactUnReadMessageHelper.INSTANCE.refresh();
                        syncReadAt();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Four modes: both flags true merges database sessions with all server lists; loadApiData
     * alone keeps only the ChatSessions from sessions and adds fresh server lists; loadSqlData
     * alone keeps the non-ChatSession entries from sessions and reloads chats from the database;
     * neither flag re-sorts a copy of sessions.
     */
    @Override
    public void updateSessionList(boolean loadApiData, boolean loadSqlData, List<IChatSession> sessions) {
        if (isViewAttached()) getView().showLoadingState(true);
        // Start time for the elapsed-time log written in onSessionsLoaded and onSessionsLoadError.
        long startTime = SystemClock.uptimeMillis();
        Log.d(TAG, "loadApiData:" + loadApiData + ",loadSqlData:" + loadSqlData);
        Observable<List<IChatSession>> dataSource;
        // zip waits for one item from each of the seven sources and emits once; each loader maps
        // its own errors to an empty result, so one failed request does not empty the whole list.
        if (loadApiData) {
            // 将 api 和 db 的数据进行合并
            dataSource = Observable.zip(
                    loadSqlData ? loadChatSessions().toObservable() : filterChatSessions(sessions),
                    loadChatMiniGames(),
                    loadPostNotices(),
                    loadVirtualFriends(),
                    loadRealFriends(),
                    loadFamilyInfo(),
                    loadContactOcYc(),
                    this::combineSessions)
                    .map(ContactListPresenter::sortSessions);
        } else {
            // 根据是否加载sql，判断是否需要合并sql的数据
            Observable<List<IChatSession>> baseObservable;
            // The non-ChatSession entries already in sessions are kept, and the ChatSessions are
            // replaced by a fresh database read.
            if (loadSqlData) {
                baseObservable = Observable.zip(filterNonChatSessions(sessions), loadChatSessions().toObservable(),
                        new BiFunction<List<IChatSession>, List<ChatSession>, List<IChatSession>>() {
                            @Override
                            public List<IChatSession> apply(List<IChatSession> iChatSessions, List<ChatSession> chatSessions) throws Exception {
                                // Either part may be null; only non-null lists are appended,
                                // non-chat entries first.
                                List<IChatSession> allSessions = new ArrayList<>();
                                if (iChatSessions != null) allSessions.addAll(iChatSessions);
                                if (chatSessions != null) allSessions.addAll(chatSessions);
                                return allSessions;
                            }
                        });
            } else {
                baseObservable = Observable.just(sessions);
            }
            // The list is copied before sorting so the list passed in by the caller is never
            // reordered.
            dataSource = baseObservable.map(iChatSessions -> {
                List<IChatSession> allSession = new ArrayList<>(iChatSessions);
                Collections.sort(allSession, IChatSession.Companion.getComparator());
                return allSession;
            });
        }
        // Both outcomes end the loading state; the error callback shows the empty state rather
        // than keeping old items.
        addDisposable(dataSource.compose(RxSchedulers.applySchedulers())
                .subscribe(newSessions -> {
                            onSessionsLoaded(startTime, loadApiData, newSessions);
                        },
                        e -> onSessionsLoadError(startTime, loadApiData, e)));
    }

    /**
     * Asks the server to hide this game session using the GAME kind and its id, then reports the
     * result at position.
     */
    @Override
    public void playMiniGame(ChatMiniGame miniGame, int position) {
        RetrofitManager.getInstance().getAuthApi().hideSession(GAME, miniGame.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            getView().showMiniGameResult(miniGame, position);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.showError(errorMsg);
                    }
                });
    }

    /**
     * Opens the record group with relationType, stores the returned chat logs, updates the current
     * user's group flags and saves the user.
     */
    @Override
    public void loadContactPage(int relationType) {
        RetrofitManager.getInstance().getAuthApi().openRecordGroup(relationType, "")
                .doOnNext(recordGroupWrapperHttpResult -> {
                    // Runs before the scheduler transformer, so the logs are inserted upstream of
                    // it and only when the result is successful and carries data.
                    if (recordGroupWrapperHttpResult.success &&
                            recordGroupWrapperHttpResult.data != null) {
                        HelperRegistry.getChatLogHelper().insertChatLogs(recordGroupWrapperHttpResult.data.lists);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RecordGroupWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(RecordGroupWrapper recordGroupWrapper) {
                        User user = CurrentUser.getCurrentUser();
                        // Any nonzero relationType marks the group open; only relationType 1 with
                        // a non-null wrapper also sets the name and chat_group_top to 1, for
                        // example 2 opens it but leaves name and top unchanged, and 0 closes it.
                        user.setChat_group_open(relationType != 0);
                        if (relationType == 1 && recordGroupWrapper != null) {
                            user.setChat_group_name(recordGroupWrapper.name);
                            user.setChat_group_top(1);
                        }
                        // Saved even when no view is attached; only the unread count refresh
                        // depends on the view.
                        CurrentUser.saveUser(user);
                        if (isViewAttached()) getView().showUnreadCount(relationType);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    /**
     * Loads pending chat logs from the database, stamps the unread ones, rewrites all of them and
     * saves BinLogs for the changed ones only, then refreshes unread counts and pushes.
     */
    @Override
    public void refreshContacts() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = chatLogHelper.listPendingChatLogs();
                // Returns without onNext or onComplete, so onSuccess never runs and nothing is
                // pushed when no logs are pending.
                if (chatLogs.size() == 0) return;
                ChatLog chatLog;
                List<BinLog> binLogs = new ArrayList<>();
                for (int i = 0; i < chatLogs.size(); i++) {
                    chatLog = chatLogs.get(i);
                    if (chatLog.getRead_at() == 0) {
                        chatLog.setRead_at(DateUtils2.getCurrentSeconds());
                        chatLog.mtime = DateUtils2.getCurrentSeconds();
                        // 创建bin_log
                        binLogs.add(binLogController.createChatLogBinLog(chatLog, "update"));
                    }
                }
                // 更新sql
                chatLogHelper.insertChatLogs(chatLogs);
                // Called even when every pending log was already read, in which case the list is
                // empty.
                binLogController.saveBinLogs(binLogs);
                // A single true is emitted and the stream is never completed; the value itself is
                // not used.
                emitter.onNext(true);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        ContactUnReadMessageHelper.INSTANCE.refresh();
                        syncReadAt();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Sends a pin or unpin request chosen by the session's item type; other item types are
     * ignored.
     */
    @Override
    public void pinChatSession(IChatSession chatSession, int position) {
        if (null == chatSession) return;
        int isTop;
        // A session that is already topped sends 2 and one that is not sends 1, each with its own
        // tracking event.
        if (chatSession.isTopped()) {
            StatisticsHelper.trackEvent(259);
            isTop = 2;
        } else {
            StatisticsHelper.trackEvent(258);
            isTop = 1;
        }
        // Chat group sessions are classified by chat type, checked in order: star, then theater,
        // then record.
        if (chatSession.getItemType() == IChatSession.SESSION_TYPE_CHAT_GROUP) {
            ChatSession session = ((ChatSession) chatSession);
            int chatType = session.getChatType();
            ChatTypeChecker chatTypeChecker = ChatTypeChecker.INSTANCE;
            boolean isStar = chatTypeChecker.isStarType(chatType);
            boolean isTheater = chatTypeChecker.isTheaterType(chatType);
            boolean isRecord = chatTypeChecker.isRecordType(chatType);
            if (isStar) {
                // Looks up the star row by session id and current user; setTopStatus runs for each
                // UStar emitted, with its autokid as the group id.
                starRepository.observeFriendStar(session.getId(), CurrentUser.getUserId())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ResultObserver<UStar>() {
                            @Override
                            protected void onSuccess(UStar uStar) {
                                setTopStatus(USER_STAR, isTop, uStar.getAutokid(), uStar, position);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {

                            }
                        });
            } else if (isTheater) {
                // Same lookup for a theater, sending its autokid as the group id under USER_GROUP.
                theaterStore.observeTheater(session.getId(), CurrentUser.getUserId())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ResultObserver<TheaterEntity>() {
                            @Override
                            protected void onSuccess(TheaterEntity theaterEntity) {
                                setTopStatus(USER_GROUP, isTop, theaterEntity.getAutokid(), theaterEntity, position);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {

                            }
                        });
            } else if (isRecord) {
                LogUtils.logDebug("Chat_group_top", "" + CurrentUser.getCurrentUser().getChat_group_top());
                // The record group has no id or object, so setTopStatus takes its final branch and
                // toggles chat_group_top on the current user.
                setTopStatus(RECORD, isTop, "", null, position);
            } else {
                // Any other chat type gets a fixed toast and no request is made.
                ToastUtils.showToast("目前不支持置顶哦", false);
            }
        } else if (chatSession.getItemType() == IChatSession.SESSION_TYPE_MINI_GAME) {
            ChatMiniGame chatMiniGame = (ChatMiniGame) chatSession;
            // The object itself is passed so that, on success, its top flag can be flipped in
            // memory.
            setTopStatus(GAME, isTop, chatMiniGame.getId(), chatMiniGame, position);
        } else if (chatSession.getItemType() == IChatSession.SESSION_TYPE_DD_POST) {
            PostNotice postNotice = (PostNotice) chatSession;
            setTopStatus(POST_OFFICE, isTop, postNotice.getId(), postNotice, position);
        }
    }

    /**
     * Sends the keyword to the search API; the response is not consumed here and no view method is
     * called.
     */
    @Override
    public void searchContacts(String keyword) {
        RetrofitManager.getInstance().getCommonApi().search(keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    /**
     * Sends the star's fields to followStar; on success updates the user's group name, stores the
     * star and its chat logs, then reports to the view.
     */
    @Override
    public void toggleStarFollow(UStar data, int position) {
        HashMap<String, String> followStarMap = new HashMap<>();
        // Numeric fields are turned into text with String.valueOf, while the string fields are put
        // into the map as they are.
        followStarMap.put("autokid", String.valueOf(data.getAutokid()));
        followStarMap.put("role_id", String.valueOf(data.getRole_id()));
        followStarMap.put("headimg", data.getHeadImg());
        followStarMap.put("star_nick", data.getStar_nick());
        followStarMap.put("self_nick", data.getSelf_nick());
        followStarMap.put("on_line", String.valueOf(data.getOn_line()));
        followStarMap.put("is_friend", String.valueOf(data.getIs_friend()));
        followStarMap.put("bg_img", data.getBg_img());
        followStarMap.put("is_top", String.valueOf(data.getIs_top()));
        // The first doOnNext refreshes user info for every response, successful or not; the
        // second, after the scheduler transformer, does the local writes only on success.
        RetrofitManager.getInstance().getAuthApi().followStar(followStarMap)
                .doOnNext(this::onUserInfoSynced)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> {
                    // Three checks must all pass: the HTTP result succeeded, it has data, and the
                    // data reports success.
                    if (result.success && result.data != null && result.data.isSuccess()) {
                        // 更新 user 信息
                        User user = CurrentUser.getCurrentUser();
                        // The group name is taken from the response and saved with the current
                        // user.
                        user.setChat_group_name(result.data.getChat_group_name());
                        CurrentUser.saveUser(user);
                        // 保存到 sql
                        HelperRegistry.getUStarRepository().insertStar(data);
                        // The chat logs from the response are inserted in a separate subscription
                        // that is not registered with addDisposable.
                        HelperRegistry.getChatLogHelper()
                                .insertChatLogsAsync(result.data.getLists())
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe();
                    }
                })
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        // A null result is ignored; a result that is not successful shows its
                        // message through showSearchResult.
                        if (dataResult == null) return;
                        if (dataResult.isSuccess()) {
                            if (isViewAttached()) getView().showStarFollowResult(data, dataResult, position);
                        } else {
                            if (isViewAttached()) getView().showSearchResult(dataResult.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) getView().showSearchResult(errorMsg);
                    }
                });
    }

    /**
     * Calls readStarRecommend with 0 and true and ends the view's refresh on success; a failure
     * leaves the refresh state to the view.
     */
    @Override
    public void loadRecommend() {
        RetrofitManager.getInstance().getAuthApi().readStarRecommend(0, true)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) getView().finishRefresh();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                    }
                });
    }

    @Override
    public void loadTheaterList() {
        // Both flags are true, so the null list is never read; this is a full reload.
        updateSessionList(true, true, null);
    }

    /**
     * Requests theater guiders for the entity's theater and guide ids and passes them with the
     * entity and position to the view.
     */
    @Override
    public void joinTheater(TheaterEntity theaterEntity, int position) {
        RetrofitManager.getInstance().getAuthApi().getTheaterGuiders(theaterEntity.getTheater_id(), theaterEntity.getGuide_id())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterGuardWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(TheaterGuardWrapper theaterGuardWrapper) {
                        if (isViewAttached()) {
                            if (theaterGuardWrapper == null) {
                                // A null wrapper counts as failure and shows a fixed error
                                // message.
                                getView().showErrorMessage("操作失败，请稍后重试");
                            } else {
                                getView().showGuardTheater(theaterGuardWrapper, theaterEntity, position);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) getView().showErrorMessage(errorMsg);
                    }
                });
    }

    @Override
    public void submitTheaterCode(String theaterCode, String guideId) {
    }

    /**
     * In teen mode an empty list is returned at once and no request is sent.
     */
    private Observable<List<RealFriendWrapper.Friend>> loadRealFriends() {
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            return Observable.just(new ArrayList<>());
        }
        return RetrofitManager.getInstance().getCommonApi()
                .getRealFriends()
                .map(result -> {
                    if (result.success && result.data != null) {
                        return result.data.getFriendList();
                    } else {
                        return new ArrayList<RealFriendWrapper.Friend>();
                    }
                })
                .onErrorReturn(e -> {
                    // Errors become an empty list, so this source always emits and the zip in
                    // updateSessionList can complete.
                    LogUtils.logError(TAG, e.toString());
                    return new ArrayList<>();
                });
    }

    /**
     * 加载虚拟恋人列表
     */
    private Observable<List<ContactVirtualFriend>> loadVirtualFriends() {
        // Same teen-mode shortcut and error handling as loadRealFriends, for the boyfriend list
        // requested with 0.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            return Observable.just(new ArrayList<>());
        }
        return RetrofitManager.getInstance().getCommonApi()
                .getVirtualFriends(0)
                .map(result -> {
                    if (result.success && result.data != null) {
                        return result.data.getBoyfriendList();
                    } else {
                        return new ArrayList<ContactVirtualFriend>();
                    }
                })
                .onErrorReturn(e -> {
                    LogUtils.logError(TAG, e.toString());
                    return new ArrayList<>();
                });
    }

    /**
     * 加载小游戏列表
     */
    private Observable<List<ChatMiniGame>> loadChatMiniGames() {
        // A failed result or an error yields an empty list, so the zip still receives one item
        // from this source.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            return Observable.just(new ArrayList<>());
        }
        return RetrofitManager.getInstance().getAuthApi()
                .getGameList()
                .map(result -> {
                    if (result.success) {
                        return result.data.getList();
                    } else {
                        return new ArrayList<ChatMiniGame>();
                    }
                })
                .onErrorReturn(e -> {
                    LogUtils.logError(TAG, e.toString());
                    return new ArrayList<>();
                });
    }

    /**
     * 加载邮局通知
     */
    private Observable<List<PostNotice>> loadPostNotices() {
        // Post notices follow the same pattern; the successful result's data is the list itself.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            return Observable.just(new ArrayList<>());
        }
        return RetrofitManager.getInstance().getAuthApi()
                .getPostOfficeNotices()
                .map(result -> {
                    if (result.success) {
                        return result.data;
                    } else {
                        return new ArrayList<PostNotice>();
                    }
                })
                .onErrorReturn(e -> {
                    LogUtils.logError(TAG, e.toString());
                    return new ArrayList<>();
                });
    }

    /**
     * 获取家族群信息
     */
    private Observable<ContactFamilyInfoWrapper.Item> loadFamilyInfo() {
        // Returns a new empty Item rather than null in teen mode and on failure, because zip
        // cannot carry a null value.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            return Observable.just(new ContactFamilyInfoWrapper.Item());
        }
        return RetrofitManager.getInstance().getCommonApi()
                .getFamilyInfo()
                .map(result -> {
                    if (result.success && result.data != null
                            && result.data.getItem() != null
                            && !result.data.getItem().isEmpty()) {
                        // Only the first item is used; for example, with two family items the
                        // second is dropped.
                        return result.data.getItem().get(0);
                    } else {
                        return new ContactFamilyInfoWrapper.Item();
                    }
                })
                .onErrorReturn(e -> {
                    LogUtils.logError(TAG, e.toString());
                    return new ContactFamilyInfoWrapper.Item();
                });
    }


    private void loadFamilyConversation(ContactFamilyInfoWrapper.Item familyInfoItem) {
        RongIMHelper.ConversationInit.loadConversation(Conversation.ConversationType.GROUP,
                familyInfoItem.getFamilyNo(),
                (Conversation conversation) -> {
                    return null;
                },
                foundConversation -> {
                    return null;
                });
    }

    /**
     * 加载 ContactOcYc 列表
     *
     * @return observable
     */
    private Observable<List<ContactOcYc>> loadContactOcYc() {
        // Requested in every mode, with errors mapped to an empty list like the other loaders.
        return RetrofitManager.getInstance().getExtraApi()
                .getContactOcYcList()
                .map(result -> {
                    if (result.success && result.data != null) {
                        return result.data;
                    } else {
                        return new ArrayList<ContactOcYc>();
                    }
                })
                .onErrorReturn(e -> {
                    LogUtils.logError(TAG, e.toString());
                    return new ArrayList<ContactOcYc>();
                });
    }

    /**
     * Reads chat sessions from the database, maps each one with chatSessionMapper, collects them
     * and applies sessionListMapper, emitting exactly one list.
     */
    private Single<List<ChatSession>> loadChatSessions() {
        return Observable.create((ObservableOnSubscribe<List<ChatSession>>) emitter -> {
                    List<ChatSession> chatSessions;
                    try {
                        // Exceptions from the database read are caught here, so an empty list is
                        // emitted instead of an error; errors in the mappers are handled by
                        // onErrorReturn below.
                        chatSessions = ChatTypeChecker.INSTANCE.loadSessions();
                    } catch (Exception e) {
                        e.printStackTrace();
                        chatSessions = new ArrayList<>();
                    }
                    emitter.onNext(chatSessions);
                    emitter.onComplete();
                })
                .flatMap(Observable::fromIterable)
                .map(ChatTypeChecker.INSTANCE.chatSessionMapper())
                .toList()
                .map(ChatTypeChecker.INSTANCE.sessionListMapper())
                .onErrorReturn(e -> {
                    LogUtils.logError(TAG, e.toString());
                    return new ArrayList<>();
                })
                .doOnSuccess(s -> {
                    // nothing
                })
                .doOnError(e -> {
                    // nothing
                });
    }

    /**
     * Method reference target for markChatsRead; each log becomes a BinLog with the "update"
     * action.
     */
    private BinLog toUpdateBinLog(ChatLog chatLog) throws Exception {
        return binLogController.createChatLogBinLog(chatLog, "update");
    }

    /**
     * Logs the elapsed time, ends the loading state, and passes loadApi on so the view knows which
     * kind of load finished.
     */
    private void onSessionsLoaded(long startTime, boolean loadApi, List<IChatSession> newSessions) throws Exception {
        LogUtils.logInfo(TAG, "make session time: " + (SystemClock.uptimeMillis() - startTime));
        if (isViewAttached()) {
            getView().showLoadingState(false);
            // An empty merged list shows the empty state instead of an empty list.
            if (!newSessions.isEmpty()) {
                if (isViewAttached()) getView().showSessionList(newSessions, loadApi);
            } else {
                getView().showEmptyState(loadApi);
            }
        }
    }

    /**
     * Errors that reach the subscriber end loading and show the empty state, keyed by loadApi as
     * on success.
     */
    private void onSessionsLoadError(long startTime, boolean loadApi, Throwable e) throws Exception {
        LogUtils.logInfo(TAG, "make session time: " + (SystemClock.uptimeMillis() - startTime));
        if (isViewAttached()) {
            getView().showLoadingState(false);
            getView().showEmptyState(loadApi);
        }
    }

    /**
     * Builds one list in a fixed order: database sessions, mini games, post notices, virtual
     * friends, merged friends and ContactOcYc entries, then the family group; the order is later
     * replaced by sortSessions.
     */
    private List<IChatSession> combineSessions(List<ChatSession> chatSessions,
                                               List<ChatMiniGame> chatMiniGames,
                                               List<PostNotice> postNotices,
                                               List<ContactVirtualFriend> virtualFriends,
                                               List<RealFriendWrapper.Friend> realFriends,
                                               ContactFamilyInfoWrapper.Item familyInfo,
                                               List<ContactOcYc> contactOcYcList) throws Exception {
        // A new list is built so the database list is not changed.
        List<IChatSession> sessions = new ArrayList<>(chatSessions);
        // 小游戏
        sessions.addAll(chatMiniGames);
        // 邮局通知
        sessions.addAll(postNotices);
        // 虚拟恋人
        sessions.addAll(virtualFriends);
        // 实际好友 + ContactOcYc
        sessions.addAll(mergeFriendsAndContacts(realFriends, contactOcYcList));
        // 添加家族群
        if (!familyInfo.getFamilyId().isEmpty()) {
            sessions.add(familyInfo);
        }
        // The mini game list is also cached in GameNoticeManager each time sessions are merged
        // from the server.
        GameNoticeManager.instance.cacheNotices(chatMiniGames);
        Log.d(TAG, "postNotices:" + postNotices.size());
        return sessions;
    }

    // 按会话比较器排序
    static List<IChatSession> sortSessions(List<IChatSession> sessions) throws Exception {
        // Sorts in place with the shared IChatSession comparator and returns the same list; it is
        // static so it can be used as a method reference in map.
        Collections.sort(sessions, IChatSession.Companion.getComparator());
        return sessions;
    }

    /**
     * If one list is empty the other is returned; otherwise private ContactOcYc entries whose
     * target user id matches a real friend are removed, and real friends come first in the result.
     */
    private List<IChatSession> mergeFriendsAndContacts(List<RealFriendWrapper.Friend> realFriends, List<ContactOcYc> contactOcYcList) {
        List<IChatSession> mergedSessions = new ArrayList<>();
        if (realFriends.isEmpty()) {
            mergedSessions.addAll(contactOcYcList);
            return mergedSessions;
        }
        if (contactOcYcList.isEmpty()) {
            mergedSessions.addAll(realFriends);
            return mergedSessions;
        }
        // Walks backwards so removing entry i does not shift entries not yet visited; this removes
        // from the caller's list in place.
        for (int i = contactOcYcList.size() - 1; i >= 0; i--) {
            ContactOcYc contactOcYc = contactOcYcList.get(i);
            for (RealFriendWrapper.Friend realFriend : realFriends) {
                // Only private entries are compared, with the friend's user id turned into text;
                // for example, friends 12 and 40 with entries private 40, public 12 and private 7
                // leave public 12 and private 7.
                if (contactOcYc.isPrivate() && contactOcYc.getTargetUserId().equals(String.valueOf(realFriend.getUserId()))) {
                    contactOcYcList.remove(i);
                }
            }
        }

        mergedSessions.addAll(realFriends);
        mergedSessions.addAll(contactOcYcList);
        return mergedSessions;
    }

    /**
     * The response is ignored; it only triggers a fresh user fetch.
     */
    private void onUserInfoSynced(HttpResult result) throws Exception {
        refreshUserInfo();
    }

    /**
     * Fetches the current user from the server and saves it; a null wrapper leaves the saved user
     * unchanged.
     */
    private void refreshUserInfo() {
        RetrofitManager.getInstance().getAuthApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(UserResultWrapper userResultWrapper) {
                        if (null == userResultWrapper) return;
                        CurrentUser.saveUser(userResultWrapper.getUser());
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Pushes the "all" set through PushManager so locally saved read state reaches the server;
     * both outcomes are only logged.
     */
    private void syncReadAt() {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushFail(String error) {
                LogUtils.logWarn(TAG, "sync read_at failed:" + error);
            }

            @Override
            public void onPushSuccess(List<PushResultWrapper> list) {
                LogUtils.logWarn(TAG, "sync read_at success.");
            }
        });
    }

    /**
     * Sends the pin request; on success the local flag is flipped from its current value rather
     * than set from isTop, then stored and reported at position.
     */
    private void setTopStatus(String type, int isTop, String groupId, ISession session, int position) {
        RetrofitManager.getInstance().getAuthApi().setStarTop(type, groupId, isTop)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg, false);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (session instanceof UStar) {
                            UStar star = (UStar) session;
                            // is_top of 1 becomes 2 and any other value becomes 1; the star is
                            // stored and its isTop() sent to the view.
                            star.setIs_top(star.getIs_top() == 1 ? 2 : 1);
                            starRepository.insertStar(star);
                            if (isViewAttached()) getView().showFollowStatus(star.isTop(), position);
                        } else if (session instanceof TheaterEntity) {
                            TheaterEntity theaterEntity = (TheaterEntity) session;
                            // Same flip for a theater, which is then stored through theaterStore.
                            theaterEntity.setIs_top(theaterEntity.getIs_top() == 1 ? 2 : 1);
                            theaterStore.saveTheater(theaterEntity);
                            if (isViewAttached()) getView().showFollowStatus(theaterEntity.isTop(), position);
                        } else if (session instanceof ChatMiniGame) {
                            ChatMiniGame miniGame = (ChatMiniGame) session;
                            // Mini games and post notices are only changed in memory: topped
                            // becomes 2, otherwise 1, and the new state is reported.
                            miniGame.setTop(miniGame.isTopped() ? 2 : 1);
                            if (isViewAttached()) getView().showFollowStatus(miniGame.isTopped(), position);
                        } else if (session instanceof PostNotice) {
                            PostNotice postNotice = (PostNotice) session;
                            postNotice.setTop(postNotice.isTopped() ? 2 : 1);
                            if (isViewAttached()) getView().showFollowStatus(postNotice.isTopped(), position);
                        } else {
                            // 置顶群聊
                            User user = CurrentUser.getCurrentUser();
                            // For the record group, chat_group_top of 1 becomes 2 and the view is
                            // told false; any other value becomes 1 and the view is told true.
                            int topValue = user.getChat_group_top() == 1 ? 2 : 1;
                            user.setChat_group_top(topValue);
                            CurrentUser.saveUser(user);
                            if (isViewAttached()) getView().showFollowStatus(topValue == 1, position);
                        }
                    }
                });
    }

    /**
     * Removes every IMEntity from newSessions, loads their group conversations, then appends them
     * back and passes the list to sessionLoadListener.
     */
    private void splitAndLoadGroups(List<IChatSession> newSessions, final Function1<? super List<IChatSession>, Unit> sessionLoadListener) {
        List<IMEntity> groupEntityList = new ArrayList<>();

        // Iterates backwards so in-place removal does not skip entries.
        for (int i = newSessions.size() - 1; i >= 0; i--) {
            IChatSession session = newSessions.get(i);
            if (session instanceof IMEntity) {
                groupEntityList.add((IMEntity) session);
                newSessions.remove(i);
            }
        }
        loadGroupConversations(groupEntityList, conversations -> onGroupConversationsMerged(groupEntityList,
                newSessions, sessionLoadListener, conversations));
    }


    /**
     * With a null conversation list the original entities are appended; otherwise the filled
     * entities are appended, together with any entity left without a conversation.
     */
    private Unit onGroupConversationsMerged(List<IMEntity> groupEntityList, List<IChatSession> newSessions, Function1<? super List<IChatSession>, Unit> sessionLoadListener, List<IMEntity> groupConversationList) {
        if (groupConversationList != null) {
            // For example, 3 entities and 2 filled conversations append the 1 entity with no
            // match, then the 2 filled ones; equal sizes skip this step.
            if (groupEntityList.size() != groupConversationList.size()) {
                newSessions.addAll(excludeExistingGroups(groupEntityList, groupConversationList));
            }
            newSessions.addAll(groupConversationList);
        } else {
            newSessions.addAll(groupEntityList);
        }
        // 通知view更新数据
        sessionLoadListener.invoke(newSessions);
        // A Java lambda returning Kotlin Unit returns null here.
        return null;
    }

    /**
     * groups除去existingGroups的内容后返回集合
     *
     * @param groups         the groups to filter
     * @param existingGroups the groups left out (matched by group id)
     * @return 去除指定元素后的集合
     */
    private List<IMEntity> excludeExistingGroups(List<IMEntity> groups, List<IMEntity> existingGroups) {
        // A null groups list gives an empty list; a null existingGroups returns groups itself, not
        // a new list.
        if (groups == null) {
            return new ArrayList<>();
        }
        if (existingGroups == null) {
            return groups;
        }
        List<IMEntity> createdList = new ArrayList<>();
        boolean hasAdded;
        // Keeps each group whose id matches no entry in existingGroups; the inner loop has no
        // break, which gives the same result.
        for (IMEntity entityExist : groups) {
            hasAdded = false;
            for (IMEntity listExist : existingGroups) {
                if (entityExist.getGroupId().equals(listExist.getGroupId())) {
                    hasAdded = true;
                }
            }
            if (hasAdded) {
                continue;
            }
            createdList.add(entityExist);
        }
        return createdList;
    }

    private void loadGroupConversations(List<IMEntity> groupConversationList,
                                        final Function1<? super List<IMEntity>, Unit> callback) {
        // Loads group conversations through RongIMHelper and fills the given entities from them in
        // the callback.
        RongIMHelper.ConversationInit.loadConversationList(Conversation.ConversationType.GROUP,
                foundConversations -> {
                    return fillGroupConversations(groupConversationList, callback, foundConversations);
                });
    }

    private Unit fillGroupConversations(List<IMEntity> groupConversationList,
                                        Function1<? super List<IMEntity>, Unit> callback,
                                        List<Conversation> foundConversations) {
        // 根据查得的会话预览数据，填充 session 字段
        List<IMEntity> entityList = new ArrayList<>();
        // Each entity is matched to the first conversation with the same target id; in this branch
        // entities without a match are left out.
        if (foundConversations != null && !foundConversations.isEmpty()) {
            for (IMEntity entity : groupConversationList) {
                for (Conversation conversation : foundConversations) {
                    if (entity.getGroupId().equals(conversation.getTargetId())) {
                        entityList.add(fillConversationSummary(conversation, entity));
                        break;
                    }
                }
            }
            // 排序
            Collections.sort(entityList, IChatSession.Companion.getComparator());

            // 通知绑定视图
            List<IMEntity> newList = new ArrayList<>();
            for (IMEntity entity : entityList) {
                // The callback receives each entity's getCopy() result, not the entity itself.
                newList.add(entity.getCopy());
            }
            callback.invoke(newList);
        } else {
            // 通知绑定视图
            for (IMEntity entity : groupConversationList) {
                // With no conversations found, every entity's getCopy() result is passed on
                // unfilled.
                entityList.add(entity.getCopy());
            }
            callback.invoke(entityList);
        }
        return null;
    }

    private IMEntity fillConversationSummary(Conversation conversation, IMEntity entity) {
        if (conversation != null) {
            // The preview message is built by ConversationSummaryHelper from the application
            // context and the conversation, and is written into the entity in place.
            entity.setMessage(ConversationSummaryHelper.refreshConversation(QnApplication.getInstance(), conversation).toString());
        }
        return entity;
    }

    /**
     * 过滤出非聊天会话的 IChatSession
     */
    private Observable<List<IChatSession>> filterNonChatSessions(List<IChatSession> sessions) {
        // Null or empty input gives an empty list; every entry that is not a ChatSession is kept,
        // in input order.
        List<IChatSession> nonSessions = new ArrayList<>();
        if (sessions != null && !sessions.isEmpty()) {
            for (IChatSession session : sessions) {
                if (!(session instanceof ChatSession)) {
                    nonSessions.add(session);
                }
            }
        }
        return Observable.just(nonSessions);
    }

    /**
     * 过滤出聊天会话的 IChatSession
     */
    private Observable<List<ChatSession>> filterChatSessions(List<IChatSession> sessions) {
        // The counterpart of filterNonChatSessions: only ChatSession entries are kept, and null or
        // empty input gives an empty list.
        List<ChatSession> nonSessions = new ArrayList<>();
        if (sessions != null && !sessions.isEmpty()) {
            for (IChatSession session : sessions) {
                if (session instanceof ChatSession) {
                    nonSessions.add((ChatSession) session);
                }
            }
        }
        return Observable.just(nonSessions);
    }
}
