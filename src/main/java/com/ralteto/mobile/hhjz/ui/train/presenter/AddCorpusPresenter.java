/*
 * Presenter for the corpus-training screens. It uploads local media referenced by chat content to
 * Qiniu storage, then posts the content to the authenticated API and reports the results to the
 * attached view. Upload batches share two counters: uploadCount holds the number of files expected
 * and uploadedCount the callbacks seen, and the completion callback runs when the two become
 * equal. submitContent and updateEditContent walk the nested TrainContentItem tree twice, once to
 * count and once to upload, then recount before saving. saveAddition counts the attachments on a
 * deep copy of one TrainContent, rewrites its local paths to remote URLs, uploads the files and
 * submits the copy as JSON.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.dialog.AviLoadingDialog;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialChat;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.AddCorpus;
import com.ralteto.mobile.hhjz.ui.train.bean.EditContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.RuleWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;
import com.ralteto.mobile.hhjz.ui.train.contract.AddCorpusContract;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.SerializeUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.qiniu.android.utils.Etag;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The batch counters are instance fields, so starting a new batch resets the counters that any
 * batch still running compares against.
 */
public class AddCorpusPresenter extends MvpBasePresenter<AddCorpusContract.View2> implements AddCorpusContract.IPresenter {
    /**
     * Shared by every upload-and-save flow; the network and upload callbacks below close it.
     */
    private final AviLoadingDialog uploadDialog;
    /**
     * Separate loading dialog for the rule lookup in onItemChecked, so showing or closing it does
     * not affect uploadDialog.
     */
    private final AviLoadingDialog ruleDialog;

    /**
     * Number of files the current batch expects. It is set by countUploadFiles, or built up with
     * += by prepareContentUpload after saveAddition zeroes it.
     */
    private int uploadCount;
    /**
     * Callbacks seen in the current batch. Completion fires when this equals uploadCount.
     */
    private int uploadedCount;

    /**
     * Both dialogs are built once from the supplied context and reused across every call.
     */
    public AddCorpusPresenter(Context context) {
        uploadDialog = new AviLoadingDialog(context);
        ruleDialog = new AviLoadingDialog(context);
    }

