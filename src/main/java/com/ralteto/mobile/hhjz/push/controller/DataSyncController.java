/*
 * Downloads the signed-in user's server data and writes it to local tables for records,
 * interactions, chat logs, accounts, categories and record types. pull sends a request string to
 * the sync API, and handlePullResult fans the response out to six observables on the io scheduler.
 * Each observable saves one kind of data and lists the sql tags that still have pages left; zip
 * merges those lists, account balances are refreshed, and the callback receives the merged list.
 * Sync steps store the server's next-page position per sql tag, and buildPullParam reads it back,
 * so each request resumes where the last one stopped.
 */
package com.ralteto.mobile.hhjz.push.controller;

import android.text.TextUtils;
import android.util.Log;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PullCallback;
import com.ralteto.mobile.hhjz.bean.PullParam;
import com.ralteto.mobile.hhjz.bean.PullResultWrapper;
import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.LastBinLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.contact.event.CurrentMonthIncomeEvent;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function6;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步
 * PullData 下载服务端数据
 * pull支持根据tag 只拉数据的一部分
 */
public class DataSyncController implements SyncTarget<PullCallback> {
    /**
     * Holds the network subscription and every processing subscription this controller starts.
     * release disposes them all, and RxJava disposes anything added to an already disposed
     * CompositeDisposable at once.
     */
    private CompositeDisposable disposables;

    /**
     * Used only to look up the table names passed as part of the position key to updateLastBinLog.
     */
    private DaoSession daoManager;

    /**
     * buildJson treats this value as a request for every pageable tag and delegates to
     * buildAllPullJson.
     */
    public static final String TAG_ALL = "all";
    //note record         ————RecordWrapper  Record
    public static final String TAG_RECORD = "record";

    //robot_chat  robot_chat_log   ————ChatLogWrapper
    public static final String TAG_ROBOT_CHAT_LOG = "robot_chat_log";

    //robot_note  interaction_reply_record  ————InteractionWrapper   Interaction
    public static final String TAG_INTERACTION_REPLY_RECORD = "interaction_reply_record";

    //account     ————AccountWrapper  Account
    public static final String TAG_ACCOUNT = "account";
    //category   ————CategoryWrapper  Category
    public static final String TAG_CATEGORY = "category";
    //record_type   ————RecordTypeWrapper  RecordType
    public static final String TAG_RECORD_TYPE = "record_type";


    //全量拉取使用的tag
    public static final String TAG_REPLY_RECORD_PAGE = "reply_record_page";
    /**
     * These are the sql tags that buildAllPullJson requests. The shorter constants above are the
     * keys that isFullSync looks up.
     */
    public static final String TAG_REPLY_RECORD_PAGE_M = "reply_record_page_m";
    public static final String TAG_INTERACTION_RECORD_PAGE = "interactionReplyRecord_page";
    public static final String TAG_INTERACTION_RECORD_PAGE_M = "interactionReplyRecord_page_m";
    public static final String TAG_RECORD_PAGE = "record_page";
    public static final String TAG_RECORD_TYPE_LEGACY = "recordType";
    public static final String TAG_ACCOUNT_20190918 = "account_20190918";
    /**
     * Has the same value as TAG_CATEGORY, so either constant selects the NormalValue branch in
     * buildValue.
     */
    public static final String TAG_CATEGORY_ALT = "category";

