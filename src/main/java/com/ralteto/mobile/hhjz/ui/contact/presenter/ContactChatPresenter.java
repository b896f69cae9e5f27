/*
 * Runs the contact chat screen: it turns user actions such as replies, emoticons, quick-answer
 * choices, deletions and red-packet opens into local database writes through repositories taken
 * from HelperRegistry. Most writes follow one chain: a repository observable saves the entity, a
 * doOnNext step records a BinLog entry for it, and the success callback updates the view only
 * while it is attached. Network calls go through RetrofitManager, and most subscriptions are
 * handed to addDisposable so the base presenter holds them. sendMultiRecord pushes pending changes
 * through PushManager, updates sync flags from the outcome, and starts uploading queued
 * RecordImage rows through sendImage. Paging runs from updateStarRelation through
 * loadContactChatLimit, which reports the next page index and whether more items may follow.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.DismissEvent2;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.ChatLogHelper;
import com.ralteto.mobile.hhjz.helper.ChatReportHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.InteractionRepository;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.PowerLeftController;
import com.ralteto.mobile.hhjz.helper.RecordImageRepository;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.helper.UStarRepository;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.DDMail;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactChatLimitWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.SmallNoteBean;
import com.ralteto.mobile.hhjz.ui.contact.bean.StarCosPoint;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactChatContract;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactChatLoader;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper;
import com.ralteto.mobile.hhjz.ui.contact.utils.PowerDialogHelper;
import com.ralteto.mobile.hhjz.ui.common.ChatActionHelper;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.IntimacyBookSkillUtil;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ResultUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Nearly every asynchronous callback checks isViewAttached() before calling getView(), because
 * results can arrive after the screen has gone away; the database writes in doOnNext steps run
 * either way.
 */
public class ContactChatPresenter extends MvpBasePresenter<ContactChatContract.ContactChatView> implements ContactChatContract.IPresenter {

    /**
     * Collaborators are resolved once in the constructor and kept final, so one presenter instance
     * uses the same helper objects for its whole lifetime.
     */
    private final ChatLogHelper chatLogRepo;
    private final AccountRepository accountRepo;
    private final PowerLeftController powerLeftCache;
    private final ChatReportHelper activeReportCache;
    private final BinLogController binLogRepo;
    private final InteractionRepository interactionRepo;
    private final RecordImageRepository recordImageRepo;
    private final RecordRepository recordRepo;
    private final UStarRepository uStarRepo;
    /**
     * Log tag for most messages here; markStarMailRead and updateChatLog log under other tag
     * strings.
     */
    private static final String TAG = "ContactChatPresenter";

