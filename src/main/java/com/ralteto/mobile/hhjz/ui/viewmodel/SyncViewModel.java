/*
 * Runs a user's data sync from one shared instance. startSync asks the push manager to push
 * everything, then starts uploading stored record images without waiting for the push to finish.
 * When the push succeeds, each multi-record result is written back as a synced value to the record
 * or interaction repository. Each image is uploaded to Qiniu while the device is online; on
 * success the owning record or remark receives the returned key and the image row is deleted,
 * while rows with no path or a missing file are deleted without uploading.
 */
package com.ralteto.mobile.hhjz.ui.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class SyncViewModel {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static SyncViewModel instance;
    private MutableLiveData<SyncState> liveData = new MutableLiveData<>();

    public static SyncViewModel getInstance(Application application) {
        if (null == instance) {
            instance = new SyncViewModel();
        }
        return instance;
    }

    private void handlePushResults(List<PushResultWrapper> pushResultWrappers) {
        if (null == pushResultWrappers) {
            return;
        }
        // Only wrappers flagged isRecordMulti are written back; isRecordTable chooses the record
        // repository, and any other wrapper goes to the interaction repository.
        for (PushResultWrapper wrapper : pushResultWrappers) {
            if (wrapper.isRecordMulti()) {
                // isSuccess true maps to 0 and false maps to 1, and that number is what the
                // repositories store for the cid.
                int hasUploaded = (wrapper.isSuccess() ? 0 : 1);
                if (wrapper.isRecordTable()) {
                    // subscribe() is called without an observer, so the update runs on the
                    // schedulers from applySchedulers and its outcome is not observed here.
                    HelperRegistry.getRecordRepository()
                            .observeUpdateRecordSynced(CurrentUser.getUserId(), wrapper.cid, hasUploaded)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                } else {
                    HelperRegistry.getInteractionRepository()
                            .updateSyncedAsync(CurrentUser.getUserId(), wrapper.cid, hasUploaded)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                }
            }
        }
    }

    public MutableLiveData<SyncState> getLiveData() {
        return liveData;
    }

    public void startSync() {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushFail(String wrapperList) {
                LogUtils.logDebug("SyncViewModel", "onPushFail:" + wrapperList);
            }

            @Override
            public void onPushSuccess(List<PushResultWrapper> wrapperList) {
                LogUtils.logDebug("SyncViewModel", "onPushSuccess");
                handlePushResults(wrapperList);
            }
        });
        // Called right after the push is issued rather than from its callback, so the image upload
        // runs alongside the push.
        syncRecordImages();
    }

    /**
     * 上传图片里面的图片
     */
    private void syncRecordImages() {
        HelperRegistry.getRecordImageRepository()
                .observeImages(CurrentUser.getUserId())
                .flatMap(new Function<List<RecordImage>, ObservableSource<RecordImage>>() {
                    @Override
                    public ObservableSource<RecordImage> apply(List<RecordImage> recordImages) throws Exception {
                        return Observable.fromIterable(recordImages);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<RecordImage>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logError("SyncViewModel", "onFailure error:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(RecordImage result) {
                        uploadRecordImage(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * The checks run in order. When offline, the method returns and leaves the row in place. An
     * empty path or a file no longer on disk causes the image row to be deleted, because such an
     * image cannot be uploaded.
     */
    public void uploadRecordImage(final RecordImage recordImage) {
        if (!NetworkUtils.isConnected(QnApplication.getInstance())) {
            LogUtils.logError("SyncViewModel", "uploadRecordImage 没有网络");
            return;
        }
        if (null == recordImage) {
            return;
        }
        if (TextUtils.isEmpty(recordImage.imagePath)) {
            HelperRegistry.getRecordRepository().observeDeleteRecordImage(recordImage).compose(RxSchedulers.applySchedulers()).subscribe();
            return;
        }
        if (!new File(recordImage.imagePath).exists()) {
            HelperRegistry.getRecordRepository().observeDeleteRecordImage(recordImage).compose(RxSchedulers.applySchedulers()).subscribe();
            return;
        }
        // The remote key is the RECORD_DIR prefix followed by the stored imageKey.
        QiniuUploader.getInstance().uploadFile(recordImage.imagePath, Constants.RECORD_DIR + recordImage.imageKey,
                new QiniuUploader.ResultCallback() {
                    @Override
                    public void fail(String error) {
                        LogUtils.logDebug("SyncViewModel", "uploadRecordImage fail");
                    }

                    @Override
                    public void succeed(String key) {
                        LogUtils.logDebug("SyncViewModel", "uploadRecordImage success:" + key);
                        // The key returned by the upload replaces imageKey before being written to
                        // the owning record, or to the interaction when the image is not from a
                        // record. The deletion is subscribed separately from that update, so the
                        // two are not ordered relative to each other.
                        recordImage.imageKey = key;
                        if (recordImage.fromRecord()) {
                            HelperRegistry.getRecordRepository()
                                    .observeUpdateRecordImage(recordImage.record_id, key)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe();
                        } else {
                            HelperRegistry.getInteractionRepository()
                                    .updateRemarkImage(recordImage.record_id, key)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe();
                        }
                        HelperRegistry.getRecordRepository().observeDeleteRecordImage(recordImage)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe();
                    }
                });

    }

    /**
     * State value for the LiveData. hashCode depends only on id, so two states with id 7 hash the
     * same whatever their flag, label or count.
     */
    public class SyncState {
        public long id;
        public String label;
        public boolean flag;
        public int count;

        public SyncState(boolean flag) {
            this.flag = flag;
        }


        public SyncState(boolean flag, String label) {
            this.flag = flag;
            this.label = label;
        }

        public SyncState(boolean flag, int count) {
            this.flag = flag;
            this.count = count;
        }

        public SyncState(boolean flag, int count, long id) {
            this.flag = (flag);
            this.count = (count);
            this.id = (id);
        }

        @Override
        public int hashCode() {
            return String.valueOf(id).hashCode();
        }
    }


}
