/*
 * Pushes local data for the current user and uploads pending record images. startPush hands "all"
 * to PushManager and then starts uploadPendingImages without waiting for the push callbacks. On
 * push success, syncPushResults writes a synced flag for each record result into either the record
 * store or the interaction store. Pending images are read from the image store one at a time and
 * uploaded under RECORD_DIR. On success their key is written into the owning record or remark, and
 * the pending entry is deleted.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.InteractionRepository;
import com.ralteto.mobile.hhjz.helper.RecordImageRepository;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.mine.contract.PushContract;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class PushPresenter extends MvpBasePresenter<PushContract.IView> implements PushContract.IPresenter {
    /**
     * recordImageRepo holds the RecordRepository, recordImageStore the pending images, and
     * recordRepo the InteractionRepository; all three come from HelperRegistry.
     */
    private final RecordRepository recordImageRepo = HelperRegistry.getRecordRepository();
    private final RecordImageRepository recordImageStore;
    private final InteractionRepository recordRepo;

    public PushPresenter() {
        recordImageStore = HelperRegistry.getRecordImageRepository();
        recordRepo = HelperRegistry.getInteractionRepository();
    }

    public void startPush() {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushFail(String msg) {
                LogUtils.logDebug("PushPresenter", "pushData onPushFail：" + msg);
            }

            @Override
            public void onPushSuccess(List<PushResultWrapper> argsList) {
                syncPushResults(argsList);
            }
        });
        // Called as soon as push() returns, without waiting for either callback.
        uploadPendingImages();
    }

    /**
     * A null list is ignored. Only results flagged isRecordMulti are written. synced is 0 for a
     * successful push and 1 for a failed one. isRecordTable chooses observeUpdateRecordSynced over
     * updateSyncedAsync; both are keyed by the current user id and wrapper.cid.
     */
    private void syncPushResults(List<PushResultWrapper> argsList) {
        if (argsList == null) {
            return;
        }
        for (int i = 0, size = argsList.size(); i < size; i++) {
            PushResultWrapper wrapper = argsList.get(i);
            if (wrapper.isRecordMulti()) {
                int synced = wrapper.isSuccess() ? 0 : 1;
                if (wrapper.isRecordTable()) {
                    recordImageRepo.observeUpdateRecordSynced(CurrentUser.getUserId(), wrapper.cid, synced)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                } else {
                    recordRepo.updateSyncedAsync(CurrentUser.getUserId(), wrapper.cid, synced)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                }
            }
        }
    }

    /**
     * Each emitted list of pending images is flattened into single RecordImage items, and each is
     * uploaded on its own. A failure of the query is only logged.
     */
    private void uploadPendingImages() {
        recordImageStore.observeImages(CurrentUser.getUserId())
                .flatMap(new Function<List<RecordImage>, ObservableSource<RecordImage>>() {
                    @Override
                    public ObservableSource<RecordImage> apply(List<RecordImage> images) throws Exception {
                        return Observable.fromIterable(images);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<RecordImage>() {
                    @Override
                    protected void onSuccess(RecordImage item) {
                        uploadRecordImage(item);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("PushPresenter", "onFailure error:" + msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    /**
     * 上传照片
     */
    private void uploadRecordImage(final RecordImage args) {
        // With no network the pending entry is left as it is. An entry with no path, or whose file
        // no longer exists, is deleted because it can never be uploaded.
        if (!NetworkUtils.isConnected(QnApplication.getInstance())) {
            LogUtils.logError("PushPresenter", "uploadRecordImage 没有网络");
            return;
        }
        if (args == null)
            return;
        if (TextUtils.isEmpty(args.imagePath)) {
            recordImageRepo.observeDeleteRecordImage(args)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe();
            return;
        }
        File imageFile = new File(args.imagePath);
        if (!imageFile.exists()) {
            recordImageRepo.observeDeleteRecordImage(args)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe();
            return;
        }
        // The object key is RECORD_DIR plus the stored imageKey. On failure the message is shown
        // and the pending entry is kept.
        QiniuUploader.getInstance().uploadFile(args.imagePath, Constants.RECORD_DIR + args.imageKey, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(final String msg) {
                LogUtils.logDebug("PushPresenter", "uploadRecordImage fail");
                ToastUtils.showText(msg);
            }

            @Override
            public void succeed(final String key) {
                LogUtils.logDebug("PushPresenter", "uploadRecordImage success");

                recordImageRepo.observeDeleteRecordImage(args)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe();

                // The returned key replaces imageKey and is written to the owner by record_id.
                // fromRecord() selects the record's image through recordImageRepo; otherwise the
                // remark image is set through recordRepo.
                args.imageKey = key;

                if (args.fromRecord()) {
                    recordImageRepo.observeUpdateRecordImage(args.record_id, key)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                } else {
                    recordRepo.updateRemarkImage(args.record_id, key)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                }

                recordImageRepo.observeDeleteRecordImage(args)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe();

            }
        });
    }

}