    /**
     * Posts the edited chat tree as JSON and hands the returned list to onUpdateSuccess. It closes
     * the upload dialog left open by updateEditContent on either outcome, and a failure is only
     * toasted.
     */
    private void sendEditContent(EditContentWrapper editContentWrapper) {
        RetrofitManager.getInstance().getAuthApi().editTrainGuide(JsonUtils.toJson(editContentWrapper))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<TrainListWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        uploadDialog.dismiss();
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(TrainListWrapper data) {
                        uploadDialog.dismiss();
                        if (isViewAttached())
                            getView().onUpdateSuccess(data);
                    }
                });
    }

    /**
     * Recursively sums the files still to upload. An item's template adds getUploadCount() when
     * isNeedUpload() is true, and each selected template item's child_chat list is counted the
     * same way. For example, a root needing 2 files whose one selected option holds a child
     * needing 1 gives 3. getSelect_tpl and getChild_chat are iterated directly, so they must be
     * non-null.
     */
    private int countUploadFiles(List<TrainContentItem> list) {
        int uploadCount = 0;
        for (TrainContentItem item : list) {
            ContTemplate template = item.getTemplate();
            if (template.isNeedUpload()) {
                uploadCount += template.getUploadCount();
            }

            List<TrainContentItem> next_list = item.getSelect_tpl();
            for (TrainContentItem nextItem : next_list) {
                List<TrainContentItem> child_chat = nextItem.getChild_chat();
                uploadCount += countUploadFiles(child_chat);
            }
        }
        return uploadCount;
    }

    /**
     * Runs after an upload batch over the chats completes. The recount shows how many files are
     * still marked as needing upload. Any nonzero count closes the dialog and toasts that number
     * ("N files failed to upload, please retry") instead of sending the edit.
     */
    private void checkUploadsThenUpdate(List<TrainContentItem> newList, EditContentWrapper editContentWrapper) {
        uploadCount = countUploadFiles(newList);
        if (uploadCount > 0) {
            uploadDialog.dismiss();
            ToastUtils.show(uploadCount + "个文件上传失败，请重试");
            return;
        }
        sendEditContent(editContentWrapper);
    }

    /**
     * Serialises the whole wrapper and appends it as a new training guide. On failure the toast
     * appears only while the view is attached and the message is non-null.
     */
    private void saveTrainContent(TrainContentWrapper wrapper) {
        String body = JsonUtils.toJson(wrapper);
        RetrofitManager.getInstance().getAuthApi().appendTrainGuide(body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        uploadDialog.dismiss();
                        if (isViewAttached() && msg != null) {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        uploadDialog.dismiss();
                        if (isViewAttached()) {
                            getView().onSaveSuccess();
                        }
                    }
                });
    }

    /**
     * Creates one guide-content entry for the corpus's rule, star, target type and who, with json
     * holding the one-element content list built in saveAddition. The subscription is handed to
     * addDisposable so the base presenter can dispose it.
     */
    private void submitCorpus(AddCorpus corpus, String json, String imageAddition) {
        RetrofitManager.getInstance().getAuthApi().createGuideContent(corpus.ruleId, corpus.starId,
                String.valueOf(corpus.targetType), corpus.who, "", json)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A failure is only logged and the dialog closed; the view gets no
                        // callback.
                        LogUtils.logDebug("addCorpus", "error:" + msg);
                        if (isViewAttached() && uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        if (isViewAttached()) {
                            getView().onSaveSuccess();
                        }
                        if (isViewAttached() && uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Uploads each path of one template to RECORD_DIR plus the template's key for that index, and
     * stores the returned source at the same index through setUploadedSrc. Paths that are already
     * http URLs count as done without an upload. Success and failure callbacks both advance the
     * shared uploadedCount.
     */
    private void uploadTemplateImages(ContTemplate template, CompleteCallback listener) {
        List<String> uploadPath = template.getUploadPath();
        int size = uploadPath.size();
        for (int i = 0; i < size; i++) {
            String path = uploadPath.get(i);
            if (TextUtil.isHttpUrl(path)) {
                uploadedCount++;
                continue;
            }
            // Copied into an effectively final local so that the anonymous callback writes its
            // result back to the same slot.
            int finalI = i;
            String key = template.getKey(i);
            QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + key, new QiniuUploader.ResultCallback() {
                @Override
                public void succeed(String result) {
                    uploadedCount++;
                    LogUtils.logDebug("TrainNewPresenter", "uploadedSize:" + uploadedCount);
                    template.setUploadedSrc(result, finalI);
                    // The callback that brings the shared counter up to uploadCount completes the
                    // whole tree's batch, whichever template it belongs to.
                    if (uploadedCount == uploadCount) {
                        listener.onComplete();
                    }
                    LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs key:" + key);
                }

                @Override
                public void fail(String msg) {
                    // A failure still counts toward the total, so the batch can complete; the
                    // caller's recount then decides whether to go on.
                    uploadedCount++;
                    if (isViewAttached() && uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    if (uploadedCount == uploadCount) {
                        listener.onComplete();
                    }
                    LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs error:" + msg);
                }
            });
        }
    }

    /**
     * Works on a deep copy, so the URL rewrites below leave the caller's content unchanged. Text
     * and aside content count only their image, audio or video content_plus entries. Every other
     * type adds one to the count before counting those entries. For example, a non-text item with
     * one image extra and one audio extra adds 3. With nothing to upload, the copy goes straight
     * to the listener.
     */
    private void prepareContentUpload(AddCorpus corpus, TrainRule.TrainContent content, ContentCallback listener) {
        TrainRule.TrainContent trainContent = SerializeUtil.deepCopy(content);
        if (trainContent.isText() || trainContent.isAside()) {
            List<TrainRule.AdditionalContent> list = trainContent.content_plus;
            if (list != null && list.size() > 0) {
                for (TrainRule.AdditionalContent item : trainContent.content_plus) {
                    if (item.isImage() || item.isAudio() || item.isVideo()) {
                        uploadCount++;
                    }
                }
            }
        } else {
            uploadCount++;
            List<TrainRule.AdditionalContent> list = trainContent.content_plus;
            if (list != null && list.size() > 0) {
                for (TrainRule.AdditionalContent item : trainContent.content_plus) {
                    if (item.isImage() || item.isAudio() || item.isVideo()) {
                        uploadCount++;
                    }
                }
            }
        }
        LogUtils.logDebug("TrainNewPresenter", "needUploadSize:" + uploadCount);
        // The counts above were added to the field, so this relies on saveAddition having reset
        // uploadCount to zero first.
        if (uploadCount == 0) {
            if (listener != null) {
                listener.accept(trainContent);
            }
            return;
        }
        String imageAddition = trainContent.getImageAddition();
        String imageKey = null;
        // An image that is already at an http URL keeps that URL and gets the marker key "http",
        // which uploadImageFile treats as done. A local image gets a generated file name, and the
        // content is pointed at the URL it will have once uploaded.
        if (!TextUtils.isEmpty(imageAddition)) {
            if (TextUtil.isHttpUrl(imageAddition)) {
                imageKey = "http";
            } else {
                imageKey = FileNameUtil.generateImageFileName(imageAddition);
                trainContent.setImageAddition(OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + imageKey);
            }
        }

        // Audio slots 1 and 0 are rewritten to their remote URLs without an http check, so both
        // are always uploaded when present.
        String audioAddition = trainContent.getAudioAddition(1);
        String audioKey1 = null;
        if (!TextUtils.isEmpty(audioAddition)) {
            audioKey1 = FileNameUtil.generateAudioFileName(audioAddition);
            trainContent.setAudioAddition(1, OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + audioKey1);
        }

        String audioAddition0 = trainContent.getAudioAddition(0);
        String audioKey0 = null;
        if (!TextUtils.isEmpty(audioAddition0)) {
            audioKey0 = FileNameUtil.generateAudioFileName(audioAddition0);
            trainContent.setAudioAddition(0, OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + audioKey0);
        }

        // A video already at an http URL gets the same "http" marker as the image. A local video
        // is named with generateImageFileName and rewritten to its remote URL.
        String videoAddition = trainContent.getVideoAddition();
        String videoKey = null;
        if (!TextUtils.isEmpty(videoAddition)) {
            if (TextUtil.isHttpUrl(videoAddition)) {
                videoKey = "http";
            } else {
                videoKey = FileNameUtil.generateImageFileName(videoAddition);
                trainContent.setVideoAddition(OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + videoKey);
            }
        }

        // Uploads start only after every path has been rewritten, so whichever callback completes
        // the batch hands over a fully rewritten copy.
        if (!TextUtils.isEmpty(audioAddition0)) {
            uploadMediaFile(corpus, audioAddition0, audioKey0, false, listener, trainContent);
        }
        if (!TextUtils.isEmpty(audioAddition)) {
            uploadMediaFile(corpus, audioAddition, audioKey1, false, listener, trainContent);
        }
        if (!TextUtils.isEmpty(imageAddition)) {
            uploadImageFile(corpus, imageAddition, imageKey, false, listener, trainContent);
        }
        if (!TextUtils.isEmpty(videoAddition)) {
            // An http-marked video goes through uploadImageFile, whose "http" branch only counts
            // it as done. A local video is uploaded directly.
            if (TextUtils.equals("http", videoKey)) {
                uploadImageFile(corpus, videoAddition, videoKey, false, listener, trainContent);
            } else {
                uploadMediaFile(corpus, videoAddition, videoKey, false, listener, trainContent);
            }
        }
    }

    /**
     * Uploads one file to RECORD_DIR plus key. On success it advances uploadedCount and hands the
     * content to the listener when the batch is complete; with isEmoticon set it also registers
     * the file as a sticker. A failure closes the dialog and, for non-emoticon uploads, shows the
     * message. It leaves uploadedCount unchanged, so the listener is not called for that batch.
     */
    private void uploadMediaFile(AddCorpus corpus, String path, String key, boolean isEmoticon,
                                 final ContentCallback listener, final TrainRule.TrainContent trainContent) {
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + key, new QiniuUploader.ResultCallback() {
            @Override
            public void succeed(String result) {
                uploadedCount++;
                LogUtils.logDebug("TrainNewPresenter", "uploadedSize:" + uploadedCount);
                if (uploadedCount == uploadCount) {
                    if (listener != null) {
                        listener.accept(trainContent);
                    }
                }
                LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs key:" + result);
                // isEmoticon is true only on the path from uploadImageFile where the hash lookup
                // found no existing sticker.
                if (isEmoticon) {
                    saveEmoticon(corpus, result, path);
                }
            }

            @Override
            public void fail(String msg) {
                if (isViewAttached() && uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs error:" + msg);
                if (!isEmoticon) {
                    ToastUtils.showMessage(msg);
                }
            }
        });
    }

    /**
     * Builds one sticker record for the uploaded file from the local file's Etag hash, its pixel
     * size, is_original 0, and a type of gif or image by the file check. It then posts the record
     * as a one-element JSON list for the corpus's autokid and star. The response is ignored and an
     * IOException is only printed, so this never touches the batch counters or the listener.
     */
    private void saveEmoticon(AddCorpus corpus, String url, String localFilePath) {
        try {
            EmoticonBean bean = new EmoticonBean();
            bean.url = url;
            bean.hash = Etag.file(localFilePath);
            bean.width = BitmapUtils.readImageSize(localFilePath).getWidth();
            bean.height = BitmapUtils.readImageSize(localFilePath).getHeight();
            bean.is_original = 0;
            if (AppFileUtils.isGifFile(localFilePath)) {
                bean.type = "gif";
            } else {
                bean.type = "image";
            }
            List<EmoticonBean> list = new ArrayList<>();
            list.add(bean);
            String body = JsonUtils.toJson(list);
            RetrofitManager.getInstance().getAuthApi().uploadStickerInfoV2(corpus.autokid, corpus.starId, body)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String msg) {
                        }

                        @Override
                        protected void onSuccess(List<EmoticonBean> data) {
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts uploads for every template in the tree that needs them, in the same recursive order
     * as countUploadFiles, all reporting to one listener. The counter only grows by one at a time,
     * so the listener fires at most once per batch.
     */
    private void uploadAllTemplates(List<TrainContentItem> newList, CompleteCallback listener) {
        for (TrainContentItem item : newList) {
            ContTemplate template = item.getTemplate();
            if (template.isNeedUpload()) {
                uploadTemplateImages(template, listener);
            }
            List<TrainContentItem> next_list = item.getSelect_tpl();
            for (TrainContentItem nextItem : next_list) {
                List<TrainContentItem> child_chat = nextItem.getChild_chat();
                uploadAllTemplates(child_chat, listener);
            }
        }
    }

    /**
     * Handles an image or an http-marked video. A real key means a local file: its Etag hash is
     * looked up among existing stickers, and a match reuses the stored URL instead of uploading.
     * An empty key or "http" means the file is already remote, so it only counts toward the batch.
     * An IOException while hashing closes the dialog without advancing the count.
     */
    private void uploadImageFile(AddCorpus corpus, String path, String key, boolean isEmoticon,
                                 final ContentCallback listener, final TrainRule.TrainContent trainContent) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.equals("http", key)) {
                //上传表情
                String filePath = path;
                String fileHash = Etag.file(new File(filePath));
                LogUtils.logError("TAG", "hash = " + fileHash);
                List<String> list = new ArrayList<>();
                list.add(fileHash);
                String body = JsonUtils.toJson(list);
                RetrofitManager.getInstance().getAuthApi().checkStickerHash(body)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                            // A failed lookup is logged and ends the batch like a failed upload,
                            // without advancing uploadedCount.
                            @Override
                            protected void onFailure(String msg) {
                                LogUtils.logError("TAG", "MSG = " + msg);
                                if (isViewAttached() && uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                                ToastUtils.showMessage(msg);
                            }

                            @Override
                            protected void onSuccess(List<EmoticonBean> data) {
                                // No sticker has this hash, so the file is uploaded with
                                // isEmoticon true, which registers it as a sticker after the
                                // upload succeeds.
                                if (data.size() == 0) {
                                    //data 返回空 调用表情上传接口 然后调用表情收藏接口
                                    uploadMediaFile(corpus, filePath, key, true, listener, trainContent);
                                } else {
                                    // The matched sticker's URL replaces the remote URL set in
                                    // prepareContentUpload: the video slot when isEmoticon is set,
                                    // otherwise the image slot.
                                    if (isEmoticon) {
                                        trainContent.setVideoAddition(data.get(0).url);
                                    } else {
                                        trainContent.setImageAddition(data.get(0).url);
                                    }
                                    uploadedCount++;
                                    if (uploadedCount == uploadCount) {
                                        if (listener != null) {
                                            listener.accept(trainContent);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                addDisposable(d);
                            }
                        });
            } else {
                // Already-remote file: it counts as done and completes the batch if it was the
                // last one outstanding.
                uploadedCount++;
                if (uploadedCount == uploadCount) {
                    if (listener != null) {
                        listener.accept(trainContent);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (isViewAttached() && uploadDialog != null) {
                uploadDialog.dismiss();
            }
        }
    }

    @Override
    public void saveText(String text) {
        RetrofitManager.getInstance().getAuthApi().saveText(text)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        if (isViewAttached()) {
                            getView().onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    @Override
    public void saveImage(String path) {
        RetrofitManager.getInstance().getAuthApi().saveImage(path)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<TrainListWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailed(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(TrainListWrapper data) {
                        if (isViewAttached()) {
                            getView().onListLoaded(data);
                        }
                    }
                });
    }

    @Override
    public void submitContent(TrainContentWrapper wrapper) {
        List<TrainContentItem> newList = wrapper.getContentList();
        uploadCount = countUploadFiles(newList);
        uploadedCount = 0;
        uploadDialog.show();
        if (uploadCount > 0) {
            uploadAllTemplates(newList, () -> {
                // The recount reads the templates' state after the uploads rather than the
                // callback counter, which also advanced on failed uploads.
                uploadCount = countUploadFiles(newList);
                if (uploadCount > 0) {
                    uploadDialog.dismiss();
                    ToastUtils.show(uploadCount + "个文件上传失败，请重试");
                    return;
                }
                saveTrainContent(wrapper);
            });
        } else {
            saveTrainContent(wrapper);
        }
    }

    @Override
    public void removeContent(String id) {
        RetrofitManager.getInstance().getAuthApi().removeContent(id)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(Void data) {
                    }
                });
    }

    @Override
    public void loadDaoDaoWrapper() {
        RetrofitManager.getInstance().getAuthApi().getRobotGuideInfo().compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<TrainDaoDaoWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(TrainDaoDaoWrapper data) {
                        if (isViewAttached()) {
                            getView().onTheaterDataLoaded(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadRecordCount() {
        RetrofitManager.getInstance().getAuthApi().getTrainRecordCount().compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<TrainRecordCountEntity>() {

                    @Override
                    protected void onSuccess(TrainRecordCountEntity data) {
                        if (isViewAttached())
                            getView().checkAllowTrain(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }

    @Override
    public void saveAddition(TrainRule.TrainContent trainContent, final AddCorpus corpus) {
        uploadDialog.show();
        uploadCount = 0;
        uploadedCount = 0;
        prepareContentUpload(corpus, trainContent, new ContentCallback() {
            @Override
            public void accept(TrainRule.TrainContent content) {
                List<TrainRule.TrainContent> contents = new ArrayList<>();
                contents.add(content);
                String json = JsonUtils.toJson(contents);
                submitCorpus(corpus, json, content.getImageAddition());
            }
        });
    }

    @Override
    public void onItemChecked(boolean checked, TrainListWrapper.TrainListItem contentItem, int contentGroupPos, ChatLog selectChatLog) {
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
        String targetId = "";
        if (!checked) {
            TrainContentWrapper.TrainRule rule = null;
            UStar star = null;
            if (contentItem != null) {
                rule = contentItem.getRule();
                star = HelperRegistry.getUStarRepository().convertTrainStar(contentItem.getFriend());
                // A non-negative contentGroupPos must be a valid index into getGroups(); its
                // group's gtpl_id becomes the target id.
                if (contentGroupPos >= 0) {
                    TrainListWrapper.Group group = contentItem.getGroups().get(contentGroupPos);
                    targetId = group.getGtpl_id();
                }
            } else {
                rule = new TrainContentWrapper.TrainRule();
                List<UStar> list = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
                if (list != null && list.size() != 0) {
                    star = list.get(0);
                } else {
                    star = new UStar();
                }
            }
            // The dialog is closed here only while the view is attached.
            if (isViewAttached()) {
                ruleDialog.dismiss();
                getView().onDataLoaded(rule, star, targetId);
            }
            return;
        }
        // targetId is still empty on this branch, so without a chat log x_autokid is empty as
        // well.
        int target_type = selectChatLog == null ? 2 : selectChatLog.getTarget_type();
        String target_id = selectChatLog == null ? "" : selectChatLog.uuid;
        String x_autokid = selectChatLog == null ? targetId : selectChatLog.getUser_star_autokid();
        RetrofitManager.getInstance().getAuthApi().getRuleChatInfo(target_type, target_id)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RuleWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ruleDialog.dismiss();
                        LogUtils.logDebug("getRuleInfo", "error:" + msg);
                    }

                    @Override
                    protected void onSuccess(RuleWrapper data) {
                        ruleDialog.dismiss();
                        // A response without chat_info gives the view no callback; only the dialog
                        // is closed.
                        if (data != null && data.chat_info != null) {
                            RuleWrapper.Rule rule = data.chat_info;
                            TrainContentWrapper.TrainRule trainRule = new TrainContentWrapper.TrainRule();
                            trainRule.setCate(rule.cate1_id);
                            trainRule.setIncome(rule.income);
                            trainRule.setEmoji_id(rule.emoji_id);
                            trainRule.setTarget_type(String.valueOf(target_type));
                            // The single match_keywords string becomes a one-element word list.
                            ArrayList<String> words = new ArrayList<>();
                            words.add(rule.match_keywords);
                            trainRule.setWords(words);
                            if (isViewAttached()) {
                                // The star is looked up by the chat log's star autokid for the
                                // current user.
                                UStar starInfo = HelperRegistry.getUStarRepository().findFriendStar(x_autokid, CurrentUser.getUserId());
                                getView().onDataLoaded(trainRule, starInfo, data.chat_info.gtpl_id);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void searchWord(String word) {
        RetrofitManager.getInstance().getAuthApi().searchWord(word, 0)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<SearchWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(SearchWrapper data) {
                    }
                });
    }

    @Override
    public void updateEditContent(EditContentWrapper editContentWrapper) {
        List<TrainContentItem> chats = editContentWrapper.getChats();
        uploadCount = countUploadFiles(chats);
        uploadedCount = 0;
        uploadDialog.show();
        if (uploadCount > 0) {
            uploadAllTemplates(chats, () -> checkUploadsThenUpdate(chats, editContentWrapper));
        } else {
            sendEditContent(editContentWrapper);
        }
    }

    @Override
    public void saveTrainContent(String newContentId, TrainContentWrapper wrapper) {
        RetrofitManager.getInstance().getAuthApi().getOfficialChat(newContentId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<OfficialChat>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached() && msg != null) {
                            getView().showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(OfficialChat data) {
                        if (isViewAttached()) {
                            getView().showOfficialChatTip(data, wrapper);
                        }
                    }
                });
    }

    /**
     * Called when an upload batch over the template tree has accounted for every expected file.
     */
    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * Receives the rewritten content copy once all of its attachments are accounted for.
     */
    public interface ContentCallback {
        void accept(TrainRule.TrainContent trainContent);
    }

}