    /**
     * Takes no arguments and pulls each collaborator from HelperRegistry, so the presenter can be
     * built anywhere without wiring.
     */
    public ContactChatPresenter() {
        chatLogRepo = HelperRegistry.getChatLogHelper();
        interactionRepo = HelperRegistry.getInteractionRepository();
        recordImageRepo = HelperRegistry.getRecordImageRepository();
        recordRepo = HelperRegistry.getRecordRepository();
        activeReportCache = HelperRegistry.getChatReportHelper();
        accountRepo = HelperRegistry.getAccountRepository();
        binLogRepo = HelperRegistry.getBinLogController();
        powerLeftCache = HelperRegistry.getPowerLeftController();
        uStarRepo = HelperRegistry.getUStarRepository();
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled class; it only marks int
     * parameters or fields whose allowed values are the five constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatLevel {
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
        int LEVEL_4 = 4;
        int LEVEL_5 = 5;
    }

    /**
     * Flattens push results into chat logs: only wrappers whose isRecordMulti() is true and whose
     * response passes ResultUtils.isNotNull contribute, and they are added in list order. A null
     * input returns null, while a non-null input with nothing usable returns an empty list. For
     * example, [record-multi with 2 logs, other wrapper with 3, record-multi with a null response]
     * yields the 2 logs.
     */
    @Override
    public List<ChatLog> convertPushResults(List<PushResultWrapper> results) {
        if (results == null) {
            return null;
        }
        List<ChatLog> chatLogs = new ArrayList<>();
        for (PushResultWrapper result : results) {
            if (result.isRecordMulti()) {
                if (ResultUtils.isNotNull(result.response)) {
                    chatLogs.addAll(result.response);
                }
            }
        }
        return chatLogs;
    }

    /**
     * Builds a reply interaction for a star, saves it, records its binlog, and queues the image
     * for upload. star_id becomes target_id and target_id becomes reply_content_id. remarkName
     * must be non-null because its autokid is read right away. Two copies exist: the stored clone
     * points at the remote image URL, while the original keeps the local path for display.
     */
    @Override
    public void sendStarMessage(long star_id, long target_id, int target_type, String comments, String image, UStar remarkName) {
        // 1.构造interaction实体
        String uuid = FileNameUtil.generateUuid();
        // The sender is the logged-in user, unlike sendQnReply, which takes the user id from the
        // chat log being answered.
        int userId = CurrentUser.getUserId();
        String autokid = remarkName.getAutokid();

        final Interaction interaction = new Interaction();
        interaction.setShow_page(2);
        interaction.uuid = uuid;
        interaction.user_id = userId;
        interaction.setUser_star_autokid(autokid);
        interaction.type = Interaction.TYPE_REPLY_RECORD;
        interaction.setTarget_type(target_type);
        interaction.is_synced = 0;
        interaction.target_id = star_id;
        interaction.reply_content_id = target_id;
        interaction.content_type = Interaction.CONTENT_TYPE_INTERACT;
        RecordText remark = new RecordText();
        remark.text = comments;
        remark.image = image;
        // Decoding only reads the image size; if the file cannot be decoded, img_width and
        // img_height stay unset and the text is still sent.
        Bitmap bitmap = BitmapFactory.decodeFile(image);
        if (null != bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            remark.img_width = String.valueOf(w);
            remark.img_height = String.valueOf(h);
        }
        // Content is the RecordText serialized to JSON, so the clone below must parse, edit and
        // re-serialize it to change only the image field.
        interaction.content = JsonUtils.toJson(remark);
        long current = System.currentTimeMillis();
        interaction.create_time = current;
        // create_time stays in milliseconds while mtime and ctime are stored in seconds, all
        // derived from the same instant.
        interaction.mtime = DateUtils2.millisToSeconds(current);
        interaction.ctime = DateUtils2.millisToSeconds(current);

        // The key is generated once and shared by the stored URL and the RecordImage row written
        // later, so the uploaded file ends up where the saved content points.
        String remoteKey = FileNameUtil.generateImageFileName(image);

        // the saved copy points at the remote image, the local copy keeps the file path
        Interaction clone = interaction.clone();
        if (!TextUtils.isEmpty(image)) {
            RecordText recordText = JsonUtils.fromJson(clone.content, RecordText.class);
            // The remote URL is the configured domain plus Constants.RECORD_DIR plus the generated
            // key, the same object path sendImage uploads to.
            recordText.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + remoteKey;
            clone.content = JsonUtils.toJson(recordText);
        }
        // Only the clone is persisted; doOnNext then writes the insert binlog and, when an image
        // was given, a RecordImage row keyed by the interaction uuid that loadRecordImages later
        // picks up.
        interactionRepo.saveInteraction(clone)
                .doOnNext(new Consumer<Interaction>() {
                    @Override
                    public void accept(Interaction interaction) throws Exception {
                        insertInteractionWithImage(image, remoteKey, interaction);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Interaction>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showErrorToast(message);
                        LogUtils.logDebug(TAG, "addChatLogReply onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Interaction saved) {
                        if (isViewAttached()) {
                            // The view gets the original interaction, not the saved one, so the
                            // new bubble shows the local file before the upload finishes.
                            getView().showInteraction(interaction);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * The count from countUnreadMessages is computed off the caller's chain and then dropped by
     * the empty subscribe(); nothing here passes it to the view.
     */
    @Override
    public void refreshChat() {
        Observable.fromCallable(chatLogRepo::countUnreadMessages)
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    /**
     * Soft-deletes one chat item by stamping deletion and modification times, then routes it to
     * the matching delete path. Any item that is neither a ChatLog nor a Record is cast to
     * Interaction, so another MultiItem type would throw ClassCastException here.
     */
    @Override
    public void handleMultiItem(MultiItem item) {
        if (item instanceof ChatLog) {
            final ChatLog chatLog = (ChatLog) item;
            // The chained assignment gives mtime and dtime the same seconds value.
            chatLog.mtime = chatLog.dtime = DateUtils2.getCurrentSeconds();
            deleteChatLogAndSync(chatLog);
        } else if (item instanceof Record) {
            final Record record = (Record) item;
            record.mtime = record.dtime = DateUtils2.getCurrentSeconds();
            deleteRecord(record);
        } else {
            final Interaction interaction = (Interaction) item;
            // Taking the millisecond time once makes dtime and mtime identical after conversion to
            // seconds.
            long millis = System.currentTimeMillis();
            interaction.dtime = DateUtils2.millisToSeconds(millis);
            interaction.mtime = DateUtils2.millisToSeconds(millis);
            deleteInteraction(interaction);
        }
    }

    /**
     * Marks every chat log of the contact as read. The list is read on the calling thread; each
     * entry then gets mtime and read_at stamped on the io scheduler before the whole batch goes to
     * saveChatLogs.
     */
    @Override
    public void queryUserInfo(String autokid) {
        List<ChatLog> chatLogs = chatLogRepo.getChatLogsByAutokid(autokid);
        // The guard is needed because buffer() rejects a count of zero; with 5 logs, buffer(5)
        // emits exactly one list of all 5.
        if (chatLogs != null && chatLogs.size() != 0) {
            Observable.fromIterable(chatLogs).subscribeOn(Schedulers.io())
                    .map(new Function<ChatLog, ChatLog>() {
                        @Override
                        public ChatLog apply(ChatLog chatLog) throws Exception {
                            chatLog.setMtime(DateUtils2.getCurrentSeconds());
                            // read_at is whole seconds: 1700000000123 ms divided by 1000 becomes
                            // 1700000000.
                            chatLog.setRead_at(System.currentTimeMillis() / 1000);
                            return chatLog;
                        }
                    }).buffer(chatLogs.size())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<List<ChatLog>>() {
                        @Override
                        protected void onSuccess(List<ChatLog> chatLogs) {
                            saveChatLogs(chatLogs);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String message) {
                        }
                    });
        }
    }

    /**
     * Writes the chat log without a binlog entry and shows it through showChatMessage only when
     * the repository reports true. editChatLog calls this on its blacklist path.
     */
    private void deleteChatLog(final ChatLog chatLog) {
        chatLogRepo.updateChatLogAsync(chatLog)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug(TAG, "deleteChatLog onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached() && aBoolean) {
                            getView().showChatMessage(chatLog);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Saves a soft-deleted chat log and records it for sync. When no user is logged in, the view
     * is updated and nothing is written, so logged-out deletions exist only on screen.
     */
    private void deleteChatLogAndSync(final ChatLog chatLog) {
        if (!CurrentUser.isLoggedIn()) {
            if (isViewAttached()) {
                getView().showChatAppended(chatLog);
            }
            return;
        }
        chatLogRepo.updateChatLogAsync(chatLog)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // updateChatLogRecord ignores the update flag and writes the binlog
                        // whenever the chat log has a uuid, so a false result still produces a
                        // binlog.
                        updateChatLogRecord(chatLog, aBoolean);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug(TAG, "deleteChatLog onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached() && aBoolean) {
                            getView().showChatAppended(chatLog);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * The interaction already carries its dtime, so saving it is the soft delete; doOnNext then
     * records the change as an "update" binlog so the deletion is synced like any edit.
     */
    private void deleteInteraction(final Interaction interaction) {
        interactionRepo.saveInteraction(interaction)
                .doOnNext(new Consumer<Interaction>() {
                    @Override
                    public void accept(Interaction saved) throws Exception {
                        updateInteraction(saved);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Interaction>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug(TAG, "deleteInteraction onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Interaction interaction) {
                        if (isViewAttached()) {
                            // The view receives the instance the repository emitted, not the
                            // argument, in case the save returned a different object.
                            getView().showInteractionDeleted(interaction);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Reports once per day per contact that the chat was opened. It is skipped when logged out or
     * when activeReportCache already holds today's report for the autokid.
     */
    @Override
    public void loadStarDetail(UStar starDetail) {
        if (!CurrentUser.isLoggedIn()) {
            return;
        }
        String autokid = starDetail.getAutokid();
        if (activeReportCache.isReportedToday(autokid)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(1);
        map.put("autokid", autokid);
        // The map holds the single autokid parameter expected by this endpoint, hence the initial
        // capacity of 1.
        RetrofitManager.getInstance().getAuthApi().collectEmoticonStar(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        LogUtils.logInfo(TAG, "report contact chat active success.");
                        // The report is cached only on success, so a failed call is tried again
                        // the next time this method runs.
                        activeReportCache.recordReport(autokid);
                    }

                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logInfo(TAG, "report contact chat active failed.");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This subscription is not passed to addDisposable, unlike most others in
                        // this class.
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Fetches the contact's aside note and inserts its first entry as a chat log, then shows it
     * with showChatRemoved.
     */
    private void loadAsideChatLog(final int targetId, final String autokid) {
        // Only the first page (index 0) asks for the aside note, so loading later pages does not
        // insert it again.
        if (targetId != 0) return;

        RetrofitManager.getInstance().getAuthApi().getSmallNote(autokid)
                .map(new Function<HttpResult<SmallNoteBean>, ChatLog>() {
                    @Override
                    public ChatLog apply(HttpResult<SmallNoteBean> httpResult) throws Exception {
                        if (!httpResult.success) return null;
                        if (httpResult == null) return null;
                        if (httpResult.data == null || httpResult.data.aside == null
                                || httpResult.data.aside.size() <= 0) {
                            return null;
                        }
                        // Only the first aside entry is used; any further entries in the response
                        // are ignored.
                        return httpResult.data.aside.get(0);
                    }
                })
                .doOnNext(new Consumer<ChatLog>() {
                    @Override
                    public void accept(ChatLog chatLog) throws Exception {
                        if (chatLog != null) {
                            // The insert happens in doOnNext, so the row is stored before the view
                            // is told, on the same thread as the network result.
                            HelperRegistry.getChatLogHelper().insertChatLog(chatLog);
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<ChatLog>() {
                    @Override
                    protected void onSuccess(ChatLog chatLog) {
                        if (isViewAttached() && chatLog != null) {
                            getView().showChatRemoved(chatLog);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    /**
     * Called after saveChatLogs stores new binlogs; it empties the cached state held by
     * ContactUnReadMessageHelper.
     */
    private void resetContactCache() {
        ContactUnReadMessageHelper.INSTANCE.clear();
    }

    /**
     * Saves a soft-deleted record, and only when that save reports true does it chain the binlog
     * work for the record, its account and its linked chat logs. The view hears of the record only
     * on a true result, and a failure is shown as a toast.
     */
    private void deleteRecord(final Record record) {
        recordRepo.observeSaveRecord(record)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        return updateRecordAndBinLogs(record, aBoolean);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(message);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached() && aBoolean) {
                            getView().showRecord(record);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * The lookup result goes straight to the view; the callback returns null because its type
     * expects a return value.
     */
    @Override
    public void searchMessages(String name) {
        IntimacyBookSkillUtil.INSTANCE.getBookSillOfStar(name, sqBookInfo -> {
            if (isViewAttached()) {
                getView().showBookInfo(sqBookInfo);
            }
            return null;
        });
    }

    /**
     * Fetches the current intimacy for a star. oldValue is captured before the request so the view
     * can show the change, and the local UStar is rewritten only when the value moved. For
     * example, with an old value of 40 and a server value of 55, the star is saved with 55 and the
     * view gets showProgress(40, 55).
     */
    @Override
    public void followStar(final UStar tmp) {
        final int oldValue = tmp.getIntimacy();
        RetrofitManager.getInstance().getAuthApi().getIntimacy(tmp.getAutokid())
                .doOnNext(new Consumer<HttpResult<IntimacyWrapper>>() {
                    @Override
                    public void accept(HttpResult<IntimacyWrapper> intimacyWrapperHttpResult) throws Exception {
                        applyIntimacyResult(oldValue, tmp, intimacyWrapperHttpResult);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<IntimacyWrapper>() {
                    @Override
                    protected void onSuccess(IntimacyWrapper wrapper) {
                        if (isViewAttached() && wrapper != null) {
                            getView().showProgress(oldValue, wrapper.getIntimacy_value());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Sends a chat action through a fresh ChatActionHelper. The extra list counts completed steps:
     * each callback appends true, and the last argument to showMessageUpdate is true once the list
     * holds at least two entries. A list passed in with one entry gives true on the first
     * callback; an empty list gives false first; a null list always gives false. Success and
     * failure are handled the same way.
     */
    @Override
    public void updateBubbleState(String type, final ChatLog chatLog, ChatLog originChatLog, ImageView root, final List<Boolean> extra) {
        ChatActionHelper chatLogHelper = new ChatActionHelper();
        chatLogHelper.sendChatAction(type, chatLog, originChatLog, root, new ChatActionHelper.ChatActionListener() {
            @Override
            public void onSuccess(String type, ChatLog chatLog, ChatLog parent) {
                if (extra != null) {
                    extra.add(true);
                }
                if (isViewAttached()) {
                    getView().showMessageUpdate(type, chatLog, parent, extra != null && extra.size() >= 2);
                }
            }

            @Override
            public void onFailure(String type, ChatLog chatLog, ChatLog parent) {
                if (extra != null) {
                    extra.add(true);
                }
                if (isViewAttached()) {
                    getView().showMessageUpdate(type, chatLog, parent, extra != null && extra.size() >= 2);
                }
            }
        });
        // The helper's disposables are collected after the action starts, so they are held for as
        // long as the presenter holds its own.
        addAllDisposables(chatLogHelper.getDisposables());
    }

    /**
     * Answers a quick-answer prompt. The interaction is built inside Observable.create, so the
     * work happens only at subscription time; it is then saved, given an insert binlog and shown.
     */
    public void sendQnReply(final ChatLog chatLog, QnReply.SubReply reply) {
        Observable.create(new ObservableOnSubscribe<Interaction>() {
            @Override
            public void subscribe(ObservableEmitter<Interaction> emitter) throws Exception {
                // 1.构造interaction实体
                String uuid = FileNameUtil.generateUuid();
                // The author and contact come from the chat log being answered, not from
                // CurrentUser.
                int userId = chatLog.getUser_id();
                // toString() is called on the chat log's autokid, so a chat log without one fails
                // here and the error reaches onFailure as a toast.
                String autokid = chatLog.getUser_star_autokid().toString();

                final Interaction interaction = new Interaction();

                interaction.uuid = uuid;
                interaction.user_id = userId;
                interaction.setShow_page(2);
                interaction.setUser_star_autokid(autokid);
                interaction.type = Interaction.TYPE_REPLY_QN;
                interaction.setTarget_type(chatLog.getTarget_type());
                // next_choose_id carries the chosen branch from the reply, and target_id points at
                // the chat message through its chat_uuid.
                interaction.setNext_choose_id(reply.next_choose_id);
                interaction.is_synced = 0;
                interaction.target_id = chatLog.getChat_uuid();
                interaction.reply_content_id = chatLog.getReply_content_id();
                interaction.content_type = Interaction.CONTENT_TYPE_INTERACT;
                RecordText remark = new RecordText();
                remark.text = reply.text;
                interaction.content = JsonUtils.toJson(remark);
                long current = System.currentTimeMillis();
                interaction.create_time = current;
                interaction.mtime = DateUtils2.millisToSeconds(current);
                interaction.ctime = DateUtils2.millisToSeconds(current);

                emitter.onNext(interaction);
            }
        })
                .flatMap(new Function<Interaction, ObservableSource<Interaction>>() {
                    @Override
                    public ObservableSource<Interaction> apply(Interaction interaction) throws Exception {
                        return saveInteraction(interaction);
                    }
                })
                .doOnNext(new Consumer<Interaction>() {
                    @Override
                    public void accept(Interaction interaction) throws Exception {
                        insertInteractionLog(interaction);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Interaction>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showErrorToast(message);
                    }

                    @Override
                    protected void onSuccess(Interaction interaction) {
                        if (isViewAttached()) {
                            getView().showInteraction(interaction);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fire-and-forget: the server response is neither checked nor passed to the view.
     */
    @Override
    public void loadChatHistory(String autokid) {
        RetrofitManager.getInstance().getAuthApi().readChatHistory(autokid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    /**
     * Loads one page of the contact's chat on the io scheduler and shows it, replacing the list
     * when reset is true. After a successful load it asks loadAsideChatLog for the aside note,
     * which only acts when target_id is 0. On failure the loading indicator is dismissed.
     */
    @Override
    public void updateStarRelation(final UStar remarkName, final int target_id, final int pageSize, final boolean reset) {
        Observable<ContactChatLimitWrapper> chat = Observable.create(new ObservableOnSubscribe<ContactChatLimitWrapper>() {
            @Override
            public void subscribe(ObservableEmitter<ContactChatLimitWrapper> emitter) throws Exception {
                loadContactChatLimit(remarkName, target_id, pageSize, emitter);
            }
        });
        chat.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ContactChatLimitWrapper>() {
                    @Override
                    protected void onSuccess(ContactChatLimitWrapper multiItems) {
                        if (isViewAttached()) {
                            getView().showChatLimit(reset, multiItems);
                        }
                        loadAsideChatLog(target_id, remarkName.getAutokid());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }
                });
    }

    /**
     * Counts the contact's chat logs plus interactions first, so an empty conversation skips the
     * page query. With nothing stored it emits an empty wrapper that keeps the same page index and
     * reports no more items. Otherwise the next index is target_id + 1, and more items are assumed
     * when the page came back full: with pageSize 20, 20 items gives true and 13 gives false.
     */
    private void loadContactChatLimit(UStar remarkName, int target_id, int pageSize, ObservableEmitter<ContactChatLimitWrapper> emitter) throws Exception{
        long start = System.currentTimeMillis();
        String autokid = remarkName.getAutokid();
        long totalSize = 0;
        totalSize += chatLogRepo.countChatLogsByAutokid(autokid);
        totalSize += interactionRepo.countByContact(autokid);
        ContactChatLimitWrapper limitWrapper;
        if (totalSize <= 0) {
            limitWrapper = new ContactChatLimitWrapper(new ArrayList<>(), target_id, false);
        } else {
            List<MultiItem> multiItems = ContactChatLoader.Companion.loadMultiItems(remarkName, target_id, pageSize);
            limitWrapper = new ContactChatLimitWrapper(multiItems, target_id + 1, multiItems.size() >= pageSize);
        }
        // The load time is logged at warn level so slow page loads show up in the log.
        long use = System.currentTimeMillis() - start;
        LogUtils.logWarn(TAG, "time: " + use);
        emitter.onNext(limitWrapper);
    }

    /**
     * Fetches the power left for name, caching a successful remote value before the view shows it
     * next to the text say. On failure the view gets the cached value instead, which may be
     * whatever was last saved or nothing.
     */
    @Override
    public void sendTextWithExtra(final String name, final String say) {
        RetrofitManager.getInstance().getAuthApi().getPowerLeftV2(name)
                .doOnNext(new Consumer<HttpResult<PowerLeft>>() {
                    @Override
                    public void accept(HttpResult<PowerLeft> powerLeftHttpResult) throws Exception {
                        applyPowerLeftOnLoad(powerLeftHttpResult);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<PowerLeft>() {
                    @Override
                    protected void onSuccess(PowerLeft powerLeft) {
                        if (isViewAttached()) {
                            getView().showPowerUsed(powerLeft, say);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        PowerLeft powerLeft = powerLeftCache.getPowerLeft(name);
                        if (isViewAttached()) {
                            getView().showPowerUsed(powerLeft, say);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Same fetch as sendTextWithExtra, but it only refreshes the power display; a failed request
     * falls back to powerLeftCache.
     */
    @Override
    public void refreshPowerLeft(final String name) {
        RetrofitManager.getInstance().getAuthApi().getPowerLeftV2(name)
                .doOnNext(new Consumer<HttpResult<PowerLeft>>() {
                    @Override
                    public void accept(HttpResult<PowerLeft> powerLeftHttpResult) throws Exception {
                        applyPowerLeftOnUpdate(powerLeftHttpResult);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<PowerLeft>() {
                    @Override
                    protected void onFailure(String message) {
                        PowerLeft powerLeft = powerLeftCache.getPowerLeft(name);
                        if (isViewAttached()) {
                            getView().showPowerLeft(powerLeft);
                        }
                    }

                    @Override
                    protected void onSuccess(PowerLeft powerLeft) {
                        if (isViewAttached()) {
                            getView().showPowerLeft(powerLeft);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Sends an emoticon reply. The interaction is built and saved in flatMap, which also stores a
     * RecordImage row when filePath is set; doOnNext then writes the insert binlog. On success the
     * view gets a copy pointing at the local file, and one unit of apiPowerLeft is used.
     */
    @Override
    public void sendEmoticon(final Emoticons emoticons, final String say, final String filePath, final UStar remarkName, final PowerLeft apiPowerLeft) {
        Observable.just(emoticons)
                .flatMap(new Function<Emoticons, ObservableSource<Interaction>>() {
                    @Override
                    public ObservableSource<Interaction> apply(Emoticons emoticons) throws Exception {
                        return buildEmoticonInteraction(say, filePath, remarkName, emoticons);
                    }
                })
                .doOnNext(new Consumer<Interaction>() {
                    @Override
                    public void accept(Interaction interaction) throws Exception {
                        insertEmoticonInteraction(interaction);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Interaction>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showErrorToast(message);
                    }

                    @Override
                    protected void onSuccess(Interaction interaction) {
                        if (isViewAttached()) {
                            // Cloning keeps the emitted interaction pointing at the remote URL
                            // while the on-screen copy shows the local file at filePath.
                            Interaction localCopy = interaction.clone();
                            RecordText recordText = JsonUtils.fromJson(localCopy.getContent(), RecordText.class);
                            recordText.image = filePath;
                            localCopy.content = JsonUtils.toJson(recordText);
                            getView().showInteractionUpdate(localCopy);
                            // Power is used only when the view is attached, so a send that
                            // finishes after the screen is gone does not use any.
                            usePowerItem(apiPowerLeft, 1);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Collects unlock items that should pop up. Only wrappers with intimacy_info that belong to
     * the interaction table contribute, then items whose needPopup() is false are removed. The
     * result is never null: a null input gives an empty list.
     */
    @Override
    public List<UnlockIntimacyProject> convertUnlockProjects(List<PushResultWrapper> responseCombineData) {
        List<UnlockIntimacyProject> projects = new ArrayList<>();
        if (responseCombineData == null) {
            return projects;
        }
        for (PushResultWrapper data : responseCombineData) {
            if (data.intimacy_info == null || !data.isInteractionTable()) continue;
            List<UnlockIntimacyProject> unlock_items = data.intimacy_info.getUnlock_items();
            if (unlock_items == null || unlock_items.isEmpty()) continue;
            projects.addAll(unlock_items);
        }
        // The explicit Iterator allows removal while walking the list without a
        // ConcurrentModificationException.
        Iterator<UnlockIntimacyProject> iterator = projects.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().needPopup()) {
                iterator.remove();
            }
        }
        return projects;
    }

    /**
     * Fetches the star's cosmetic points and hands getShowPoint() to setRefreshing; failures are
     * ignored.
     */
    @Override
    public void recallMessage(String name) {
        RetrofitManager.getInstance().getCommonApi().getStarCosPoint(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<StarCosPoint>() {
                    @Override
                    protected void onSuccess(StarCosPoint starCosPoint) {
                        if (isViewAttached()) {
                            getView().setRefreshing(starCosPoint.getShowPoint());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Applies consumePower to power_left with sum and then shows the same object, so the view sees
     * the state after consumePower has acted.
     */
    @Override
    public void usePowerItem(PowerLeft power_left, int sum) {
        PowerDialogHelper.consumePower(power_left, sum);
        if (isViewAttached()) {
            getView().showPowerInfo(power_left);
        }
    }

    /**
     * Marks a red-packet chat log as opened by rewriting its JSON value and updating the row;
     * unlike updateChatLog, no binlog is written here. Both outcomes are only logged.
     */
    @Override
    public void openRedPacket(ChatLog chatLog, RedPacketOpen data) {
        Observable.just(chatLog)
                .flatMap(new Function<ChatLog, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ChatLog chatLog) throws Exception {
                        return updateRedPacketLog(data, chatLog);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logError(TAG, "updateRedPacket onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        LogUtils.logError(TAG, "updateRedPacket onSuccess:");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Pushes all pending changes and reports the outcome to the view; scene may be null, as when
     * saveChatLogs and updateChatLog call it with type 3. Success updates sync flags per result,
     * and failure updates the flag for scene's UUID. loadRecordImages starts right after the push
     * is requested, without waiting for its result.
     */
    @Override
    public void sendMultiRecord(final RecordMulti scene, final int type) {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushSuccess(List<PushResultWrapper> responseCombineData) {
                if (isViewAttached()) {
                    getView().showMultiRecordResult(scene, type, responseCombineData);
                }
                syncPushResults(responseCombineData);
            }

            @Override
            public void onPushFail(String errorMessage) {
                if (isViewAttached()) {
                    getView().showRecordSend(scene, type, errorMessage);
                }
                syncRecordMulti(scene);

            }
        });
        loadRecordImages();
    }

    /**
     * Emits each queued image of the current user one by one and sends it through sendImage, which
     * uploads it or removes rows whose file is gone.
     */
    private void loadRecordImages() {
        recordImageRepo.observeImages(CurrentUser.getUserId())
                .flatMap(new Function<List<RecordImage>, ObservableSource<? extends RecordImage>>() {
                    @Override
                    public ObservableSource<? extends RecordImage> apply(List<RecordImage> list) throws Exception {
                        return Observable.fromIterable(list);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<RecordImage>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logError(TAG, "onFailure error:" + message);
                    }

                    @Override
                    protected void onSuccess(RecordImage image) {
                        sendImage(image);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * On push failure, writes sync flag 1 for the interaction whose uuid is the scene's UUID; a
     * scene that fails ResultUtils.isNotNull, such as the null passed by internal callers, is
     * skipped.
     */
    private void syncRecordMulti(RecordMulti multi) {
        if (ResultUtils.isNotNull(multi)) {
            String uuid = multi.getUUID();
            interactionRepo.updateSyncedAsync(CurrentUser.getUserId(), uuid, 1)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver<Boolean>() {
                        @Override
                        protected void onFailure(String message) {

                        }

                        @Override
                        protected void onSuccess(Boolean aBoolean) {

                        }
                    });
        }
    }

    /**
     * Writes a sync flag for each record-multi result, matching the interaction by the result's
     * cid; other wrappers are ignored and a null list does nothing.
     */
    private void syncPushResults(List<PushResultWrapper> results) {
        if (results == null) {
            return;
        }
        for (PushResultWrapper result : results) {
            if (result.isRecordMulti()) {
                int is_sync = !result.isSuccess() ? 1 : 0;
                interactionRepo.updateSyncedAsync(CurrentUser.getUserId(), result.cid, is_sync)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ResultObserver<Boolean>() {
                            @Override
                            protected void onFailure(String message) {

                            }

                            @Override
                            protected void onSuccess(Boolean aBoolean) {

                            }
                        });
            }
        }
    }

    /**
     * Removes the server-down notices of the chat page.
     */
    public void clearSystemDownLogs() {
        // Both callbacks are empty, so the deletion result is not reported anywhere.
        chatLogRepo.deleteSystemDowntimeType2Logs()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean result) {
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    /**
     * Tells the server the star's intimacy book has been looked at, so its dot stays off.
     */
    public void clearBookTips(String autokid) {
        // The subscription is not tracked with addDisposable, and neither outcome reaches the
        // view.
        RetrofitManager.getInstance().getAuthApi().bookMyRole(autokid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    /**
     * Deletes the vote-tip chat log tied to the message; the result is not observed.
     */
    @Override
    public void resendMessage(ChatLog chatLog) {
        chatLogRepo.deleteVoteTipChatLog(chatLog)
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    /**
     * Reports the chat log to the server by batch id and uuid. The local handling is the same
     * whether the call succeeds or fails, so the edit takes effect on screen either way. For a
     * "blacklist" action the log is flagged and saved through deleteChatLog, the view is told
     * about the action, and the log is updated once more.
     */
    @Override
    public void editChatLog(final ChatLog chatLog, final EditChatLogParam param) {
        RetrofitManager.getInstance().getAuthApi().markHate(chatLog.getBatch_id(), chatLog.getUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        if ("blacklist".equals(param.action)) {
                            chatLog.setBlacklist(1);
                            deleteChatLog(chatLog);
                        }
                        if (isViewAttached()) {
                            getView().showQuotedMessage(param.action, chatLog);
                        }
                        // This update goes through HelperRegistry and repeats the write already
                        // done by deleteChatLog in the blacklist case, so the row is written twice
                        // there.
                        HelperRegistry.getChatLogHelper().updateChatLogAsync(chatLog)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new ResultObserver<Boolean>() {
                                    @Override
                                    protected void onFailure(String message) {

                                    }

                                    @Override
                                    protected void onSuccess(Boolean aBoolean) {

                                    }
                                });
                    }

                    @Override
                    protected void onFailure(String message) {
                        if ("blacklist".equals(param.action)) {
                            chatLog.setBlacklist(1);
                            deleteChatLog(chatLog);
                        }
                        if (isViewAttached()) {
                            getView().showQuotedMessage(param.action, chatLog);
                        }
                        HelperRegistry.getChatLogHelper().updateChatLogAsync(chatLog)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new ResultObserver<Boolean>() {
                                    @Override
                                    protected void onFailure(String message) {

                                    }

                                    @Override
                                    protected void onSuccess(Boolean aBoolean) {

                                    }
                                });
                        // The failure message is logged only after the local changes, which do not
                        // depend on the server result.
                        LogUtils.logDebug(TAG, "error:" + message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Uploads one queued record image. Guards run in this order: no network (the row is kept),
     * null image, empty path and missing file; the last two delete the row because it can never be
     * uploaded. The object path is Constants.RECORD_DIR plus imageKey, the same path built into
     * the stored URL. A failed upload only logs, so the row stays queued for the next
     * sendMultiRecord.
     */
    @Override
    public void sendImage(final RecordImage image) {

        if (!NetworkUtils.isNetworkAvailable(QnApplication.getInstance())) {
            LogUtils.logError(TAG, "uploadRecordImage 没有网络");
            return;
        }
        if (image == null) {
            return;
        }
        if (TextUtils.isEmpty(image.imagePath)) {
            recordRepo.observeDeleteRecordImage(image)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe();
            return;
        }
        if (!new File(image.imagePath).exists()) {
            recordRepo.observeDeleteRecordImage(image)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe();
            return;
        }

        QiniuUploader.getInstance().uploadFile(image.imagePath, Constants.RECORD_DIR + image.imageKey, new QiniuUploader.ResultCallback() {
            @Override
            public void succeed(final String imageKey) {

                LogUtils.logDebug(TAG, "uploadRecordImage success:" + imageKey);
                if (isViewAttached()) {
                    // The image takes the key returned by the uploader only while the view is
                    // attached, just before it is shown.
                    image.imageKey = imageKey;
                    getView().showImageRecord(image);
                }

                // record_id holds the uuid of the interaction that owns the image, so this points
                // that interaction's remark at the uploaded key.
                interactionRepo.updateRemarkImage(image.record_id, imageKey)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe();

                // The queue row is removed only after a successful upload, so each image is sent
                // until it succeeds or its file disappears.
                recordRepo.observeDeleteRecordImage(image)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe();
            }

            @Override
            public void fail(String error) {
                LogUtils.logDebug(TAG, "uploadRecordImage fail");
            }
        });

    }

    /**
     * Marks star mails as read on the server, then deletes them locally and posts DismissEvent2 so
     * other screens can drop them. An empty or null list returns before any request.
     */
    public void markStarMailRead(String name, final List<String> autokids) {
        if (autokids == null || autokids.size() == 0) {
            return;
        }

        // Joins the ids with commas and then drops the trailing one: ["a", "b"] becomes "a,b".
        StringBuilder ids = new StringBuilder();
        for (String autokid : autokids) {
            ids.append(autokid).append(",");
        }
        ids.deleteCharAt(ids.length() - 1);

        RetrofitManager.getInstance().getAuthApi().readStarMails(ids.toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        HelperRegistry.getDDMailRepository().deleteDDMails(autokids);
                        EventBusHelper.postEvent(new DismissEvent2());
                        LogUtils.logDebug("ContactListPresenter", "readStarMail onSuccess");
                    }

                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug("ContactListPresenter", "readStarMail error:" + message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Reads the mails stored under autokid through the DDMail repository and shows them; the read
     * runs inside the Observable, so it happens when the chain is subscribed.
     */
    public void getContactsByAutokid(final String autokid) {
        Observable.create(new ObservableOnSubscribe<List<DDMail>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DDMail>> emitter) {
                List<DDMail> ddMails = HelperRegistry.getDDMailRepository().getDDMailsByKey(autokid);
                emitter.onNext(ddMails);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<DDMail>>() {
                    @Override
                    protected void onSuccess(List<DDMail> ddMails) {
                        if (isViewAttached()) {
                            getView().showMailList(ddMails);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Passes the emoticon access status to the view; failures are silent, and the subscription is
     * not tracked.
     */
    public void loadEmoticonAccess(String id) {
        RetrofitManager.getInstance().getCommonApi().getEmoticonAccess(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<EmoticonAccessResult>() {
                    @Override
                    protected void onSuccess(EmoticonAccessResult result) {
                        if (isViewAttached()) {
                            getView().showEmoticonAccess(result.getStatus());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Checks the network first and toasts instead of calling the server when offline. Server
     * errors are shown as toasts, and the returned status controls whether loading more is
     * enabled.
     */
    public void checkEmoticonAccess(String id) {
        if (!NetworkUtils.isConnected()) {
            if (isViewAttached()) {
                getView().showToast("无网络");
            }
            return;
        }
        RetrofitManager.getInstance().getCommonApi().getEmoticonAccess(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<EmoticonAccessResult>() {
                    @Override
                    protected void onFailure(String message) {
                        if (isViewAttached()) {
                            getView().showToast(message);
                        }
                    }

                    @Override
                    protected void onSuccess(EmoticonAccessResult result) {
                        if (isViewAttached()) {
                            getView().setLoadMoreEnabled(result.getStatus());
                        }
                    }
                });
    }

    /**
     * Updates the chat log, records an "update" binlog whatever the update returned, and on
     * success pushes pending changes with sendMultiRecord(null, 3). Both outcomes are logged at
     * error level under another tag.
     */
    public void updateChatLog(final ChatLog chatLog) {
        chatLogRepo.updateChatLogAsync(chatLog)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        binLogRepo.recordChatLogChange(chatLog, "update");
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logError("RecordsPresenter", "updateRedPacket onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        sendMultiRecord(null, 3);
                        LogUtils.logError("RecordsPresenter", "updateRedPacket onSuccess:");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Inserts the chat logs, then creates one "update" binlog per chat log and gathers them with
     * toList. An empty result stops there; otherwise the binlogs are saved, the unread cache is
     * cleared and a push starts. For 3 chat logs that means 3 binlogs and one push. The
     * subscription is not tracked with addDisposable.
     */
    @Override
    public void saveChatLogs(final List<ChatLog> chatLogs) {
        chatLogRepo.insertChatLogsAsync(chatLogs)
                .flatMap(new Function<Boolean, ObservableSource<ChatLog>>() {
                    @Override
                    public ObservableSource<ChatLog> apply(Boolean aBoolean) throws Exception {
                        return Observable.fromIterable(chatLogs);
                    }
                })
                .map(new Function<ChatLog, BinLog>() {
                    @Override
                    public BinLog apply(ChatLog chatLog) throws Exception {
                        return toBinLog(chatLog);
                    }
                })
                .toList()
                .toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<BinLog>>() {
                    @Override
                    protected void onSuccess(List<BinLog> binLogs) {
                        if (binLogs.size() <= 0) {
                            return;
                        }
                        binLogRepo.saveBinLogs(binLogs);
                        resetContactCache();
                        sendMultiRecord(null, 3);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Writes the star only when the call succeeded, data is present and the value differs from
     * oldValue, which avoids a database write when nothing changed.
     */
    private void applyIntimacyResult(int oldValue, UStar tmp, HttpResult<IntimacyWrapper> intimacyWrapperHttpResult) throws Exception {
        if (intimacyWrapperHttpResult.success) {
            IntimacyWrapper wrapper = intimacyWrapperHttpResult.data;
            if (wrapper != null) {
                int intimacy_value = wrapper.getIntimacy_value();
                if (intimacy_value != oldValue) {
                    tmp.setIntimacy(intimacy_value);
                    uStarRepo.insertStar(tmp);
                }
            }
        }
    }

    /**
     * Caches the remote power value only for a successful response with data; otherwise the cache
     * keeps its previous value, which the failure path then shows.
     */
    private void applyPowerLeftOnUpdate(HttpResult<PowerLeft> powerLeftHttpResult) throws Exception {
        if (powerLeftHttpResult.success) {
            PowerLeft remote = powerLeftHttpResult.data;
            if (remote != null) {
                powerLeftCache.savePowerLeft(remote);
            }
        }
    }

    /**
     * Same caching rule as applyPowerLeftOnUpdate, used on the sendTextWithExtra path.
     */
    private void applyPowerLeftOnLoad(HttpResult<PowerLeft> powerLeftHttpResult) throws Exception {
        if (powerLeftHttpResult.success) {
            PowerLeft remote = powerLeftHttpResult.data;
            if (remote != null) {
                powerLeftCache.savePowerLeft(remote);
            }
        }
    }

    /**
     * Records the newly saved quick-answer interaction as an "insert" so it is pushed on the next
     * sync.
     */
    private void insertInteractionLog(Interaction interaction) throws Exception {
        binLogRepo.recordInteractionChange(interaction, "insert");
    }

    /**
     * The RecordImage row is stored while the interaction is built, before the interaction itself
     * is saved.
     */
    private ObservableSource<Interaction> buildEmoticonInteraction(String comments, String image, UStar remarkName, Emoticons emoticons) throws Exception {
        // 1.构造interaction实体
        final Interaction interaction = buildReplyInteraction(comments, image, remarkName, emoticons);
        return saveInteraction(interaction);
    }

    /**
     * Builds an emoticon interaction whose target_id and emoji_id are both the emoticon's emojiID.
     * Exceptions while reading emojiID, such as a null emoticons, are printed and leave both ids
     * unset instead of stopping the send. When an image path is given, a RecordImage row linked to
     * the interaction uuid is saved and the content points at the remote URL.
     */
    @NotNull
    private Interaction buildReplyInteraction(String comments, String image, UStar remarkName, Emoticons emoticons) {
        String uuid = FileNameUtil.generateUuid();
        final Interaction interaction = new Interaction();
        interaction.uuid = uuid;
        interaction.user_id = CurrentUser.getUserId();
        try {
            interaction.target_id = emoticons.emojiID;
            interaction.setEmoji_id(emoticons.emojiID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String autokid = String.valueOf(remarkName.getAutokid());
        interaction.setShow_page(2);
        interaction.setUser_star_autokid(autokid);
        interaction.type = Interaction.TYPE_INTERACT;
        interaction.content_type = Interaction.CONTENT_TYPE_INTERACT;
        RecordText remark = new RecordText();
        remark.text = comments;
        if (!TextUtils.isEmpty(image)) {
            RecordImage entity = new RecordImage();
            entity.record_id = interaction.uuid;
            // The table name marks the row as belonging to an interaction reply, matching
            // insertInteractionWithImage.
            entity.tableName = "interaction_reply_record";
            entity.userId = interaction.user_id;
            entity.imageKey = FileNameUtil.generateImageFileName(image);
            entity.imagePath = image;
            // The URL is built from the same generated key that sendImage later uploads under
            // RECORD_DIR.
            remark.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + entity.imageKey;
            Bitmap bitmap = BitmapFactory.decodeFile(Uri.fromFile(new File(entity.imagePath)).getPath());
            if (null != bitmap) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                remark.img_width = String.valueOf(w);
                remark.img_height = String.valueOf(h);
            }
            recordRepo.saveRecordImage(entity);
        }
        interaction.content = JsonUtils.toJson(remark);
        long current = System.currentTimeMillis();
        interaction.create_time = current;
        interaction.ctime = DateUtils2.millisToSeconds(current);
        interaction.mtime = DateUtils2.millisToSeconds(current);
        return interaction;
    }

    private ObservableSource<Interaction> saveInteraction(Interaction interaction) throws Exception {
        return interactionRepo.saveInteraction(interaction);
    }


    /**
     * Always records the interaction insert; when an image path is given, it also queues a
     * RecordImage row. The clone shares the original's uuid, so record_id links the row to the
     * stored interaction that updateRemarkImage later rewrites.
     */
    private void insertInteractionWithImage(String imagePath, String imageKey, Interaction interaction) throws Exception {
        binLogRepo.recordInteractionChange(interaction, "insert");
        if (!TextUtils.isEmpty(imagePath)) {
            RecordImage entity = new RecordImage();
            entity.record_id = interaction.uuid;
            entity.tableName = "interaction_reply_record";
            entity.userId = CurrentUser.getUserId();
            entity.imageKey = imageKey;
            entity.imagePath = imagePath;
            recordRepo.saveRecordImage(entity);
        }
    }

    /**
     * On a true save result, records the record change, recomputes the owning account with its
     * balance and records it, then marks every chat log tied to the record uuid as deleted and
     * saves one binlog per log in a single batch. A false result emits false with no binlogs.
     */
    private ObservableSource<Boolean> updateRecordAndBinLogs(Record record, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            binLogRepo.recordRecordChange(record, "update");
            int user_id = record.getUser_id();
            Account account = accountRepo.getAccountWithBalance(user_id, record.getAccount_id());
            binLogRepo.recordAccountChange(account, "update");

            List<ChatLog> chatLogs = chatLogRepo.markChatLogsDeleted(record.getUser_id(), record.uuid);
            List<BinLog> binLogs = new ArrayList<>();
            for (ChatLog chatLog : chatLogs) {
                binLogs.add(binLogRepo.createChatLogBinLog(chatLog, "update"));
            }
            binLogRepo.saveBinLogs(binLogs);
            return Observable.just(true);
        }
        return Observable.just(false);
    }

    /**
     * Records the emoticon interaction as an "insert" after it has been saved.
     */
    private void insertEmoticonInteraction(Interaction interaction) throws Exception {
        binLogRepo.recordInteractionChange(interaction, "insert");
    }

    /**
     * The flag argument is not checked; a binlog is written whenever the chat log has a uuid.
     */
    private void updateChatLogRecord(ChatLog chatLog, Boolean aBoolean) throws Exception {
        if (chatLog.uuid != null) {
            binLogRepo.recordChatLogChange(chatLog, "update");
        }
    }

    /**
     * A deletion is recorded as an "update" because the row stays in place with its dtime set.
     */
    private void updateInteraction(Interaction interaction) throws Exception {
        binLogRepo.recordInteractionChange(interaction, "update");
    }

    /**
     * Parses the chat log's value as a red packet, marks it received with the opening data, and
     * writes it back as JSON before the async update, so the saved row carries the opened state.
     */
    private ObservableSource<Boolean> updateRedPacketLog(RedPacketOpen data, ChatLog chatLog) throws Exception {
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        packet.isReceive = true;
        packet.redPacketOpen = data;
        chatLog.value = JsonUtils.toJson(packet);
        return chatLogRepo.updateChatLogAsync(chatLog);
    }

    /**
     * Wraps createChatLogBinLog so saveChatLogs can use it in a map step that may throw.
     */
    private BinLog toBinLog(ChatLog chatLog) throws Exception {
        return binLogRepo.createChatLogBinLog(chatLog, "update");
    }
}
