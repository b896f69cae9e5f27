/*
 * Runs a bound sync session: startSync pulls the main tables page by page through PushManager and
 * pulls the common tables once. When paging ends, it pushes local changes, uploads pending record
 * images and stops the service. Callers reach the instance through LocalBinder.getService. Results
 * go out on the event bus: a sticky SyncEvent2 while pageIndex is still 0, a ValueHolder carrying
 * pageIndex for each non-final page, and a sticky ClearEvent3 when the session finishes. The
 * fields syncing, pageIndex, destroyed and syncGeneration are shared by the pull callbacks and
 * decide whether a late callback still acts.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PullCallback;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.ClearEvent3;
import com.ralteto.mobile.hhjz.event.NoticeRecordSyncEvent;
import com.ralteto.mobile.hhjz.event.SyncEvent2;
import com.ralteto.mobile.hhjz.event.ValueHolder;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.record.bean.SyncResultV2;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class SyncService extends Service {

    /**
     * Upper bound on pages in one session: once pageIndex reaches 1000, paging ends even if the
     * reply still carries tags.
     */
    public static final int PAGE_LIMIT = 1000;
    public static final int MAX_RETRIES = 3;
    /**
     * 同步标志
     */
    public boolean syncing;
    /**
     * 上一次同步的index
     */
    public int pageIndex;
    /**
     * When true, pushData returns at once, so a finished pull neither pushes local changes nor
     * uploads images. startSync overwrites it on every call, even while a sync is running.
     */
    private boolean skipPush = false;
    /**
     * Set by onDestroy and after the last page. Pull success callbacks check it and return, so a
     * stopped service posts no events and does no pushes; startSync clears it again.
     */
    private boolean destroyed;
    /**
     * Incremented by each startSync that actually begins a session. Each pullData captures the
     * value, and callbacks whose captured value no longer matches are dropped, so a reply from an
     * earlier session cannot advance or finish the current one.
     */
    private int syncGeneration;

    /**
     * On finish it resets pageIndex and syncing and posts ClearEvent3, and it posts a SyncEvent2
     * only while pageIndex is still 0. For example, a first reply with no tags posts
     * SyncEvent2(true, null, true) and then ClearEvent3, while a finish at pageIndex 5 posts only
     * ClearEvent3.
     */
    private void postSyncEvent(boolean isSuccess, String errMsg, boolean isFinish) {
        if (isFinish) {
            if (pageIndex == 0) {
                EventBusHelper.postStickyEvent(new SyncEvent2(isSuccess, errMsg, isFinish));
            }
            pageIndex = 0;
            syncing = false;
            LogUtils.logDebug("SyncService", "SyncFinishEvent");
            EventBusHelper.postStickyEvent(new ClearEvent3());
        } else {
            LogUtils.logDebug("SyncService", "SyncEvent0:" + System.currentTimeMillis());
            if (pageIndex == 0) {
                EventBusHelper.postStickyEvent(new SyncEvent2(isSuccess, errMsg, isFinish));
            }
            // Every non-final page reports its index as progress; only page 0 also gets the sticky
            // SyncEvent2 with isFinish false.
            EventBusHelper.postEvent(new ValueHolder(pageIndex));
        }
    }

    /**
     * Loads the current user's pending record images, flattens the list into single items and
     * hands each item the observer receives to uploadRecordImage. A failed query is only logged.
     */
    private void pushLocalImages() {
        LogUtils.logDebug("SyncService", "pushLocalImages");
        HelperRegistry.getRecordImageRepository().observeImages(CurrentUser.getUserId())
                .flatMap((Function<List<RecordImage>, ObservableSource<RecordImage>>) recordImages -> {
                    LogUtils.logDebug("SyncService", "recordImages：" + recordImages.size());
                    return Observable.fromIterable(recordImages);
                }).compose(RxSchedulers.observableIoMainScheduler())
                .subscribe(new ResultObserver<RecordImage>() {
                    @Override
                    protected void onFailure(String error) {
                        LogUtils.logError("SyncService", "onFailure error:" + error);
                    }

                    @Override
                    protected void onSuccess(RecordImage model) {
                        LogUtils.logError("SyncService", "model：" + (model == null));
                        uploadRecordImage(model);
                    }
                });

    }

    /**
     * Pulls the common tables in a single request. Unlike pullData it does not page, post events
     * or touch the sync flags, so its outcome does not affect when the session ends.
     */
    private void pullCommonData(List<String> sqlTags) {
        PushManager.getInstance().pullData(sqlTags, new PullCallback() {
            @Override
            public void onPullSuccess(List<String> sqlTag) {
                if (destroyed) {
                    return;
                }
            }

            @Override
            public void onPullFail(String errMsg) {
                Log.d("SyncService", "onPullFail：" + errMsg);
            }
        });
    }

    /**
     * Requests one page for the given tags. On success it either requests the next page with the
     * tags just returned or ends the session.
     */
    private void pullData(List<String> sqlTags) {
        LogUtils.logDebug("ContactListPresenter", "SyncEvent-1:" + System.currentTimeMillis());
        final int generation = syncGeneration;
        PushManager.getInstance().pullData(sqlTags, new PullCallback() {
            @Override
            public void onPullSuccess(List<String> sqlTag) {
                // A reply is ignored after stopSync, after the service is destroyed, or once a
                // newer startSync has begun.
                if (!syncing || destroyed || generation != syncGeneration) {
                    return;
                }
                boolean isOver = true;
                // More pages follow only while the reply carries tags and pageIndex is below
                // PAGE_LIMIT; a null or empty list ends paging.
                if (sqlTag != null && sqlTag.size() > 0 && pageIndex < PAGE_LIMIT) {
                    isOver = false;
                }
                Log.d("SyncService", "continue：" + pageIndex + "  isOver：" + isOver);
                postSyncEvent(true, null, isOver);
                if (!isOver) {
                    // The next request is issued before pageIndex is incremented; that request is
                    // tied to this session by the captured generation, not by pageIndex.
                    pullData(sqlTag);
                    pageIndex++;
                } else {
                    // postSyncEvent has already reset pageIndex and syncing on finish. The service
                    // then pushes local data and stops itself, and destroyed makes any later pull
                    // callback return early.
                    pageIndex = 0;
                    syncing = false;
                    pushData();
                    stopSelf();
                    destroyed = true;
                }
            }

            @Override
            public void onPullFail(String errMsg) {
                Log.d("SyncService", "onPullFail：" + errMsg);
                // A failure is checked only against the generation, not against syncing or
                // destroyed, so a stopped but current session still reports it, and postSyncEvent
                // resets its flags.
                if (generation != syncGeneration) {
                    return;
                }
                postSyncEvent(false, errMsg, true);
            }
        });
    }

    /**
     * For each wrapper that isRecordMulti, the record or interaction row with that cid is marked 1
     * when its push failed and 0 when it succeeded, and a NoticeRecordSyncEvent carries the same
     * flag. Other wrappers and a null list are skipped. The updates are fire-and-forget
     * subscriptions.
     */
    private void markPushResults(List<PushResultWrapper> result) {
        if (result == null) {
            return;
        }
        boolean error;
        for (PushResultWrapper wrapper : result) {
            if (!wrapper.isRecordMulti()) {
                continue;
            }
            error = !wrapper.isSuccess();
            if (wrapper.isRecordTable()) {
                HelperRegistry.getRecordRepository().observeUpdateRecordSynced(CurrentUser.getUserId(), wrapper.cid, error ? 1 : 0)
                        .compose(RxSchedulers.observableIoMainScheduler())
                        .subscribe();
            } else {
                HelperRegistry.getInteractionRepository().updateSyncedAsync(CurrentUser.getUserId(), wrapper.cid, error ? 1 : 0)
                        .compose(RxSchedulers.observableIoMainScheduler())
                        .subscribe();
            }
            EventBusHelper.postEvent(new NoticeRecordSyncEvent(wrapper.isRecordTable(), wrapper.cid, error ? 1 : 0));

        }
    }

    /**
     * 是否正在同步
     *
     * @return 同步的标记
     */
    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Pushes all local changes and starts the image upload straight away, without waiting for the
     * push result. A push failure is only logged.
     */
    public void pushData() {
        if (skipPush) {
            return;
        }
        Log.d("SyncService", "pushData");
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushSuccess(List<PushResultWrapper> result) {
                Observable.create((ObservableOnSubscribe<Boolean>) e -> markPushResults(result))
                        .compose(RxSchedulers.observableIoMainScheduler())
                        .subscribe();
            }

            @Override
            public void onPushFail(String errMsg) {
                LogUtils.logDebug("SyncService", "onPushFail:" + errMsg);
            }
        });
        pushLocalImages();
    }

    public void setSkipPush(boolean skipPush) {
        this.skipPush = skipPush;
    }

    /**
     * 开始同步的方法，只允许同时有一个同步操作
     */
    public void startSync(boolean skipPush) {
        Log.d("SyncService", "startRequest isSyncing:" + syncing);
        // skipPush is stored even when a sync is already running, so it changes whether that
        // running session pushes at its end.
        setSkipPush(skipPush);
        if (!syncing) {
            pageIndex = 0;
            syncing = true;
            destroyed = false;
            // Bumping the generation makes any reply still pending from an earlier session be
            // ignored.
            syncGeneration++;
            pullData(SyncResultV2.getMainSqlTag());
            pullCommonData(SyncResultV2.getCommonSqlTag());
        }
    }

    /**
     * 停止同步，只设置一个状态，同步的时候检测停止标记
     */
    public void stopSync() {
        // Only the flag changes. Pending pull successes then return early, so the session ends
        // without a finish event, a push or stopSelf, while a pull failure is still reported.
        if (syncing) {
            syncing = false;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("SyncService", "onBind");
        // Each bind creates a new binder, and each binder returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        Log.d("SyncService", "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("SyncService", "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Without a network the image is skipped, and it remains for the next query. With an empty
     * path or a missing file it is dropped without uploading.
     */
    public void uploadRecordImage(RecordImage recordImage) {
        if (!NetworkUtils.isNetworkConnected(QnApplication.getInstance())) {
            LogUtils.logError("SyncService", "uploadRecordImage 没有网络");
            return;
        }
        if (recordImage == null) {
            return;
        }
        if (TextUtils.isEmpty(recordImage.imagePath)) {
            HelperRegistry.getRecordRepository().observeDeleteRecordImage(recordImage)
                    .compose(RxSchedulers.observableIoMainScheduler())
                    .subscribe();
            return;
        }
        File file = new File(recordImage.imagePath);
        if (!file.exists()) {
            HelperRegistry.getRecordRepository().observeDeleteRecordImage(recordImage)
                    .compose(RxSchedulers.observableIoMainScheduler())
                    .subscribe();
            return;
        }
        // The file is stored under Constants.RECORD_DIR followed by the image's current imageKey.
        // On failure the row is not deleted, so the next pushLocalImages query picks it up again.
        QiniuUploader.getInstance().uploadFile(recordImage.imagePath, Constants.RECORD_DIR + recordImage.imageKey, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String error) {
                LogUtils.logDebug("SyncService", "uploadRecordImage fail");

            }

            @Override
            public void succeed(String imageKey) {
                // The returned key is written to the record or the record-image table, chosen by
                // fromRecord, before the image row itself is dropped. A failed upload is only
                // logged.
                recordImage.imageKey = imageKey;
                if (recordImage.fromRecord()) {
                    HelperRegistry.getRecordRepository().observeUpdateRecordImage(recordImage.record_id, imageKey)
                            .compose(RxSchedulers.observableIoMainScheduler())
                            .subscribe();
                } else {
                    HelperRegistry.getInteractionRepository().updateRemarkImage(recordImage.record_id, imageKey)
                            .compose(RxSchedulers.observableIoMainScheduler())
                            .subscribe();

                }
                HelperRegistry.getRecordRepository().observeDeleteRecordImage(recordImage)
                        .compose(RxSchedulers.observableIoMainScheduler())
                        .subscribe();
            }
        });
    }

    public class LocalBinder extends Binder {
        public SyncService getService() {
            return SyncService.this;
        }
    }
}
