/*
 * Saves a training rule and loads the robot guide info for the view. saveContents shows a loading
 * dialog and then calls uploadContents, which copies the content list. It counts the media files
 * to upload, rewrites each local path to its remote URL and starts one upload per file. When every
 * upload has succeeded, the listener serialises the copied list into the rule, and postRule sends
 * the rule. The counters needUploadSize and uploadedSize and the lazily created loadingDialog are
 * shared across these callbacks. Every network subscription is registered with addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainingDaoDaoContract;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.ListCopyUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrainingDaoDaoPresenter extends MvpBasePresenter<TrainingDaoDaoContract.View2>
        implements TrainingDaoDaoContract.IPresenter {

    /**
     * Activity whose support fragment manager hosts the loading dialog.
     */
    private BaseActivity activity;
    /**
     * Created on the first save and reused afterwards. It is dismissed when the post succeeds or
     * fails, or when an upload fails.
     */
    private LoadingDialog loadingDialog;

    public TrainingDaoDaoPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Final step of a save. The rule must already have contents_list set to the JSON of the
     * uploaded contents.
     */
    private void postRule(TrainRule rule) {
        // Sends the rule's fields to the API. delay(1, SECONDS) holds back each emission from the
        // request by one second, and ioToMain runs the callbacks on the main thread so they can
        // touch the dialog and the view.
        RetrofitManager.getInstance().getAuthApi()
                .addRobotGuideRule(rule.income, rule.cate1_id, rule.star_id, rule.role_id, rule.who, rule.wordS, rule.word, rule.contents_list)
                .delay(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String message) {
                        // The dialog is only dismissed while a view is attached, so a detached
                        // screen is not touched.
                        if (isViewAttached() && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The toast does not depend on the view, so it is shown even after the
                        // view has detached.
                        ToastUtils.showToast(message);
                        LogUtils.logDebug("TrainingDaoDaoPresenter", "submitRule onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        // The view is told the save succeeded before the dialog closes.
                        if (isViewAttached()) {
                            getView().onSaveSuccess();
                        }
                        if (isViewAttached() && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the disposable lets the presenter cancel the request when it
                        // is torn down.
                        addDisposable(d);
                    }
                });
    }

    /**
     * Gets its result in two passes over a copy of the list: first it counts the files to upload,
     * then it rewrites paths and starts the uploads. The listener receives the copy, never the
     * caller's list.
     */
    private void uploadContents(final List<TrainRule.TrainContent> list, final ContentsReadyListener listener) {
        List<TrainRule.TrainContent> copyList = new ArrayList<>();
        // If the copy fails, the copy list is filled with the original elements, so the path
        // rewrites below then change the caller's own objects.
        try {
            copyList = ListCopyUtil.copyList(list);
        } catch (Exception e) {
            e.printStackTrace();
            copyList.clear();
            copyList.addAll(list);
        }
        // Both counters are reset on every call, so each save counts its uploads from zero.
        needUploadSize = 0;
        uploadedSize = 0;
        for (TrainRule.TrainContent content : copyList) {
            // A text item adds only its image and audio additions to the count. Any other item
            // also adds one for its own main media. For example, a non-text item with one image
            // addition gives needUploadSize 2.
            if (content.isText()) {
                if (content.content_plus != null && content.content_plus.size() > 0) {
                    for (TrainRule.AdditionalContent additionalContent : content.content_plus) {
                        if (additionalContent.isImage()) {
                            needUploadSize += 1;
                        } else if (additionalContent.isAudio()) {
                            needUploadSize += 1;
                        }
                    }

                }
            } else {
                needUploadSize += 1;
                if (content.content_plus != null && content.content_plus.size() > 0) {
                    for (TrainRule.AdditionalContent additionalContent : content.content_plus) {
                        if (additionalContent.isImage()) {
                            needUploadSize += 1;
                        } else if (additionalContent.isAudio()) {
                            needUploadSize += 1;
                        }
                    }

                }
            }
        }


        LogUtils.logDebug("TrainingDaoDaoPresenter", "needUploadSize:" + needUploadSize);
        // With nothing to upload, the listener fires right away on the copy and no upload is
        // started.
        if (needUploadSize == 0) {
            if (listener != null) {
                listener.onContentsReady(copyList);
            }
            return;
        }
        for (TrainRule.TrainContent content : copyList) {

            String imagePath = null;
            String imageName = null;
            String audioPath = null;
            String audioName = null;
            String mainAudioName = null;
            String mainAudioPath = null;
            // Each path is rewritten to domain + RECORD_DIR + a generated name before the upload
            // starts, so the list later serialised holds remote URLs. The local path is kept in a
            // variable for the upload itself.
            if (content.hasImageAddition()) {
                imagePath = content.getImageAddition();
                imageName = FileNameUtil.generateImageFileName(imagePath);
                content.setImageAddition(OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + imageName);

            }
            // Audio slot 1 is handled first. Its generated name is saved in mainAudioName because
            // audioName is reused for slot 0 below.
            mainAudioPath = content.getAudioAddition(1);
            if (!TextUtils.isEmpty(mainAudioPath)) {
                audioName = FileNameUtil.generateAudioFileName(mainAudioPath);

                mainAudioName = audioName;
                content.setAudioAddition(1, OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + audioName);

            }

            audioPath = content.getAudioAddition(0);
            if (!TextUtils.isEmpty(audioPath)) {
                audioName = FileNameUtil.generateAudioFileName(audioPath);
                content.setAudioAddition(0, OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + audioName);
            }

            // Uploads start only after this item's paths have all been rewritten. Each file is
            // stored under the same RECORD_DIR + name key used in its URL.
            if (!TextUtils.isEmpty(audioPath)) {
                uploadFile(audioPath, audioName, listener, copyList);
            }
            if (!TextUtils.isEmpty(mainAudioPath)) {
                uploadFile(mainAudioPath, mainAudioName, listener, copyList);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                uploadFile(imagePath, imageName, listener, copyList);
            }
        }
    }

    /**
     * Number of upload success callbacks received during the current save.
     */
    private int uploadedSize;
    /**
     * Number of uploads the current save waits for, counted by uploadContents.
     */
    private int needUploadSize;

    /**
     * Uploads one file. The key RECORD_DIR + name matches the URL written into the content, so the
     * saved link points at the uploaded object.
     */
    private void uploadFile(String path, String name, final ContentsReadyListener listener, List<TrainRule.TrainContent> list) {
        final List<TrainRule.TrainContent> copyList = list;
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + name, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String error) {
                // On failure the dialog closes and a network warning is shown. uploadedSize is not
                // advanced, so the count never reaches needUploadSize for this save and the rule
                // is not posted.
                if (isViewAttached() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LogUtils.logDebug("TrainingDaoDaoPresenter", "uploadCustomChatBgs error:" + error);
                ToastUtils.showWarning("请检查网络环境");

            }

            @Override
            public void succeed(String key) {
                // Each success adds one. The listener fires only on the success that makes the
                // count equal needUploadSize, so the rule is posted once, after the last upload.
                uploadedSize += 1;
                LogUtils.logDebug("TrainingDaoDaoPresenter", "uploadedSize:" + uploadedSize);
                if (uploadedSize == needUploadSize) {
                    if (listener != null) {
                        listener.onContentsReady(copyList);
                    }
                }
                LogUtils.logDebug("TrainingDaoDaoPresenter", "uploadCustomChatBgs key:" + key);
            }
        });
    }


    /**
     * Entry point of a save: show the dialog, upload the media, then store the contents JSON on
     * the rule and post it.
     */
    @Override
    public void saveContents(List<TrainRule.TrainContent> list, final TrainRule rule) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // Shown before any upload starts. It is closed on the success or failure paths of
        // postRule, or by an upload failure.
        loadingDialog.show(activity.getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        uploadContents(list, new ContentsReadyListener() {
            @Override
            public void onContentsReady(List<TrainRule.TrainContent> contents) {
                // Contents are serialised only after their paths have been replaced by remote
                // URLs.
                rule.contents_list = JsonUtils.toJson(contents);
                postRule(rule);
            }
        });
    }

    /**
     * Fetches the robot guide info and hands it to the view, or passes the error message to the
     * view. Both results are delivered only while a view is attached.
     */
    @Override
    public void loadData() {
        RetrofitManager.getInstance().getAuthApi()
                .getRobotGuideInfo()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<TrainDaoDaoWrapper>() {
                    @Override
                    protected void onFailure(String message) {
                        if (isViewAttached()) {
                            getView().showMessage(message);
                        }
                    }

                    @Override
                    protected void onSuccess(TrainDaoDaoWrapper data) {
                        if (isViewAttached()) {
                            getView().showDaoDao(data);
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
     * Callback from uploadContents with the copied content list once its media is uploaded, or at
     * once when there is nothing to upload.
     */
    public interface ContentsReadyListener {
        void onContentsReady(List<TrainRule.TrainContent> contentList);
    }

}