    /**
     * Takes the DAO session once at construction. disposables is created only here and is not
     * recreated, even by release.
     */
    public DataSyncController() {
        disposables = new CompositeDisposable();
        daoManager = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Saves each page of accounts and records that page's position. On a full sync every account
     * is saved. Otherwise an account is kept only if no local row exists for its user_id and uuid,
     * or if the local mtime is strictly lower: local 100 against server 120 saves, while 100
     * against 100 skips. Null or empty input does nothing, and every path that returns gives true.
     */
    private boolean syncAccounts(List<PullResultWrapper.AccountWrapper> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        for (PullResultWrapper.AccountWrapper wrapper : list) {
            if (wrapper == null) {
                continue;
            }
            List<Account> lists = wrapper.lists;
            if (lists != null && lists.size() != 0) {
                LogUtils.logDebug("DataSyncController", "account:" + wrapper.lists.size());
                // Full versus incremental is decided by the fixed TAG_ACCOUNT key, not by the
                // wrapper's own sql tag, and it is evaluated again for each wrapper.
                boolean isAll = isFullSync(TAG_ACCOUNT);
                LogUtils.logDebug("PullDataController", "isAll:" + isAll);
                if (isAll) {
                    try {
                        HelperRegistry.getAccountRepository().saveAccounts(wrapper.lists);
                    } catch (Exception e) {
                        HelperRegistry.getAccountRepository().saveAccounts(wrapper.lists);
                    }
                } else {
                    List<Account> toSave = new ArrayList<>();
                    for (Account item : wrapper.lists) {
                        Account old = HelperRegistry.getAccountRepository().findAccountOrNull(item.user_id, item.uuid);
                        if (old == null || old.mtime < item.mtime) {
                            toSave.add(item);
                        }
                    }
                    HelperRegistry.getAccountRepository().saveAccounts(toSave);
                }
                // The position is saved after the data, keyed by user, account table name and the
                // wrapper's sql tag. The next buildPullParam for that tag reads back this last
                // binlog id and next page.
                HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                        daoManager.getAccountDao().getTablename(), wrapper.getSqltag(),
                        wrapper.getLastBinlogId(), wrapper.getnNextPage());

            } else {
                // An empty page still advances the stored position when the server names a next
                // page. With no next page nothing is written and the old position stays.
                if (!TextUtils.isEmpty(wrapper.getnNextPage())) {
                    HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                            daoManager.getAccountDao().getTablename(), wrapper.getSqltag(),
                            wrapper.getLastBinlogId(),
                            wrapper.getnNextPage());
                }
            }
        }
        return true;
    }

    /**
     * Saves every non-empty category list as it arrives. There is no mtime comparison, no
     * full-sync check and no position update, which matches the NormalValue request that carries
     * only the user id.
     */
    private boolean syncCategories(List<PullResultWrapper.CategoryWrapper> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        for (PullResultWrapper.CategoryWrapper wrapper : list) {
            if (wrapper != null) {
                List<Category> listsB = wrapper.lists;
                if (listsB != null && listsB.size() != 0) {
                    HelperRegistry.getCategoryController().saveCategories(wrapper.lists);
                }
            }
        }
        return true;
    }

    /**
     * Same flow as syncAccounts, with lookups by user_id and chat uuid. The difference is that
     * incremental mode keeps a chat log when the local mtime is lower or equal, so a tie such as
     * 100 against 100 still overwrites.
     */
    private boolean syncChatLogs(List<PullResultWrapper.ChatLogWrapper> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        for (PullResultWrapper.ChatLogWrapper wrapper : list) {
            if (wrapper == null) continue;
            List<ChatLog> lists = wrapper.lists;
            if (lists != null && lists.size() != 0) {
                LogUtils.logDebug("DataSyncController", "chatlog:" + wrapper.lists.size());
                boolean isAll = isFullSync(TAG_ROBOT_CHAT_LOG);
                LogUtils.logDebug("PullDataController", "isAll:" + isAll);
                if (isAll) {
                    try {
                        HelperRegistry.getChatLogHelper().storeChatLogs(wrapper.lists);
                    } catch (Exception e) {
                        // If the full-sync store throws, the message is logged and the list is
                        // written again with insertChatLogs, the same writer incremental mode
                        // uses.
                        Log.d("PullDataController", "compareChatLog()" + e.getMessage());
                        HelperRegistry.getChatLogHelper().insertChatLogs(wrapper.lists);
                    }
                } else {
                    List<ChatLog> toSave = new ArrayList<>();
                    for (ChatLog item : wrapper.lists) {
                        ChatLog old = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(item.user_id, item.getChat_uuid());
                        if (old == null || old.mtime <= item.mtime) {
                            toSave.add(item);
                        }
                    }
                    HelperRegistry.getChatLogHelper().insertChatLogs(toSave);
                }
                HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                        daoManager.getChatLogDao().getTablename(),
                        wrapper.getSqltag(),
                        wrapper.getLastBinlogId(),
                        wrapper.getnNextPage());
            } else {
                if (!TextUtils.isEmpty(wrapper.getnNextPage())) {
                    HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                            daoManager.getChatLogDao().getTablename(), wrapper.getSqltag(),
                            wrapper.getLastBinlogId(),
                            wrapper.getnNextPage());
                }
            }
        }
        return true;
    }

    /**
     * Same flow as syncAccounts for interactions. Rows are matched by user_id and uuid and kept
     * only when missing locally or strictly newer, and the interaction table's position is stored
     * per wrapper.
     */
    private boolean syncInteractions(List<PullResultWrapper.InteractionWrapper> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        for (PullResultWrapper.InteractionWrapper wrapper : list) {
            if (wrapper == null) continue;
            List<Interaction> lists = wrapper.lists;
            if (lists != null && lists.size() != 0) {
                LogUtils.logDebug("DataSyncController", "interaction:" + wrapper.lists.size());
                boolean isAll = isFullSync(TAG_INTERACTION_REPLY_RECORD);
                LogUtils.logDebug("PullDataController", "isAll:" + isAll);
                if (isAll) {
                    try {
                        HelperRegistry.getInteractionRepository().insertList(wrapper.lists);
                    } catch (Exception e) {
                        HelperRegistry.getInteractionRepository().insertList(wrapper.lists);
                    }
                } else {
                    List<Interaction> toSave = new ArrayList<>();
                    for (Interaction serverInteraction : wrapper.lists) {
                        LogUtils.logDebug("SyncInteraction", "interactionServer:" + serverInteraction.content);
                        Interaction localInteraction = HelperRegistry.getInteractionRepository().findByUuid(serverInteraction.user_id, serverInteraction.uuid);
                        if (localInteraction == null || localInteraction.mtime < serverInteraction.mtime) {
                            toSave.add(serverInteraction);
                        }
                    }

                    HelperRegistry.getInteractionRepository().insertList(toSave);
                }
                HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                        daoManager.getInteractionDao().getTablename(), wrapper.getSqltag(),
                        wrapper.getLastBinlogId(), wrapper.getnNextPage());
            } else {
                if (!TextUtils.isEmpty(wrapper.getnNextPage())) {
                    HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                            daoManager.getInteractionDao().getTablename(), wrapper.getSqltag(),
                            wrapper.getLastBinlogId(), wrapper.getnNextPage());
                }
            }
        }
        return true;
    }

    /**
     * Same flow for records, with two differences. A full-sync insert that throws falls back to
     * updateRecords, the incremental writer. CurrentMonthIncomeEvent is posted once per non-empty
     * page, after the position is stored.
     */
    private boolean syncRecords(List<PullResultWrapper.RecordWrapper> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        for (PullResultWrapper.RecordWrapper wrapper : list) {
            if (wrapper == null) continue;
            List<Record> lists = wrapper.lists;
            if (lists != null && lists.size() != 0) {
                LogUtils.logDebug("DataSyncController", "record:" + wrapper.lists.size());
                boolean isAll = isFullSync(TAG_RECORD);
                LogUtils.logDebug("PullDataController", "isAll:" + isAll);
                if (isAll) {
                    try {
                        HelperRegistry.getRecordRepository().insertRecords(wrapper.lists);
                    } catch (Exception e) {
                        HelperRegistry.getRecordRepository().updateRecords(wrapper.lists);
                    }
                } else {
                    List<Record> toSave = new ArrayList<>();
                    for (Record receiveRecord : wrapper.lists) {
                        Record old = HelperRegistry.getRecordRepository().findRecordByUuid(receiveRecord.user_id, receiveRecord.uuid);
                        if (old == null || old.mtime < receiveRecord.mtime) {
                            toSave.add(receiveRecord);
                        }
                    }
                    HelperRegistry.getRecordRepository().updateRecords(toSave);
                }
                HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                        daoManager.getRecordDao().getTablename(), wrapper.getSqltag(), wrapper.getLastBinlogId(), wrapper.getnNextPage());
                // the records that came in change the month's totals the record tab shows
                EventBusHelper.postEvent(new CurrentMonthIncomeEvent());
            } else {
                if (!TextUtils.isEmpty(wrapper.getnNextPage())) {
                    HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                            daoManager.getRecordDao().getTablename(), wrapper.getSqltag(),
                            wrapper.getLastBinlogId(),
                            wrapper.getnNextPage());
                }
            }
        }
        return true;
    }

    /**
     * Same flow for record types. A failing saveRecordTypes during a full sync falls back to
     * saveRecordTypeList, which is also the incremental writer.
     */
    private boolean syncRecordTypes(List<PullResultWrapper.RecordTypeWrapper> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        for (PullResultWrapper.RecordTypeWrapper wrapper : list) {
            if (wrapper == null) continue;
            List<RecordType> lists = wrapper.lists;
            if (lists != null && lists.size() != 0) {
                LogUtils.logDebug("DataSyncController", "recordType:" + wrapper.lists.size());
                boolean isAll = isFullSync(TAG_RECORD_TYPE);
                LogUtils.logDebug("PullDataController", "isAll:" + isAll);
                if (isAll) {
                    try {
                        HelperRegistry.getRecordTypeRepository().saveRecordTypes(wrapper.lists);
                    } catch (Exception e) {
                        HelperRegistry.getRecordTypeRepository().saveRecordTypeList(wrapper.lists);
                    }
                } else {
                    List<RecordType> toSave = new ArrayList<>();
                    for (RecordType type : wrapper.lists) {
                        RecordType old = HelperRegistry.getRecordTypeRepository().findRecordType(type.user_id, type.uuid);
                        if (old == null || old.mtime < type.mtime) {
                            toSave.add(type);
                        }
                    }
                    HelperRegistry.getRecordTypeRepository().saveRecordTypeList(toSave);
                }
                HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                        daoManager.getRecordTypeDao().getTablename(),
                        wrapper.getSqltag(),
                        wrapper.getLastBinlogId(), wrapper.getnNextPage());
            } else {
                if (!TextUtils.isEmpty(wrapper.getnNextPage())) {
                    HelperRegistry.getLastBinLogController().updateLastBinLog(CurrentUser.getUserId(),
                            daoManager.getRecordTypeDao().getTablename(),
                            wrapper.getSqltag(),
                            wrapper.getLastBinlogId(),
                            wrapper.getnNextPage());
                }
            }
        }
        return true;
    }

    /**
     * Runs the six per-type sync steps in parallel and reports the merged list of unfinished sql
     * tags. zip waits for one emission from all six before combining, so the callback fires only
     * after every table is written. An exception thrown in any step reaches the error consumer and
     * becomes onPullFail with the exception's message.
     */
    private void handlePullResult(PullResultWrapper wrapper, PullCallback callback) {
        // Each observable calls onNext once and never onComplete; zip takes that single value from
        // each source.
        Observable<List<String>> noteObservable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                syncRecords(wrapper.record);
                // The typed list is copied into a BaseWrapper list so collectUnfinishedTags can
                // take any wrapper type. A null field becomes an empty list and contributes no
                // tags.
                List<String> unfinishedTags = collectUnfinishedTags(wrapper.record == null ?
                        new ArrayList<PullResultWrapper.BaseWrapper>() :
                        new ArrayList<PullResultWrapper.BaseWrapper>(wrapper.record));
                e.onNext(unfinishedTags);
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<String>> noteReplyObservable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                syncInteractions(wrapper.interactionReplyRecord);
                List<String> unfinishedTags = collectUnfinishedTags(wrapper.interactionReplyRecord == null ?
                        new ArrayList<PullResultWrapper.BaseWrapper>() :
                        new ArrayList<PullResultWrapper.BaseWrapper>(wrapper.interactionReplyRecord));
                e.onNext(unfinishedTags);
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<String>> noteChatObservable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // The response's replyRecord field carries chat logs, so it is passed to
                // syncChatLogs.
                syncChatLogs(wrapper.replyRecord);
                List<String> unfinishedTags = collectUnfinishedTags(wrapper.replyRecord == null ?
                        new ArrayList<PullResultWrapper.BaseWrapper>() :
                        new ArrayList<PullResultWrapper.BaseWrapper>(wrapper.replyRecord));
                e.onNext(unfinishedTags);
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<String>> accountObservable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                syncAccounts(wrapper.account);
                List<String> unfinishedTags = collectUnfinishedTags(wrapper.account == null ?
                        new ArrayList<PullResultWrapper.BaseWrapper>() :
                        new ArrayList<PullResultWrapper.BaseWrapper>(wrapper.account));
                e.onNext(unfinishedTags);
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<String>> categoryObservable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                syncCategories(wrapper.category);
                List<String> unfinishedTags = collectUnfinishedTags(wrapper.category == null ?
                        new ArrayList<PullResultWrapper.BaseWrapper>() :
                        new ArrayList<PullResultWrapper.BaseWrapper>(wrapper.category));
                e.onNext(unfinishedTags);
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<String>> recordTypeObservable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                syncRecordTypes(wrapper.recordType);
                List<String> unfinishedTags = collectUnfinishedTags(wrapper.recordType == null ?
                        new ArrayList<PullResultWrapper.BaseWrapper>() :
                        new ArrayList<PullResultWrapper.BaseWrapper>(wrapper.recordType));
                e.onNext(unfinishedTags);
            }
        }).subscribeOn(Schedulers.io());

        // Marks the start of local processing. The success consumer logs the elapsed time under
        // the start3 label.
        final long start1 = System.currentTimeMillis();

        // The argument order fixes the order of tags in the merged list: records, interactions,
        // chat logs, accounts, categories, then record types.
        Disposable disposable = Observable.zip(noteObservable, noteReplyObservable, noteChatObservable,
                accountObservable, categoryObservable, recordTypeObservable,
                new Function6<List<String>, List<String>, List<String>, List<String>, List<String>, List<String>, List<String>>() {
            @Override
            public List<String> apply(List<String> recordTags, List<String> interactionTags, List<String> chatLogTags,
                                      List<String> accountTags, List<String> categoryTags, List<String> recordTypeTags) throws Exception {
                List<String> unfinishedTags = new ArrayList<>();
                unfinishedTags.addAll(recordTags);
                unfinishedTags.addAll(interactionTags);
                unfinishedTags.addAll(chatLogTags);
                unfinishedTags.addAll(accountTags);
                unfinishedTags.addAll(categoryTags);
                unfinishedTags.addAll(recordTypeTags);
                return unfinishedTags;
            }
        }).doOnNext(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                // Balances are recomputed once, after all six writes have finished. This step runs
                // in the chain before compose is applied.
                HelperRegistry.getAccountRepository().refreshAccountBalances(CurrentUser.getUserId());
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> pullSqlTags) throws Exception {
                long start2 = System.currentTimeMillis();
                LogUtils.logDebug("DataSyncController_start", "start3:" + (start2 - start1));
                // A null callback is accepted here and on every other path; the result is then
                // dropped.
                if (callback != null) {
                    callback.onPullSuccess(pullSqlTags);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onPullFail(throwable.getMessage());
                }
            }
        });
        // Tracked so release can cancel processing that is still running.
        disposables.add(disposable);
    }

    /**
     * Returns the page position saved for this sql tag and the current user. When no row exists or
     * its next page is empty, a fresh default NextPage is returned instead. The saved value is the
     * string a sync step passed to updateLastBinLog, parsed back into NextPage. The PullParam
     * created here only holds the value and is then discarded.
     */
    private PullParam.NextPage loadNextPage(String sqlTag) {
        PullParam param = new PullParam();
        //读取上次保存的拉取位置记录
        LastBinLog record = HelperRegistry.getLastBinLogController().getLastBinLog(CurrentUser.getUserId(), sqlTag);
        if (null == record || TextUtils.isEmpty(record.getNext_page())) {
            //本地不存在，创建默认第一页
            param.page = new PullParam.NextPage();
        } else {
            param.page = JsonUtils.fromJson(record.getNext_page(), PullParam.NextPage.class);
            LogUtils.logDebug("compareChatLog", "chatLogWrapper3nextPage：" + param.page);
        }
        return param.page;
    }

    /**
     * Assembles one request entry from the tag, the value chosen by buildValue and the resume
     * position from loadNextPage. Both lookups read the LastBinLog row for the current user and
     * this tag.
     */
    private PullParam buildPullParam(String sqlTag) {
        PullParam param = new PullParam();
        param.sqltag = sqlTag;
        param.values = buildValue(sqlTag);
        param.page = loadNextPage(sqlTag);
        return param;
    }

    /**
     * Builds the incremental value: the user id plus the last binlog id saved for this tag. With
     * no saved row, last_binlog_id keeps whatever default SyncValue gives it.
     */
    private PullParam.IValue buildSyncValue(String sqlTag) {
        PullParam.SyncValue syncValue = new PullParam.SyncValue();
        syncValue.userId = String.valueOf(CurrentUser.getUserId());
        //读取上次保存的拉取位置记录
        LastBinLog record = HelperRegistry.getLastBinLogController().getLastBinLog(CurrentUser.getUserId(), sqlTag);
        if (null != record) {
            syncValue.last_binlog_id = record.getLast_binlog_id();
        }
        return syncValue;
    }

    /**
     * Category requests carry only the user id. Every other tag, including unknown ones, gets the
     * binlog-based SyncValue.
     */
    private PullParam.IValue buildValue(String sqlTag) {
        switch (sqlTag) {
            case TAG_CATEGORY:
                PullParam.NormalValue categoryValue = new PullParam.NormalValue();
                categoryValue.userId = String.valueOf(CurrentUser.getUserId());
                return categoryValue;
            default:
                return buildSyncValue(sqlTag);
        }
    }

    /**
     * 本地不存在拉取位置记录时，需要全量拉取
     */
    private boolean isFullSync(String sqlTag) {
        // Any non-empty list of saved rows makes the result false, so only a user with no rows for
        // this key gets a full sync.
        List<LastBinLog> list = HelperRegistry.getLastBinLogController().getLastBinLogList(CurrentUser.getUserId(), sqlTag);
        if (list == null || list.size() == 0) {
            return true;
        }
        for (LastBinLog record : list) {
            if (record != null && record.last_binlog_id > 0) {
                break;
            }
        }
        return false;
    }

    @Override
    public void pull(String sqlTag, PullCallback callback) {
        if (!CurrentUser.isLoggedIn()) {
            if (callback != null) {
                callback.onPullFail("");
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(QnApplication.getInstance())) {
            if (callback != null) {
                callback.onPullFail("");
            }
            return;
        }
        if (TextUtils.isEmpty(sqlTag)) {
            if (callback != null) {
                callback.onPullFail("");
            }
            return;
        }

        //参数为数组格式json串
        final long start2 = System.currentTimeMillis();

        RetrofitManager.getInstance().getAuthApi().syncPullV2(sqlTag)
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<PullResultWrapper>() {
            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.onPullFail(msg);
                }
            }

            @Override
            protected void onSuccess(PullResultWrapper data) {
                if (data == null) {
                    if (callback != null) {
                        callback.onPullFail("返回结果为空");
                    }
                    return;
                }
                final long start3 = System.currentTimeMillis();
                // Logs the network time since pull was called, under the start2 label.
                LogUtils.logDebug("DataSyncController_start", "start2:" + (start3 - start2));
                handlePullResult(data, callback);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The request subscription joins disposables so release can cancel a pull that is
                // still in flight.
                disposables.add(d);
            }
        });
    }

    /**
     * Builds the request JSON inside an observable's subscribe, where buildPullJsonFor reads the
     * saved positions, then calls pull with that JSON. A null tags list or any other exception
     * thrown there reaches the error consumer, which fails the callback with a fixed message.
     */
    public void pullByTags(final List<String> tags, final PullCallback callback) {
        final long start1 = System.currentTimeMillis();

        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String json = buildPullJsonFor(tags);
                LogUtils.logDebug("DataSyncController", "syncData:pull json： " + json);
                e.onNext(json);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                long start2 = System.currentTimeMillis();
                LogUtils.logDebug("DataSyncController_start", "start1:" + (start2 - start1));
                pull(json, callback);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onPullFail("参数解析有误");
                }
            }
        });

        disposables.add(disposable);
    }

    @Override
    public String buildJson(String tag) {
        String json;
        if (TAG_ALL.equals(tag)) {//全量
            json = buildAllPullJson();
        } else {//指定tag
            List<PullParam> list = new ArrayList<>();
            PullParam param = buildPullParam(tag);
            list.add(param);
            json = JsonUtils.toJson(list);
        }
        return json;
    }

    /**
     * Cancels every tracked request and processing chain. Because the composite stays disposed,
     * any later pull on this instance is disposed as soon as its subscription is added.
     */
    public void release() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * 构建全量json
     */
    public String buildAllPullJson() {
        // Requests eight tags in a fixed order. Each entry carries its own saved position, so each
        // tag resumes independently of the others. Only TAG_CATEGORY takes the NormalValue branch.
        List<PullParam> params = new ArrayList<>();
        //note record
        params.add(buildPullParam(TAG_RECORD_PAGE));
        //note reply  note interactionreply
        params.add(buildPullParam(TAG_INTERACTION_RECORD_PAGE));
        params.add(buildPullParam(TAG_INTERACTION_RECORD_PAGE_M));
        //robot_chat robot_note_reply
        params.add(buildPullParam(TAG_REPLY_RECORD_PAGE));
        params.add(buildPullParam(TAG_REPLY_RECORD_PAGE_M));
        params.add(buildPullParam(TAG_RECORD_TYPE_LEGACY));
        params.add(buildPullParam(TAG_ACCOUNT_20190918));
        params.add(buildPullParam(TAG_CATEGORY));

        return JsonUtils.toJson(params);
    }

    /**
     * 收集未拉取完的sql_tag
     */
    public List<String> collectUnfinishedTags(List<PullResultWrapper.BaseWrapper> wrappers) {
        // Returns, in input order, the sql tags of wrappers whose isOver is false; null or empty
        // input gives a new empty list. For example, wrappers tagged record_page (not over) and
        // recordType (over) give [record_page].
        if (wrappers == null || wrappers.size() == 0) {
            return new ArrayList<>();
        }
        List<String> unfinishedTags = new ArrayList<>();
        for (PullResultWrapper.BaseWrapper wrapper : wrappers) {
            if (!wrapper.isOver()) {
                unfinishedTags.add(wrapper.getSqltag());
            }
        }
        return unfinishedTags;
    }

    public String buildPullJsonFor(List<String> tags) {
        // Builds one PullParam per tag in list order, duplicates included, and serializes them as
        // a JSON array.
        List<PullParam> params = new ArrayList<>();
        for (String tag : tags) {
            params.add(buildPullParam(tag));
        }
        return JsonUtils.toJson(params);
    }
}
