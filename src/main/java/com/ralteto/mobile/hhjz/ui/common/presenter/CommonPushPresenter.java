/*
 * Pushes all local data through the push manager and, in the same call, uploads the current user's
 * pending record images. When the push succeeds, each multi-image result writes a synced flag to
 * its row in either the record repository or the interaction repository. Each uploaded image
 * stores its returned key on the owning record or interaction remark, and then its pending row is
 * deleted. Images that fail or are skipped stay queued for the next startPush. A loading dialog,
 * when one exists, is dismissed by either push callback or by a ten-second timer.
 */
package com.ralteto.mobile.hhjz.ui.common.presenter;

import androidx.fragment.app.FragmentManager;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.InteractionRepository;
import com.ralteto.mobile.hhjz.helper.RecordImageRepository;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.common.contract.CommonPushContract;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonPushPresenter extends MvpBasePresenter<CommonPushContract.CommonPushView> implements CommonPushContract.IPresenter{

    private final RecordRepository recordTableRepo;
    private final RecordImageRepository imageRecordRepo;
    private final InteractionRepository chatRecordRepo;
    private LoadingDialog loadingDialog;
    private FragmentManager fragmentManager;

    public CommonPushPresenter() {
        this(null);
    }

    public CommonPushPresenter(FragmentManager fragmentManager) {
        this.fragmentManager=fragmentManager;
        recordTableRepo = HelperRegistry.getRecordRepository();
        imageRecordRepo = HelperRegistry.getRecordImageRepository();
        chatRecordRepo = HelperRegistry.getInteractionRepository();
    }

    /**
     * Issues the push for "all" and then starts the image upload, which neither waits for nor
     * depends on the push result.
     */
    public void startPush() {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushSuccess(List<PushResultWrapper> pushResults) {
                dismissLoading();
                isViewAttached();
                handlePushResults(pushResults);
            }

            @Override
            public void onPushFail(String errorMsg) {
                // A failed push only logs and dismisses the dialog: no synced flag is changed, and
                // the image upload started below still runs.
                LogUtils.logDebug("PushPresenter", "pushData onPushFail："+errorMsg);
                dismissLoading();
                isViewAttached();
            }
        });
        uploadPendingImages();
    }

    /**
     * 更新多张图片的记录是否已同步
     */
    private void updateRecordStatus(List<PushResultWrapper> pushResults) {
        if(pushResults==null){
            return;
        }
        for (PushResultWrapper wrapper : pushResults) {
            // Only results for multi-image records are written back; every other result is ignored
            // here.
            if (!wrapper.isRecordMulti()) {
                continue;
            }
            // The flag is 0 when the push succeeded and 1 when it failed, so a failed result
            // stores 1 for its cid.
            int unSynced = wrapper.isSuccess() ? 0 : 1;
            // Record-table results go to the record repository; every other result is treated as
            // an interaction record.
            if (wrapper.isRecordTable()) {
                recordTableRepo.observeUpdateRecordSynced(CurrentUser.getUserId(), wrapper.cid, unSynced)
                        .compose(RxSchedulers.ioMain()).subscribe();
            } else {
                chatRecordRepo.updateSyncedAsync(CurrentUser.getUserId(), wrapper.cid, unSynced)
                        .compose(RxSchedulers.ioMain()).subscribe();
            }
        }
    }

    private void handlePushResults(List<PushResultWrapper> pushResults) {
        if (pushResults == null) {
            return;
        }
        updateRecordStatus(pushResults);
    }
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    private void uploadRecordImage(RecordImage imageRecord) {
        // Without a connection the image row is left in the repository, so a later startPush picks
        // it up again.
        if (!NetworkUtils.isConnected(QnApplication.getInstance())) {
            LogUtils.logError("PushPresenter", "uploadRecordImage 没有网络");
            return;
        }
        // A null record or null path is skipped the same way and also stays pending.
        if (imageRecord != null && imageRecord.imagePath != null) {
            // The upload target is Constants.RECORD_DIR followed by the image's own key; the key
            // handed to succeed is the one stored afterwards.
            QiniuUploader.getInstance().uploadFile(imageRecord.imagePath,
                    Constants.RECORD_DIR + imageRecord.imageKey, new QiniuUploader.ResultCallback() {
                        @Override
                        public void fail(String error) {
                            // On failure the pending row is kept and only a toast reports the
                            // error.
                            LogUtils.logDebug("PushPresenter", "uploadRecordImage fail");
                            ToastUtils.showToast(error);
                        }

                        @Override
                        public void succeed(String key) {
                            LogUtils.logDebug("PushPresenter", "uploadRecordImage success");
                            // The in-memory key changes only while a view is attached; the
                            // repository writes below use the returned key either way.
                            if (isViewAttached()) {
                                imageRecord.imageKey = key;
                            }
                            // fromRecord decides whether the key goes onto the record table or
                            // onto an interaction remark.
                            if (imageRecord.fromRecord()) {
                                recordTableRepo.observeUpdateRecordImage(imageRecord.record_id, key)
                                        .compose(RxSchedulers.ioMain()).subscribe();
                            } else {
                                //互动的图片
                                chatRecordRepo.updateRemarkImage(imageRecord.record_id, key)
                                        .compose(RxSchedulers.ioMain()).subscribe();
                            }
                            // Removes the pending image row so it is not uploaded again; this
                            // delete is issued alongside the update above, not after it completes.
                            recordTableRepo.observeDeleteRecordImage(imageRecord)
                                    .compose(RxSchedulers.ioMain()).subscribe();
                        }
                    });
        }
    }
    private void uploadPendingImages() {
        // Reads the current user's pending images and flattens each emitted list into single
        // items, so onSuccess uploads one image at a time; an empty list uploads nothing.
        imageRecordRepo.observeImages(CurrentUser.getUserId())
                .flatMap(new Function<List<RecordImage>, ObservableSource<RecordImage>>() {
                    @Override
                    public ObservableSource<RecordImage> apply(List<RecordImage> recordImages) throws Exception {
                        return Observable.fromIterable(recordImages);
                    }
                }).compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<RecordImage>() {
            @Override
            protected void onFailure(String message) {
                LogUtils.logError("PushPresenter", "onFailure error:" + message);
            }

            @Override
            protected void onSuccess(RecordImage o) {
                uploadRecordImage(o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
    private void showLoadingDialog() {
        //登录后才弹出loading框
        if (!CurrentUser.isLoggedIn()) {
            return;
        }
        // The no-argument constructor leaves this null, so presenters built that way return here
        // before touching the dialog.
        if(fragmentManager==null){
            return;
        }
        loadingDialog.show(fragmentManager, loadingDialog.getClass().getName());
        // Dismisses the dialog after ten seconds in case no push callback arrives; the timer is
        // registered through addDisposable.
        addDisposable(Observable.timer(10, TimeUnit.SECONDS).compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismissLoading();
                    }
                }));
    }
}
