/*
 * Builds training content from recorded media and typed words, uploads the local files it points
 * to, and sends rules, guides and lookups to the auth API, passing results to the attached view.
 * There are two upload flows. In the first, prepareContent leads through saveAddition to
 * uploadContentAdditions, which starts uploadAddition and checkAndUploadImage and ends in a
 * ContentCallback. In the second, saveContent leads through uploadTemplates to
 * uploadTemplateImages and ends in a CompletionCallback. Both flows track progress in the shared
 * fields uploadedCount and totalUploadCount and finish when the two are equal, so prepareContent
 * and saveContent zero them before a pass.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.EmoticonRepository;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.dialog.AviLoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialChat;
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.RuleWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDefaultWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainMedia;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainNewContract;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.SerializeUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.qiniu.android.utils.Etag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainNewPresenter extends MvpBasePresenter<TrainNewContract.View2> implements TrainNewContract.IPresenter {

    /**
     * Number of uploads finished in the current pass; a failed template upload also counts, so the
     * template flow can still reach its end.
     */
    private int uploadedCount;
    /**
     * Number of uploads the current pass expects; a pass ends when uploadedCount reaches it.
     * saveContent sets it from countUploadItems, while uploadContentAdditions only adds to it and
     * relies on prepareContent having zeroed it.
     */
    private int totalUploadCount;
    /**
     * submitDialog covers the addition and rule-submission flow; loadingDialog covers saveContent,
     * submitContent and saveRule.
     */
    private AviLoadingDialog submitDialog, loadingDialog;
    private EmoticonRepository repository;
    private boolean isSubmitting;

    /**
     * Both dialogs are built with the given context, and the emoticon repository that
     * loadCategories reads is taken from HelperRegistry.
     */
    public TrainNewPresenter(Context context) {
        submitDialog = new AviLoadingDialog(context);
        loadingDialog = new AviLoadingDialog(context);
        repository = HelperRegistry.getEmoticonRepository();
    }

    /**
     * Builds one TrainContent from the media and typed words, then hands it to saveAddition. The
     * body is chosen in this order: text, audio, image, aside, video. Any other media is attached
     * as additions. wordS must not be null, because trim runs before the emptiness check.
     */
    public void prepareContent(TrainMedia media, TrainRule rule, EmoticonBean emoticon, String wordS) {
        addDisposable(Observable.create(new ObservableOnSubscribe<TrainRule.TrainContent>() {
            @Override
            public void subscribe(ObservableEmitter<TrainRule.TrainContent> emitter) throws Exception {
                TrainRule.TrainContent content = new TrainRule.TrainContent();
                // Example: "  hi\n\nthere\nyou " trims and splits to [hi, "", there, you]; the
                // loop makes "hi" the text body and adds "there" and "you" as text additions,
                // skipping the empty line.
                String[] splits = wordS.trim().split("\n");
                if (!TextUtils.isEmpty(wordS)) {
                    boolean isFirst = true;
                    for (int i = 0; i < splits.length; i++) {
                        // isFirst turns false after the first non-empty line, so only that line
                        // becomes the body and every later non-empty line becomes an addition.
                        if (TextUtils.isEmpty(splits[i]) || !isFirst) {
                            if (!TextUtils.isEmpty(splits[i]) && !isFirst) {
                                content.addTextAddition(splits[i]);
                            }
                        } else {
                            content.text = splits[i];
                            content.type = "text";
                            isFirst = false;
                        }
                    }
                    // With a text body, the other media paths are all attached as additions. For
                    // the image, a remote URL given together with an emoticon carries the
                    // emoticon's width and height; otherwise only the path is stored.
                    content.addAudioAddition(media.getAudioPath());
                    if (TextUtil.isHttpUrl(media.getImagePath()) && emoticon != null) {
                        content.addImageAddition(media.getImagePath(), emoticon.width, emoticon.height);
                    } else {
                        content.addImageAddition(media.getImagePath());
                    }
                    content.addAsideAddition(media.getAsideContent());
                    content.addVideoAddition(media.getVideoInfo());
                } else {
                    // With no words, an audio path becomes the body; its duration is stored
                    // rounded as a string, and audioType is 0 for a recording and 1 otherwise.
                    if (!TextUtils.isEmpty(media.getAudioPath())) {
                        content.text = media.getAudioPath();
                        content.type = "audio";
                        content.audio_time = String.valueOf(AppFileUtils.getMediaDurationRounded(media.getAudioPath()));
                        content.audioType = media.isRecord() ? 0 : 1;
                        if (TextUtil.isHttpUrl(media.getImagePath()) && emoticon != null) {
                            content.addImageAddition(media.getImagePath(), emoticon.width, emoticon.height);
                        } else {
                            content.addImageAddition(media.getImagePath());
                        }
                        content.addAsideAddition(media.getAsideContent());
                        content.addVideoAddition(media.getVideoInfo());
                    } else {
                        // An image body takes its type from getImageType. Its size comes from the
                        // emoticon when the path is a remote URL and an emoticon is given;
                        // otherwise it is read from the file.
                        if (!TextUtils.isEmpty(media.getImagePath())) {
                            content.text = media.getImagePath();
                            content.type = content.getImageType(media.getImagePath());
                            if (TextUtil.isHttpUrl(media.getImagePath()) && emoticon != null) {
                                content.width = emoticon.width;
                                content.height = emoticon.height;
                            } else {
                                content.width = BitmapUtils.readImageSize(media.getImagePath()).getWidth();
                                content.height = BitmapUtils.readImageSize(media.getImagePath()).getHeight();
                            }
                            content.addAsideAddition(media.getAsideContent());
                            content.addVideoAddition(media.getVideoInfo());
                        } else {
                            if (!TextUtils.isEmpty(media.getAsideContent())) {
                                content.text = media.getAsideContent();
                                content.type = "aside";
                                content.addVideoAddition(media.getVideoInfo());
                            } else {
                                if (media.getVideoInfo() != null && !TextUtils.isEmpty(media.getVideoInfo().getVideoCover())) {
                                    VideoRecord videoInfo = media.getVideoInfo();
                                    content.cover_src = videoInfo.getVideoCover();
                                    content.video_src = videoInfo.getVideoPath();
                                    content.title = videoInfo.getVideoTitle();
                                    content.from_link = videoInfo.getVideoFrom();
                                    content.copyright = TextUtils.isEmpty(videoInfo.getVideoSign()) ? "来源网络" : videoInfo.getVideoSign();
                                    content.width = BitmapUtils.readImageSize(videoInfo.getVideoCover()).getWidth();
                                    content.height = BitmapUtils.readImageSize(videoInfo.getVideoCover()).getHeight();
                                    content.format = AppFileUtils.getFileExtension(videoInfo.getVideoPath() == null ? "" : videoInfo.getVideoPath());
                                    content.type = "video";
                                    content.video_size = videoInfo.getVideoSize();
                                }
                            }
                        }
                    }
                }
                emitter.onNext(content);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<TrainRule.TrainContent>() {
                    @Override
                    public void accept(TrainRule.TrainContent trainContent) throws Exception {
                        // Zeroing both counters here starts a fresh pass, since
                        // uploadContentAdditions only adds to totalUploadCount.
                        totalUploadCount = 0;
                        uploadedCount = 0;
                        saveAddition(trainContent, rule);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error while building the content only shows its message; saveAddition
                        // is not called.
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Counts the files the content needs uploaded and rewrites their addresses to the remote
     * location on the object returned by SerializeUtil.deepCopy. It then starts the uploads and
     * passes that object to callback once uploadedCount reaches totalUploadCount.
     */
    private void uploadContentAdditions(TrainRule rule, TrainRule.TrainContent content, ContentCallback callback) {
        TrainRule.TrainContent copy = SerializeUtil.deepCopy(content);
        // For a text or aside body, only image, audio and video additions count; any other body
        // adds one more. Example: an audio body with an image addition adds 2, and a text body
        // with one audio and one image addition also adds 2.
        if (copy.isText() || copy.isAside()) {
            if (copy.content_plus != null && copy.content_plus.size() > 0) {
                for (TrainRule.AdditionalContent item : copy.content_plus) {
                    if (item.isImage() || item.isAudio() || item.isVideo()) {
                        totalUploadCount++;
                    }
                }
            }
        } else {
            totalUploadCount++;
            if (copy.content_plus != null && copy.content_plus.size() > 0) {
                for (TrainRule.AdditionalContent item : copy.content_plus) {
                    if (item.isImage() || item.isAudio() || item.isVideo()) {
                        totalUploadCount++;
                    }
                }
            }
        }
        LogUtils.logDebug("TrainNewPresenter", "needUploadSize:" + totalUploadCount);
        // With nothing to upload, the callback gets the content at once.
        if (totalUploadCount == 0) {
            if (callback != null) {
                callback.onContentReady(copy);
            }
        } else {
            // a key of "http" marks a file that is already remote and needs no upload
            String videoKey = null, audioKey1 = null;
            String audioKey0 = null, imageKey = null;
            // Every address is rewritten (domain + RECORD_DIR + key) before any upload starts, so
            // whichever upload finishes last hands over a content that already holds the final
            // remote URLs.
            String imagePath = copy.getImageAddition();
            if (!TextUtils.isEmpty(imagePath)) {
                if (TextUtil.isHttpUrl(imagePath)) {
                    imageKey = "http";
                } else {
                    imageKey = FileNameUtil.generateImageFileName(imagePath);
                    copy.setImageAddition(OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + imageKey);
                }
            }
            // Audio paths always get a generated key, with no remote-URL check as image and video
            // have.
            String audioPath1 = copy.getAudioAddition(1);
            if (!TextUtils.isEmpty(audioPath1)) {
                audioKey1 = FileNameUtil.generateAudioFileName(audioPath1);
                copy.setAudioAddition(1, OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + audioKey1);
            }
            String audioPath0 = copy.getAudioAddition(0);
            if (!TextUtils.isEmpty(audioPath0)) {
                audioKey0 = FileNameUtil.generateAudioFileName(audioPath0);
                copy.setAudioAddition(0, OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + audioKey0);
            }
            String videoPath = copy.getVideoAddition();
            if (!TextUtils.isEmpty(videoPath)) {
                if (TextUtil.isHttpUrl(videoPath)) {
                    videoKey = "http";
                } else {
                    videoKey = FileNameUtil.generateImageFileName(videoPath);
                    copy.setVideoAddition(OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + videoKey);
                }
            }
            // Uploads start in the order audio 0, audio 1, image, video, but finish
            // asynchronously. Each completion raises uploadedCount, and the one that makes it
            // equal totalUploadCount fires the callback.
            if (!TextUtils.isEmpty(audioPath0)) {
                uploadAddition(rule, audioPath0, audioKey0, false, callback, copy);
            }
            if (!TextUtils.isEmpty(audioPath1)) {
                uploadAddition(rule, audioPath1, audioKey1, false, callback, copy);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                // The image goes through a hash lookup first, so an image already on the server is
                // reused instead of uploaded again.
                checkAndUploadImage(rule, imagePath, imageKey, false, callback, copy);
            }
            if (!TextUtils.isEmpty(videoPath)) {
                uploadAddition(rule, videoPath, videoKey, false, callback, copy);
            }
        }
    }

    /**
     * Walks the item tree depth first, through each item's select_tpl entries and their child_chat
     * lists, starting uploads for every template flagged isNeedUpload. callback fires from inside
     * uploadTemplateImages. data and every child list must be non-null.
     */
    private void uploadTemplates(List<TrainContentItem> data, CompletionCallback callback) {
        for (TrainContentItem item : data) {
            ContTemplate tpl = item.getTemplate();
            if (tpl.isNeedUpload()) {
                uploadTemplateImages(tpl, callback);
            }
            List<TrainContentItem> children = item.getSelect_tpl();
            for (int i = 0; i < children.size(); i++) {
                TrainContentItem selectItem = children.get(i);
                List<TrainContentItem> childs = selectItem.getChild_chat();
                uploadTemplates(childs, callback);
            }
        }
    }

    /**
     * Follows the same walk as uploadTemplates, summing getUploadCount over flagged templates; a
     * null list counts 0. saveContent runs it before and after the uploads and treats the second
     * sum as the number of files still not uploaded.
     */
    private int countUploadItems(List<TrainContentItem> data) {
        if (data == null) {
            return 0;
        }
        int count = 0;
        for (TrainContentItem item : data) {
            ContTemplate tpl = item.getTemplate();
            if (tpl.isNeedUpload()) {
                LogUtils.logDebug("wtf", tpl.type);
                count += tpl.getUploadCount();
            }
            List<TrainContentItem> children = item.getSelect_tpl();
            for (int i = 0; i < children.size(); i++) {
                TrainContentItem selectItem = children.get(i);
                List<TrainContentItem> childs = selectItem.getChild_chat();
                count += countUploadItems(childs);
            }
        }
        return count;
    }

    private void uploadTemplateImages(ContTemplate data, CompletionCallback callback) {
        // Each path pairs by index with data.getKey(i) for its remote key and with
        // setUploadedSrc(s, index) for the returned address. index is copied to a final local so
        // the callback can use it.
        List<String> paths = data.getUploadPath();
        int size = paths.size();
        for (int i = 0; i < size; i++) {
            String path = paths.get(i);
            // A path that is already remote counts as uploaded without a request.
            if (TextUtil.isHttpUrl(path)) {
                uploadedCount++;
            } else {
                final String key = data.getKey(i);
                final int index = i;
                QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + key, new QiniuUploader.ResultCallback() {
                    @Override
                    public void succeed(String s) {
                        // Success and failure both raise uploadedCount, so the pass reaches
                        // onComplete even when some uploads fail. setUploadedSrc runs before the
                        // count check, so the last result is stored before onComplete.
                        uploadedCount++;
                        LogUtils.logDebug("TrainNewPresenter", "uploadedSize:" + uploadedCount);
                        data.setUploadedSrc(s, index);
                        if (uploadedCount == totalUploadCount) {
                            callback.onComplete();
                        }
                        LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs key:" + key);
                    }

                    @Override
                    public void fail(String s) {
                        // Failure dismisses submitDialog and does not call setUploadedSrc, so
                        // saveContent's recount can still see this file.
                        uploadedCount++;
                        if (isViewAttached() && submitDialog != null) {
                            submitDialog.dismiss();
                        }
                        if (uploadedCount == totalUploadCount) {
                            callback.onComplete();
                        }
                        LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs error:" + s);
                    }
                });
            }
        }
    }

    /**
     * Registers a newly uploaded image as a sticker. It sends a one-element JSON list with key as
     * url, the file's Etag hash, its pixel size, is_original 0 and type gif or image, together
     * with the rule's autokid and star_id. The response is not used, and an IOException from
     * hashing means nothing is sent.
     */
    private void saveCustomEmoticon(TrainRule rule, String key, String imagePath) {
        try {
            EmoticonBean current = new EmoticonBean();
            current.url = key;
            current.hash = Etag.file(imagePath);
            current.width = BitmapUtils.readImageSize(imagePath).getWidth();
            current.height = BitmapUtils.readImageSize(imagePath).getHeight();
            current.is_original = 0;
            if (AppFileUtils.isGifFile(imagePath)) {
                current.type = "gif";
            } else {
                current.type = "image";
            }
            List<EmoticonBean> list = new ArrayList<>();
            list.add(current);
            String emoticonStr = JsonUtils.toJson(list);
            RetrofitManager.getInstance().getAuthApi().uploadStickerInfoV2(rule.autokid, rule.star_id, emoticonStr)
                    .compose(RxSchedulers.applySchedulers())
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
                        protected void onSuccess(List<EmoticonBean> bean) {

                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkAndUploadImage(TrainRule rule, String imagePath, String imageKey, boolean isCheckEmoticon, ContentCallback callback, TrainRule.TrainContent copy) {
        try {
            // An empty key or the "http" marker means there is nothing to upload, and the else
            // branch counts the image as done.
            if (!TextUtils.isEmpty(imageKey) && !TextUtils.equals("http", imageKey)) {
                // look up the file hash first to reuse an image that was already uploaded
                String hash = Etag.file(new File(imagePath));
                List<String> hashList = new ArrayList();
                hashList.add(hash);
                String json = JsonUtils.toJson(hashList);
                RetrofitManager.getInstance().getAuthApi().checkStickerHash(json).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<List<EmoticonBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("TAG", "MSG = " + msg);
                        if (isViewAttached() && submitDialog != null) {
                            submitDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onSuccess(List<EmoticonBean> bean) {
                        // With no match, the file is uploaded under the prepared key with
                        // isCheckEmoticon true, so it is registered as a sticker after upload and
                        // a failure shows no toast.
                        if (bean.size() == 0) {
                            LogUtils.logDebug("TrainNewPresenter", "检测到不存在");
                            uploadAddition(rule, imagePath, imageKey, true, callback, copy);
                        } else {
                            // A match replaces the prepared address with the first result's URL
                            // and counts the image as done. isCheckEmoticon would pick the video
                            // addition instead, and the only caller here passes false.
                            if (isCheckEmoticon) {
                                copy.setVideoAddition(bean.get(0).url);
                            } else {
                                copy.setImageAddition(bean.get(0).url);
                            }
                            uploadedCount++;
                            if (uploadedCount == totalUploadCount && callback != null) {
                                callback.onContentReady(copy);
                            }
                            LogUtils.logDebug("TrainNewPresenter", "检测到已经存在");
                        }
                    }
                });
            } else {
                uploadedCount++;
                if (uploadedCount == totalUploadCount && callback != null) {
                    callback.onContentReady(copy);
                }
            }
        } catch (IOException e) {
            // An IOException from hashing dismisses submitDialog without counting the image.
            e.printStackTrace();
            if (isViewAttached() && submitDialog != null) {
                submitDialog.dismiss();
            }
        }
    }

    /**
     * Uploads one file to RECORD_DIR + key and counts it toward totalUploadCount; an empty key or
     * the "http" marker counts it as done with no request. isCheckEmoticon marks an image coming
     * from checkAndUploadImage, which is registered as a sticker after upload.
     */
    private void uploadAddition(TrainRule rule, String path, String key, boolean isCheckEmoticon, ContentCallback callback, TrainRule.TrainContent copy) {
        if (TextUtils.isEmpty(key) || TextUtils.equals("http", key)) {
            LogUtils.logDebug("TrainNewPresenter", "key为空，或者已经是http链接了");
            uploadedCount++;
            if (uploadedCount == totalUploadCount && callback != null) {
                callback.onContentReady(copy);
            }
        } else {
            QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + key, new QiniuUploader.ResultCallback() {
                @Override
                public void succeed(String s) {
                    // The count and callback check run before saveCustomEmoticon, so handing on
                    // the content does not wait for the sticker request.
                    uploadedCount++;
                    LogUtils.logDebug("TrainNewPresenter", "uploadedSize:" + uploadedCount);
                    if (uploadedCount == totalUploadCount && callback != null) {
                        callback.onContentReady(copy);
                    }
                    LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs key:" + s);
                    if (isCheckEmoticon) {
                        saveCustomEmoticon(rule, s, path);
                    }
                }

                @Override
                public void fail(String s) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached() && submitDialog != null) {
                                submitDialog.dismiss();
                            }
                        }
                    });
                    LogUtils.logDebug("TrainNewPresenter", "uploadCustomChatBgs error:" + s);
                    if (!isCheckEmoticon) {
                        ToastUtils.showError(s);
                    }
                }
            });
        }
    }

    /**
     * Posts the whole wrapper as JSON to createTrainGuide. If the view is attached, either outcome
     * dismisses loadingDialog, and success calls onSubmitSuccess.
     */
    private void submitContent(TrainContentWrapper wrapper) {
        RetrofitManager.getInstance().getAuthApi().createTrainGuide(JsonUtils.toJson(wrapper))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            loadingDialog.dismiss();
                            if (msg != null) {
                                getView().showError(msg);
                            }
                        }

                    }

                    @Override
                    protected void onSuccess(Void bean) {
                        if (isViewAttached()) {
                            loadingDialog.dismiss();
                            getView().onSubmitSuccess();
                        }
                    }
                });
    }

    @Override
    public void saveContent(TrainContentWrapper wrapper) {
        List<TrainContentItem> items = wrapper.getContentList();
        totalUploadCount = countUploadItems(items);
        uploadedCount = 0;
        loadingDialog.show();
        if (totalUploadCount > 0) {
            uploadTemplates(items, new CompletionCallback() {
                @Override
                public void onComplete() {
                    // The recount overwrites totalUploadCount; any count left is shown in a toast
                    // and the wrapper is not submitted. Example: a recount of 1 dismisses
                    // loadingDialog and the toast names 1 file.
                    totalUploadCount = countUploadItems(items);
                    if (totalUploadCount > 0) {
                        loadingDialog.dismiss();
                        ToastUtils.showTip(totalUploadCount + "个文件上传失败，请重试");
                    } else {
                        TrainNewPresenter.this.submitContent(wrapper);
                    }
                }
            });
        } else {
            submitContent(wrapper);
        }
    }

    @Override
    public void saveAddition(TrainRule.TrainContent content, TrainRule rule) {
        if (submitDialog != null) {
            if (!submitDialog.isShowing()) {
                submitDialog.show();
            }
        }
        uploadContentAdditions(rule, content, new ContentSubmitCallback(this, rule));
    }

    /**
     * Sends the rule as a form map to createGuideRule. Numbers are turned into strings with
     * String.valueOf, and autokid goes under star_autokid. contents_list must already hold the
     * JSON that ContentSubmitTask writes, and img_url is only logged. Both outcomes dismiss
     * submitDialog, and success also calls onSaveSuccess.
     */
    final void submitRule(TrainRule rule, final String img_url) {
        Map<String, String> map = new HashMap<>();
        map.put("cate1_id", String.valueOf(rule.cate1_id));
        map.put("income", String.valueOf(rule.income));
        map.put("emoji_id", String.valueOf(rule.emoji_id));
        map.put("role_id", String.valueOf(rule.role_id));
        map.put("star_id", String.valueOf(rule.star_id));
        map.put("word", rule.word);
        map.put("wordS", rule.wordS);
        map.put("target_type", rule.target_type);
        map.put("rule_type", rule.rule_type);
        map.put("contents_list", rule.contents_list);
        map.put("who", rule.who);
        map.put("english_words", rule.english_words);
        map.put("star_autokid", String.valueOf(rule.autokid));

        LogUtils.logError("TAG", "content_list = " + rule.contents_list);
        LogUtils.logError("TAG", "img_url = " + img_url);

        RetrofitManager.getInstance().getAuthApi().createGuideRule(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            if (submitDialog != null) {
                                submitDialog.dismiss();
                            }
                        }
                        LogUtils.logDebug("TrainNewPresenter", "submitRule onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(Void bean) {
                        if (isViewAttached()) {
                            if (submitDialog != null) {
                                submitDialog.dismiss();
                            }
                        }
                        if (isViewAttached()) {
                            getView().onSaveSuccess();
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
    public void removeContent(String rule_id) {
        RetrofitManager.getInstance().getAuthApi().deleteRule(rule_id)
                .compose(RxSchedulers.applySchedulers())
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
                    protected void onSuccess(Void bean) {

                    }
                });
    }

    @Override
    public void loadData() {
        RetrofitManager.getInstance().getAuthApi().getRobotGuideInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TrainDaoDaoWrapper>() {
                    @Override
                    protected void onSuccess(TrainDaoDaoWrapper data) {
                        if (isViewAttached()) {
                            getView().onWrapperLoaded(data);
                        }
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
    public void release() {
        RetrofitManager.getInstance().getAuthApi().getTrainRecordCount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TrainRecordCountEntity>() {
                    @Override
                    protected void onSuccess(TrainRecordCountEntity data) {
                        if (isViewAttached()) {
                            getView().onRecordCount(data);
                        }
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
    public void saveRule(boolean isChange, final int autokid, final String star_id, final String star_kid, final boolean isKid) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // A one-element array, so the anonymous callback below can assign the found star even
        // though captured locals must be effectively final.
        final UStar[] current = {null};
        if (isChange) {
            RuleWrapper wrapper = new RuleWrapper();
            RuleWrapper.Rule rule = new RuleWrapper.Rule();
            String star_aut_kid;
            // An empty or "0" star_kid falls back to the value saved under new_star_auto_kid in
            // the record preferences.
            if (TextUtils.isEmpty(star_kid) || TextUtils.equals("0", star_kid)) {
                star_aut_kid = SpUtils.getByName("record").getString("new_star_auto_kid");
            } else {
                star_aut_kid = star_kid;
            }

            if (isKid) {
                // For a kid, star_kid is parsed as an integer id. A parse or lookup exception is
                // printed and leaves current null, and the fallback below handles that.
                try {
                    current[0] = HelperRegistry.getUStarRepository().findStarByIdAndUser(Integer.parseInt(star_kid), CurrentUser.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                current[0] = HelperRegistry.getUStarRepository().findFriendStar(star_aut_kid, CurrentUser.getUserId());
            }
            // A missing or non-friend star is replaced by the first friend star; with no friends
            // at all, the dialog closes and applyRule is not called.
            if (current[0] == null || !current[0].isFriend()) {
                List<UStar> friends = HelperRegistry.getUStarRepository().listFriendStars();
                if (friends != null && friends.size() != 0) {
                    current[0] = friends.get(0);
                } else {
                    current[0] = null;
                }
            }
            if (current[0] == null) {
                loadingDialog.dismiss();
                return;
            }
            // A star supplies star_id and its own role_id. A role gives star_id 0 and uses its
            // value as role_id. Anything else gives star_id 0 with its role_id.
            if (current[0].isStar()) {
                rule.star_id = current[0].getValue();
                rule.role_id = current[0].getRole_id();
            } else if (current[0].isRole()) {
                rule.star_id = 0;
                rule.role_id = current[0].getValue();
            } else {
                rule.star_id = 0;
                rule.role_id = current[0].getRole_id();
            }
            rule.star_name = current[0].getStar_name();
            rule.star_img = current[0].getHeadImg();
            wrapper.chat_info = rule;
            getView().applyRule(wrapper, current[0]);
            loadingDialog.dismiss();
        } else {
            RetrofitManager.getInstance().getAuthApi().getRuleChatInfo(autokid, star_id)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<RuleWrapper>() {
                        @Override
                        protected void onFailure(String msg) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            LogUtils.logDebug("getRuleInfo", "error:" + msg);
                        }

                        @Override
                        protected void onSuccess(RuleWrapper bean) {
                            if (bean == null) {
                                return;
                            }
                            if (isViewAttached()) {
                                // The star is looked up by the raw star_kid, without the fallback
                                // used on the local path, so applyRule may receive null.
                                current[0] = HelperRegistry.getUStarRepository().findFriendStar(star_kid, CurrentUser.getUserId());
                                getView().applyRule(bean, current[0]);
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }
                    });
        }
    }

    @Override
    public void loadDefaults() {
        // Fetches the default guide entries and passes their list to onDefaultsLoaded; a non-null
        // error message is shown to the view.
        RetrofitManager.getInstance().getAuthApi().getDefaultTrainGuide()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TrainDefaultWrapper>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            if (msg != null) {
                                getView().showError(msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(TrainDefaultWrapper bean) {
                        if (isViewAttached()) {
                            getView().onDefaultsLoaded(bean.getList());
                        }
                    }
                });
    }

    @Override
    public void loadCategories() {
        // Reads emoticon groups from the repository; a null result becomes an empty list, so the
        // view gets a list rather than null.
        addDisposable(Observable.create(new ObservableOnSubscribe<List>() {

            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                List<List<Emoticons>> list = repository.getEmoticonsByCategory(1, 10);
                if (list == null) {
                    list = new ArrayList<>();
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List sorts) throws Exception {
                        if (isViewAttached()) {
                            getView().setEmoticonGroups(sorts);
                        }
                    }
                }));
    }

    @Override
    public void searchWord(String word) {
        // Runs the search request; the response is neither used nor passed to the view.
        RetrofitManager.getInstance().getAuthApi().searchWord(word, 0)
                .compose(RxSchedulers.applySchedulers())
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
                    protected void onSuccess(SearchWrapper bean) {
                    }
                });
    }

    @Override
    public void saveTrainContent(String filePath, final TrainContentWrapper wrapper) {
        RetrofitManager.getInstance().getAuthApi().getOfficialChat(filePath)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<OfficialChat>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            if (msg != null) {
                                getView().showError(msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(OfficialChat officialChat) {
                        if (isViewAttached()) {
                            getView().showOfficialChatTip(officialChat, wrapper);
                        }
                    }
                });
    }

    /**
     * Fired by uploadTemplateImages when uploadedCount reaches totalUploadCount, whether or not
     * every upload succeeded.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Receives the content after its files are uploaded or found on the server, with addresses
     * already rewritten to their remote URLs.
     */
    public interface ContentCallback {
        void onContentReady(TrainRule.TrainContent content);
    }
}
