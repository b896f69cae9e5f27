package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.EmoticonRepository;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewApplyGuardStarBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewCheckModifyBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewMissionSubmitWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecordWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.StickerMission;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.ReviewRecordContract;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.qiniu.android.utils.Etag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRecordPresenter extends MvpBasePresenter<ReviewRecordContract.View2> implements ReviewRecordContract.IPresenter {

    /**
     * Number of records requested per page by loadReviewRecords.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Count of extra (plus) items still outstanding in the running upload batch. uploadContentPlus
     * and uploadPlusContents set it to the number of items, item handlers lower it by one as items
     * finish, and batch completion is tested against zero. Both batch paths write this single
     * field, so a second batch started before the first ends resets the count the first is waiting
     * on.
     */
    int pendingCount = 0;
    /**
     * Page number last requested, starting at 1. A refresh resets it, and a load-more moves it
     * forward before the request is sent.
     */
    private int pageIndex = 1;
    /**
     * Source of the emoticon categories read by fetchPage.
     */
    private EmoticonRepository repository = HelperRegistry.getEmoticonRepository();

    /**
     * Fetches the review-star details and passes isShowDialog through unchanged to showReviewStars
     * together with the result. A failure sends the message to showError.
     */
    @Override
    public void loadReviewStar(boolean isShowDialog) {
        RetrofitManager.getInstance().getAuthApi().getReviewStarDetail().compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ReviewStarWrapper>() {
                    @Override
                    protected void onSuccess(ReviewStarWrapper reviewStarWrapper) {
                        // The reply can arrive after the screen is gone, so the view is checked
                        // before it is used; every view call in this class follows the same guard.
                        if (isViewAttached()) {
                            getView().showReviewStars(reviewStarWrapper, isShowDialog);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Calling super first keeps HttpResultCallback's own subscribe handling.
                        // addDisposable then adds this request to the presenter's tracked
                        // subscriptions.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showError(msg);
                        }
                    }
                });
    }

    @Override
    public void loadCopyrightMap() {
        RetrofitManager.getInstance().getAuthApi().getCopyrightMap().compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Map<String, String>>() {
                    @Override
                    protected void onSuccess(Map<String, String> stringStringMap) {
                        if (isViewAttached()) {
                            getView().showCopyrightMap(stringStringMap);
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

    /**
     * Moves pageIndex before the request: a refresh restarts at page 1, and a load-more asks for
     * the next page. With pageIndex at 3, a load-more requests page 4; if that fails, onFailure
     * steps back to 3, so the next attempt asks for page 4 again. A failed refresh leaves the
     * index at 1.
     */
    @Override
    public void loadReviewRecords(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        RetrofitManager.getInstance().getAuthApi().getMissionList(pageIndex, PAGE_SIZE).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ReviewRecordWrapper>() {
                    @Override
                    protected void onSuccess(ReviewRecordWrapper reviewRecordWrapper) {
                        if (isViewAttached()) {
                            getView().showReviewRecords(reviewRecordWrapper);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        if (isViewAttached()) {
                            getView().showReviewRecordsError(msg);
                        }
                    }
                });
    }

    /**
     * Sends the review decision. On success, the same status value is handed to onReviewSubmitted.
     * On failure, the server message is toasted and the view is told the request failed.
     */
    @Override
    public void submitReview(int reviewId, int status, int punishType , int istars, int level) {
        RetrofitManager.getInstance().getAuthApi().submitStickerMission(reviewId, status, punishType, istars,level).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().onReviewSubmitted(status);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // The toast does not need the view, so it is shown even after detach; only
                        // onRequestFailed needs the guard.
                        ToastUtils.showToast(msg);
                        if (isViewAttached()) {
                            getView().onRequestFailed();
                        }
                    }
                });
    }

    /**
     * Resolves an image id for one picture. An http URL counts as already stored and only triggers
     * onSkipped. A local path is hashed and looked up through checkAndUploadMainImage, whose
     * observer reports the id. An exception, such as an IOException while hashing the file, is
     * printed, and the callback is not called.
     */
    @Override
    public void checkEmoticonImage(String path, int position, ReviewRecord.ImageInfoBean imageInfoBean, ImageIdCallback imageIdCallback) {
        try {
            if (TextUtil.isHttpUrl(path)){
                imageIdCallback.onSkipped();
            }else{
                checkAndUploadMainImage(path, imageInfoBean, imageIdCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the metadata of an extra image that was just stored. The record is a one-element JSON
     * array holding the file's Etag hash, the stored URL, a gif or image type, the pixel size read
     * from the file, and the operate, old_url and editCopyright values of the image info.
     * PlusImageUploadCallback has already lowered pendingCount before calling here, so success
     * fires the batch callback only when the count is already zero.
     */
    final void uploadPlusEmoticon(String filePath, String imageUrl, ReviewRecord.ImageInfoBean imageInfoBean, BatchCompleteCallback batchCompleteCallback) {
        try {
            EmoticonBean emoticonBean = new EmoticonBean();
            emoticonBean.hash = Etag.file(filePath);
            emoticonBean.url = imageUrl;
            emoticonBean.type = AppFileUtils.isGifFile(filePath) ? "gif" : "image";
            emoticonBean.width = BitmapUtils.readImageSize(filePath).getWidth();
            emoticonBean.height = BitmapUtils.readImageSize(filePath).getHeight();
            emoticonBean.operate = imageInfoBean.operate;
            emoticonBean.old_url = imageInfoBean.old_url;
            emoticonBean.copyright_name = imageInfoBean.editCopyright;
            List<EmoticonBean> emoticonBeanList = new ArrayList<>();
            emoticonBeanList.add(emoticonBean);
            // auditStickerUploadInfo takes a JSON array of records; here it holds exactly one.
            String params = JsonUtils.toJson(emoticonBeanList);
            Log.e("TAG", "上传表情包信息的json格式 = " + params);
            RetrofitManager.getInstance().getAuthApi().auditStickerUploadInfo(params).compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                        @Override
                        protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                            // With two stored images, a post that returns while the other image is
                            // still being stored sees a count of 1 and stays quiet. A post that
                            // returns after both stores sees 0 and completes the batch.
                            if (pendingCount == 0 && batchCompleteCallback != null) {
                                batchCompleteCallback.onBatchComplete();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String msg) {
                            if (isViewAttached()) {
                                // A null message falls back to a default text before the view is
                                // told the request failed.
                                ToastUtils.show(msg == null ? "上传表情包失败,请重试": msg,false);
                                getView().onRequestFailed();
                            }
                        }
                    });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploads a whole record with observables. The main-content source and the extra-content
     * source are zipped, and their two Boolean results are combined with AND. True calls
     * onRecordUploaded with the list position; false shows an upload failure.
     */
    @Override
    public void uploadReviewRecord(ReviewRecord reviewRecord, int position) {
        ReviewRecord.ContentBean contentBean = reviewRecord.content;
        List<ReviewRecord.ContentPlusBean> contentPlusBeans = reviewRecord.contentPlus;
        ReviewRecord.ImageInfoBean imageInfo = reviewRecord.mainImageInfo;
        Map<Integer, ReviewRecord.ImageInfoBean> imageInfoMap = reviewRecord.plusImageInfo;
        // zip subscribes to both sources, so main and extra content upload at the same time. It
        // emits only after each source has produced its first value.
        Observable.zip(contentImagesObservable(contentBean,imageInfo), plusContentsObservable(contentPlusBeans,imageInfoMap), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                return aBoolean && aBoolean2;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (isViewAttached()) {
                    if (aBoolean){
                        getView().onRecordUploaded(position);
                    } else {
                        getView().showUploadFailed("上传失败");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void onFailure(String reason) {
                ToastUtils.show(reason,false);
            }
        });
    }
    /**
     * Fetches one record by id for showReviewRecord; failures are dropped.
     * handleMissionSubmitResult and handleCheckModifyResult also call it to refresh the shown
     * record after certain error codes.
     */
    @Override
    public void loadReviewRecord(int reviewId) {
        RetrofitManager.getInstance().getAuthApi().getMissionSimple(reviewId).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ReviewRecord>() {
                    @Override
                    protected void onSuccess(ReviewRecord reviewRecord) {
                        if (isViewAttached()) {
                            getView().showReviewRecord(reviewRecord);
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
    /**
     * Fetches the robot guide info for showTrainDaoDao, or sends the failure message to
     * showTrainDaoDaoError.
     */
    @Override
    public void loadTrainDaoDao() {
        RetrofitManager.getInstance().getAuthApi().getRobotGuideInfo().compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TrainDaoDaoWrapper>() {
                    @Override
                    protected void onSuccess(TrainDaoDaoWrapper trainDaoDaoWrapper) {
                        if (isViewAttached()) {
                            getView().showTrainDaoDao(trainDaoDaoWrapper);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showTrainDaoDaoError(msg);
                        }
                    }
                });
    }

    /**
     * Deletes a record. Success reports the same reviewId to onReviewDeleted; failure only toasts
     * the server message.
     */
    @Override
    public void deleteReviewRecord(int reviewId) {
        RetrofitManager.getInstance().getAuthApi().deleteReviewRecord(reviewId).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        if (isViewAttached()) {
                            getView().onReviewDeleted(reviewId);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Cancels a review. Success calls onReviewCancelled; failure toasts the server message.
     */
    @Override
    public void cancelReview(int reviewId) {
        RetrofitManager.getInstance().getAuthApi().cancelReview(reviewId).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            getView().onReviewCancelled();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });

    }

    /**
     * Reads the categories inside Observable.create, so the repository read happens on
     * subscription and follows the schedulers set by applySchedulers. The list is then passed to
     * showEmoticonCategories.
     */
    @Override
    public void loadEmoticonCategories() {
        Observable.create(new ObservableOnSubscribe<List<EmoticonsCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<EmoticonsCategory>> emitter) throws Exception {
                List<EmoticonsCategory> categories = HelperRegistry.getEmoticonRepository().getCategories();
                if (categories == null) {
                    // A null list becomes an error whose message onFailure toasts. Without this,
                    // RxJava 2 would reject the null passed to onNext.
                    emitter.onError(new Throwable("加载话题失败"));
                    return;
                }
                emitter.onNext(categories);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<List<EmoticonsCategory>>() {
            @Override
            protected void onSuccess(List<EmoticonsCategory> emoticonsCategories) {
                if (isViewAttached() && emoticonsCategories != null) {
                    getView().showEmoticonCategories(emoticonsCategories);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void onFailure(String reason) {
                if (isViewAttached()) {
                    ToastUtils.show(reason,false);
                }
            }
        });
    }

    /**
     * Sends report text for a review. Both outcomes are shown only as toasts.
     */
    @Override
    public void reportReview(int reviewId, String reportContent) {
        RetrofitManager.getInstance().getAuthApi().informAudit(reviewId, reportContent).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {

                    @Override
                    protected void onSuccess(Void aVoid) {
                        ToastUtils.showToast("举报成功!");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }
    /**
     * Requests guard-star data with isDialog sent to the server and also handed back to
     * showGuardStar with the result. Failures go to showGuardStarError.
     */
    @Override
    public void loadGuardStar(int isDialog) {
        RetrofitManager.getInstance().getAuthApi().applyGuardStar(isDialog).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ReviewApplyGuardStarBean>() {

                    @Override
                    protected void onSuccess(ReviewApplyGuardStarBean reviewApplyGuardStarBean) {
                        if (isViewAttached()) {
                            getView().showGuardStar(isDialog,reviewApplyGuardStarBean);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showGuardStarError(msg);
                        }
                    }
                });
    }

    /**
     * Reads the categories through fetchPage and renders them with showPage; errors are only
     * logged. The disposable returned by subscribe is added directly, because a lambda subscriber
     * has no onSubscribe hook.
     */
    @Override
    public void loadRecordPage() {
        addDisposable(Observable.create(this::fetchPage).compose(RxSchedulers.applySchedulers())
                .subscribe(this::showPage, throwable -> LogUtils.logError("TAG", "E = " + throwable.getMessage())));
    }
    @Override
    public void updateCopyright(ReviewRecord.ImageInfoBean bean,String imageUrl) {
        if (TextUtils.isEmpty(bean.editCopyright)){
            cancelSignName(imageUrl,bean);
        } else {
            RetrofitManager.getInstance().getAuthApi().applyCopyright(bean.editCopyright, "", "", "", imageUrl, 1, "",1).compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<DataResult>() {

                        @Override
                        protected void onSuccess(DataResult dataResult) {
                            // Recording the applied name makes later applyCopyright calls for this
                            // info send nothing until the name is edited again.
                            bean.orgCopyright = bean.editCopyright;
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
    }

    /**
     * Asks the server to check a change to a review. completeTarget is passed to
     * handleCheckModifyResult as the record id to reload after some error codes. Request errors
     * are swallowed by the empty handler.
     */
    @Override
    public void checkModify(int incentive, int completeTarget, long checkTime, int firstMonitor) {
        Observable<ReviewCheckModifyBean> observable = RetrofitManager.getInstance().getAuthApi().checkModifyReview(
                incentive, completeTarget,checkTime, firstMonitor).compose(RxSchedulers.applySchedulers());

        addDisposable(observable.subscribe(result -> handleCheckModifyResult(completeTarget, result), e -> {

        }));
    }

    /**
     * Uploads a record with callbacks, in a fixed order. The main content goes first, and
     * uploadContentPlus starts the extra items only when the main part reports completion. The
     * batch callback therefore means both parts are done.
     */
    @Override
    public void uploadReviewContent(ReviewRecord reviewRecord, BatchCompleteCallback batchCompleteCallback) {
        uploadMainContent(reviewRecord.content, reviewRecord.mainImageInfo, () -> uploadContentPlus(reviewRecord,batchCompleteCallback));
    }

    /**
     * Fetches the sticker mission. On failure, the view is told and the server message is toasted.
     */
    @Override
    public void loadStickerMission() {
        RetrofitManager.getInstance().getAuthApi().getStickerMission().compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<StickerMission>() {
                    @Override
                    protected void onSuccess(StickerMission stickerMission) {
                        if (isViewAttached()) {
                            getView().showStickerMission(stickerMission);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onStickerMissionFailed();
                        }
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Sends every mission field to the server. The reply goes to handleMissionSubmitResult with
     * incentive passed as its recordId. Request errors are only logged.
     */
    @Override
    public void submitMission(int incentive, int completeTarget, long checkTime, int firstMonitor, String notes, int missionType, int completionStatus, String selfIntroduction, String userNotice, String avatarNotice, String clothingNotice, String groupNickName, String interests, String imageComparison, String expressionsPack) {
        Observable<ReviewMissionSubmitWrapper> observable = RetrofitManager.getInstance().getAuthApi().submitReviewMission(
                incentive, completeTarget, checkTime, firstMonitor, notes, missionType, completionStatus,selfIntroduction, userNotice, avatarNotice, clothingNotice, groupNickName, interests, imageComparison, expressionsPack).compose(RxSchedulers.applySchedulers());

        addDisposable(observable.subscribe(reviewMissionSubmitWrapper -> {
            handleMissionSubmitResult(incentive,reviewMissionSubmitWrapper);
        },throwable -> {
            LogUtils.logError("TAG", "E = " + throwable.getMessage());
        }));

    }
    /**
     * Routes the submit reply by err_code before looking at success. Codes 2001 to 2003 show the
     * error and reload the record; 2004 to 2006 only show it. Any other code shows the submit
     * result when success is set, and also reloads the record when auditChoose is 2. For example,
     * err_code 2002 gives the view the code and message, then calls loadReviewRecord(recordId).
     */
    private void handleMissionSubmitResult(final int recordId, ReviewMissionSubmitWrapper result) throws Exception {
        // Returning early skips both the view calls and the reload once the screen is gone.
        if (!isViewAttached()) return;

        switch (result.err_code) {
            case 2001: case 2002: case 2003:
                getView().showApiError(result.err_code, result.message);
                loadReviewRecord(recordId);
                break;
            case 2004: case 2005: case 2006:
                getView().showApiError(result.err_code, result.message);
                break;
            default:
                if (result.success) {
                    getView().showMissionSubmitResult(result.reviewMissionSubmitBean);

                    if (result.reviewMissionSubmitBean.auditChoose == 2) {
                        loadReviewRecord(recordId);
                    }
                }
                break;
        }
    }
    /**
     * Shows the check result on success. On failure, codes 2001 to 2003 show the error and reload
     * the record, 2004 and 2005 only show it, and any other code shows nothing. recordId is the
     * completeTarget passed to checkModify.
     */
    private void handleCheckModifyResult(final int recordId, ReviewCheckModifyBean result) throws Exception {
        if (!isViewAttached()) return;

        if (result.success) {
            getView().showCheckResult(result.data.check);
        } else {
            switch (result.errCode) {
                case 2001: case 2002: case 2003:  // 重新加载审核记录
                    getView().showApiError(result.errCode, result.message);
                    loadReviewRecord(recordId);
                    break;
                case 2004:
                    getView().showApiError(result.errCode, result.message);
                    break;
                case 2005:
                    getView().showApiError(result.errCode, result.message);
                    break;
            }
        }
    }
    /**
     * Removes the signature from an image URL. On success orgCopyright is cleared to an empty
     * string; failures are ignored.
     */
    public void cancelSignName(String imgUrl,ReviewRecord.ImageInfoBean bean) {
        Log.e("TAG", "取消署名"+"  " );
        RetrofitManager.getInstance().getAuthApi().cancelCopyright(imgUrl,1).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        bean.orgCopyright = "";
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
    public void helpSignName(String copyRight,String imgUrl,int id) {
        Log.e("TAG", "帮助别人署名 = " + copyRight + " nick = " + imgUrl);
        RetrofitManager.getInstance().getAuthApi().helpCopyright(copyRight,imgUrl,1).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            getView().showHelpSignName(imgUrl,id);
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });

    }

    /**
     * Reads every category of the emoticon package.
     */
    private void fetchPage(ObservableEmitter<List<EmoticonsCategory>> emitter) throws Exception {
        List<EmoticonsCategory> categories = repository.getCategories();
        // In RxJava 2, a null list passed to onNext is turned into an error, which loadRecordPage
        // only logs.
        emitter.onNext(categories);
        emitter.onComplete();
    }

    private void showPage(List<EmoticonsCategory> categories) throws Exception {
        if (isViewAttached()) {
            getView().renderPage(categories);
        }
    }
    /**
     * Starts the extra items of a callback-driven upload. Each item is handed to uploadAudioPlus
     * or uploadPlusImage. These lower pendingCount at once for items that need no network work,
     * and later for the rest.
     */
    private void uploadContentPlus ( ReviewRecord reviewRecord, BatchCompleteCallback batchCompleteCallback) {
        List<ReviewRecord.ContentPlusBean> contentPlusBeans = reviewRecord.contentPlus;
        LogUtils.logError("TAG", "主语料图片上传成功,准备上传附加语料图片");
        // An empty list has nothing to wait for, so the batch completes at once.
        if (contentPlusBeans.size() == 0) {
            batchCompleteCallback.onBatchComplete();
        } else {
            // The count is set before the loop because the item handlers lower it synchronously
            // for skipped items.
            pendingCount = contentPlusBeans.size();
            for (int i = 0; i < contentPlusBeans.size(); i++) {
                if (contentPlusBeans.get(i).isAudio()) {
                    uploadAudioPlus(i,contentPlusBeans.get(i), batchCompleteCallback);
                } else {
                    // plusImageInfo is keyed by item index, so item i gets entry i, or null when
                    // the map has none.
                    uploadPlusImage(i, contentPlusBeans.get(i), reviewRecord.plusImageInfo.get(i),batchCompleteCallback);
                }
            }
            // Covers batches that finished inside the loop. With three items, where one is text,
            // one a remote URL and one a local image, the loop leaves the count at 1, and the
            // image's observer completes the batch later. If all three had been skipped, the count
            // is 0 here and the callback fires now.
            if (pendingCount == 0 && batchCompleteCallback != null) {
                batchCompleteCallback.onBatchComplete();
            }
        }
    }

    private void uploadContentImage(ReviewRecord.ContentBean contentBean, ReviewRecord.ImageInfoBean imageInfoBean, ObservableEmitter<Boolean> emitter) throws Exception {
        if (contentBean == null || TextUtils.isEmpty(contentBean.content) || !contentBean.isImageOrGif()) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }
        String content = contentBean.content;
        // A plain substring test for the key avoids parsing JSON for content that cannot hold an
        // image path.
        int index = content.contains("img_src") ? 0 : -1;
        if (index == -1) {
            //不包含"img_src"，则不是图片
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }
        String path = null;
        // A parse failure or a missing key leaves path null, which the empty check below treats as
        // no image.
        try {
            JSONObject jsonContent = new JSONObject(content);
            path = jsonContent.getString("img_src");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            // 图片地址为空，则不重新上传图片
            emitter.onNext(true);
            emitter.onComplete();
        } else if (TextUtil.isHttpUrl(path)) {
            // 网络图片地址，上传版权信息即可
            applyCopyright(imageInfoBean, path);
            emitter.onNext(true);
            emitter.onComplete();
        } else {
            // 十有八九是本地路径，需要上传图片
            mainImageObservable(path, imageInfoBean).subscribe(new ResultObserver<String>() {

                @Override
                protected void onSuccess(String url) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }

                @Override
                protected void onFailure(String reason) {
                    // A failed store also emits true, so the zip in uploadReviewRecord still gets
                    // its value from this side.
                    emitter.onNext(true);
                    emitter.onComplete();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
        }

    }

    /**
     * Tries the hash lookup first and the file store second. concat subscribes to the store only
     * after the lookup completes, and takeUntil stops at the first non-empty URL. A lookup hit
     * therefore ends the chain and the file is never stored. A miss emits an empty string, the
     * predicate is false, and the store runs next. A lookup error ends concat, so no store is
     * attempted.
     */
    private void mainImageChain(String path, ReviewRecord.ImageInfoBean imageInfo, ObservableEmitter<String> emitter) throws Exception {
        Observable.concat(mainImageSyncObservable(path, imageInfo), mainImageFileObservable(path, imageInfo))
            .takeUntil(imgUrl -> !TextUtils.isEmpty(imgUrl))
            .subscribe(new ResultObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }

                @Override
                protected void onSuccess(String imageUrl) {
                    // The empty string from a lookup miss reaches here too and is skipped, so only
                    // a real URL completes the emitter.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        emitter.onNext(imageUrl);
                        emitter.onComplete();
                    }
                }

                @Override
                protected void onFailure(String reason) {
                    // The reason is toasted only while the view is attached, but the error is
                    // always passed on so the caller's emitter ends.
                    if (isViewAttached()) {
                        ToastUtils.show(reason,false);
                    }
                    emitter.onError(new Throwable(reason));
                }
            });
    }
    /**
     * These wrappers put their worker inside Observable.create, so the work starts only on
     * subscription. concat relies on this to begin the file store only after the lookup has
     * finished.
     */
    private Observable<Boolean> contentImagesObservable(ReviewRecord.ContentBean content, ReviewRecord.ImageInfoBean imageInfo) {
        return Observable.create(emitter -> {
            uploadContentImage(content,imageInfo,emitter);
        });
    }
    private Observable<Boolean> plusContentsObservable(List<ReviewRecord.ContentPlusBean> plus,Map<Integer, ReviewRecord.ImageInfoBean> imageInfo) {
        return Observable.create(emitter -> {
            uploadPlusContents(plus,imageInfo,emitter);
        });
    }
    private Observable<String> mainImageObservable(String path, ReviewRecord.ImageInfoBean imageInfo) {
        return Observable.create(emitter -> {
            mainImageChain(path, imageInfo, emitter);
        });
    }
    private Observable<String> mainImageSyncObservable(String path, ReviewRecord.ImageInfoBean imageInfo) {
        return Observable.create(emitter -> {
            syncMainImage(path, imageInfo, emitter);
        });
    }
    private Observable<String> mainImageFileObservable(String path, ReviewRecord.ImageInfoBean imageInfo) {
        return Observable.create(emitter -> {
            uploadMainImageFile(path, imageInfo, emitter);
        });
    }
    /**
     * Hashes the local file with Etag and sends the hash to checkStickerHash as a one-element JSON
     * array. The same list goes to the observer, which compares its first element with the reply.
     * Hashing reads the file and can throw IOException, which uploadMainContent catches.
     */
    private void checkAndUploadContentImage(final String path, final ReviewRecord.ImageInfoBean imageInfoBean, final UploadCompleteCallback uploadCompleteCallback) throws Exception {
        final List<String> list = new ArrayList<>();
        list.add(Etag.file(path));
        final String params = JsonUtils.toJson(list);
        RetrofitManager.getInstance().getAuthApi().checkStickerHash(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new ReviewRecordPresenter$EmoticonUploadObserver(this,list,imageInfoBean,uploadCompleteCallback,path));
    }
    /**
     * Same lookup as checkAndUploadContentImage, but the reply goes to
     * ReviewRecordPresenter$MainImageCheckObserver, which yields an image id instead of a
     * completion signal.
     */
    private void checkAndUploadMainImage(final String path, final ReviewRecord.ImageInfoBean imageInfoBean, final ImageIdCallback imageIdCallback) throws IOException {
        final List<String> list = new ArrayList<>();
        list.add(Etag.file(path));
        final String params = JsonUtils.toJson(list);
        RetrofitManager.getInstance().getAuthApi().checkStickerHash(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new ReviewRecordPresenter$MainImageCheckObserver(this,list,imageIdCallback,path,imageInfoBean));
    }

    private void syncMainImage(final String path, ReviewRecord.ImageInfoBean imageInfoBean, ObservableEmitter<String> emitter) throws Exception {
        final List<String> list = new ArrayList<>();
        String hash = Etag.file(path);
        list.add(hash);
        final String params = JsonUtils.toJson(list);
        RetrofitManager.getInstance().getAuthApi().checkStickerHash(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                        // Only the first record is compared, since the lookup sent a single hash.
                        if (emoticonBeans != null && emoticonBeans.size() > 0){
                            if (TextUtils.equals(emoticonBeans.get(0).hash,hash)) {
                                //已找到相应的图片url,直接调用显示图片,跳过上传图片
                                if (isViewAttached()) {
                                    getView().showMainImage(emoticonBeans.get(0).url);
                                }
                                applyCopyright(imageInfoBean, emoticonBeans.get(0).url);
                                // Emitting the stored URL makes takeUntil stop the chain before
                                // the store step.
                                emitter.onNext(emoticonBeans.get(0).url);
                                emitter.onComplete();
                                return;
                            }
                        }
                        // 找不到图片，需要上传图片
                        emitter.onNext("");
                        // Completing after the empty value lets concat move on to the store step.
                        emitter.onComplete();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("TAG", "MSG = " + msg);
                        // The error ends concat, so a failed lookup does not fall through to
                        // storing the file.
                        emitter.onError(new Throwable(msg));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
    /**
     * Rx counterpart of uploadContentPlus; it completes its emitter with true once every extra
     * item has finished. Audio items go through audioUploadObservable, and the others through
     * plusContentObservable with the image info at the same index. pendingCount starts at the item
     * count, and each item's subscriber lowers it on success and on failure alike, so one failed
     * upload does not keep the batch open.
     */
    private void uploadPlusContents(List<ReviewRecord.ContentPlusBean> contentPlusBeans, Map<Integer, ReviewRecord.ImageInfoBean> imageInfoMap, ObservableEmitter<Boolean> emitter) throws Exception {
        if (contentPlusBeans.size() == 0) {
            emitter.onNext(true);
            emitter.onComplete();
        } else {
            pendingCount = contentPlusBeans.size();
            final int size = contentPlusBeans.size();
            for (int i = 0; i < size; i++) {
                if (contentPlusBeans.get(i).isAudio()){
                    audioUploadObservable(i,contentPlusBeans.get(i)).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<String>() {
                        @Override
                        protected void onSuccess(String path) {
                            // With two items, the first result brings the count to 1 and the
                            // second to 0. Whichever result arrives last emits true.
                            pendingCount = pendingCount - 1;
                            if (pendingCount == 0) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        protected void onFailure(String reason) {
                            pendingCount = pendingCount - 1;
                            if (pendingCount == 0) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }
                    });
                } else {
                    plusContentObservable(i, contentPlusBeans.get(i), imageInfoMap.get(i)).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<String>() {

                        @Override
                        protected void onSuccess(String path) {
                            pendingCount = pendingCount - 1;
                            if (pendingCount == 0) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        protected void onFailure(String reason) {
                            pendingCount = pendingCount - 1;
                            if (pendingCount == 0) {
                                emitter.onNext(true);
                                emitter.onComplete();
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
        }
    }

    private Observable<String> audioUploadObservable(final int position, ReviewRecord.ContentPlusBean contentPlusBean){
        return Observable.create(emitter -> {
            uploadAudioFile(contentPlusBean,position,emitter);
        });
    }
    private Observable<String> plusContentObservable(int position, ReviewRecord.ContentPlusBean contentPlusBean, ReviewRecord.ImageInfoBean imageInfo) {
        return Observable.create(emitter -> {
            uploadPlusContentImage(contentPlusBean,imageInfo,position,emitter);
        });
    }
    private Observable<String> plusImageObservable(String path, ReviewRecord.ImageInfoBean imageInfo, int position) {
        return Observable.create(emitter -> {
            plusImageChain(path, imageInfo, position, emitter);
        });
    }

    /**
     * Same lookup-then-store chain as mainImageChain, for one extra image at position. This chain
     * does not toast on failure; uploadPlusContentImage decides what the view shows.
     */
    private void plusImageChain(String path, ReviewRecord.ImageInfoBean imageInfo, int position, ObservableEmitter<String> emitter) throws Exception {
        Observable.concat(plusImageSyncObservable(path, imageInfo, position), plusImageFileObservable(path, imageInfo, position))
            .takeUntil(imgUrl -> !TextUtils.isEmpty(imgUrl))
            .subscribe(new ResultObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }

                @Override
                protected void onSuccess(String imageUrl) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        emitter.onNext(imageUrl);
                        emitter.onComplete();
                    }
                }

                @Override
                protected void onFailure(String reason) {
                    emitter.onError(new Throwable(reason));
                }
            });
    }
    private Observable<String> plusImageSyncObservable(String path, ReviewRecord.ImageInfoBean imageInfo, int position) {
        return Observable.create(emitter -> {
            syncPlusImage(path, position, imageInfo, emitter);
        });
    }
    private Observable<String> plusImageFileObservable(String path, ReviewRecord.ImageInfoBean imageInfo,int position) {
        return Observable.create(emitter -> {
            uploadPlusImageFile(path, imageInfo, position, emitter);
        });
    }
    /**
     * Hashes the file and looks it up. The reply, position and batch callback go to
     * ReviewRecordPresenter$PlusImageCheckObserver, which counts the item done on pendingCount.
     */
    private void checkAndUploadPlusImage(final String path, final int position, final ReviewRecord.ImageInfoBean imageInfoBean, final BatchCompleteCallback batchCompleteCallback) throws Exception {
        final List<String> list = new ArrayList<>();
        String hash = Etag.file(path);
        list.add(hash);
        final String params = JsonUtils.toJson(list);
        RetrofitManager.getInstance().getAuthApi().checkStickerHash(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new ReviewRecordPresenter$PlusImageCheckObserver(this,list,position,imageInfoBean,batchCompleteCallback,path));
    }
    /**
     * Callback-path handler for one extra image. Items that are missing, not images, without
     * img_src, or with an empty or remote http path are counted done here at once; the last two
     * cases also call applyCopyright. A local path is looked up, and stored if needed, by
     * checkAndUploadPlusImage, which counts the item later.
     */
    private void uploadPlusImage(final int position, ReviewRecord.ContentPlusBean content, ReviewRecord.ImageInfoBean imageInfoBean, BatchCompleteCallback batchCompleteCallback) {
        if (content == null || TextUtils.isEmpty(content.content) || !content.isImageOrGif()) {
            pendingCount = pendingCount - 1;
        } else {
            String path = null;
            String imgStr = content.content;
            int index = imgStr.contains("img_src") ? 0 : -1;
            if (index == -1) {
                pendingCount = pendingCount - 1;
                return;
            }
            try {
                JSONObject jsonContent = new JSONObject(imgStr);
                path = jsonContent.getString("img_src");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(path) || TextUtil.isHttpUrl(path)) {
                // 图片地址为空或为网络地址，则不重新上传图片
                pendingCount = pendingCount - 1;
                applyCopyright(imageInfoBean, path);
            } else {
                try {
                    checkAndUploadPlusImage(path,position, imageInfoBean, batchCompleteCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting the lookup throws, for example when hashing fails, the item is
                    // counted done so the batch is not left waiting on it.
                    pendingCount = pendingCount - 1;
                }
            }
        }
    }
    private void syncPlusImage(final String path, final int position, ReviewRecord.ImageInfoBean imageInfoBean, ObservableEmitter<String> emitter) throws Exception {
        final List<String> list = new ArrayList<>();
        String hash = Etag.file(path);
        list.add(hash);
        final String params = JsonUtils.toJson(list);
        RetrofitManager.getInstance().getAuthApi().checkStickerHash(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                        if (emoticonBeans != null && emoticonBeans.size() > 0){
                            if (TextUtils.equals(emoticonBeans.get(0).hash,hash)) {
                                //已找到相应的图片id,直接调用显示图片
                                if (isViewAttached()) {
                                    getView().showPlusImage(position,emoticonBeans.get(0).url);
                                }
                                applyCopyright(imageInfoBean, emoticonBeans.get(0).url);
                                emitter.onNext(emoticonBeans.get(0).url);
                                emitter.onComplete();
                                return;
                            }
                        }
                        // 找不到图片id，需要上传图片
                        emitter.onNext("");
                        // Completing after the empty value lets concat start the store step for
                        // this position.
                        emitter.onComplete();

                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("TAG", "MSG = " + msg);
                        emitter.onError(new Throwable(msg));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
    private void uploadPlusContentImage(ReviewRecord.ContentPlusBean contentBean, ReviewRecord.ImageInfoBean imageInfoBean, int position, ObservableEmitter<String> emitter) throws Exception {
        if (contentBean == null || TextUtils.isEmpty(contentBean.content) || !contentBean.isImageOrGif()) {
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        String content = contentBean.content;
        int index = content.contains("img_src") ? 0 : -1;
        if (index == -1) {
            //不包含"img_src"，则不是图片
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        String path = null;
        try {
            JSONObject jsonContent = new JSONObject(content);
            path = jsonContent.getString("img_src");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)){
            // 图片地址为空，则不重新上传图片
            emitter.onNext("");
            emitter.onComplete();
        } else if (TextUtil.isHttpUrl(path)){
            applyCopyright(imageInfoBean, path);
            emitter.onNext("");
            emitter.onComplete();
        } else {
           // 十有八九是本地路径，需要上传图片
            plusImageObservable(path, imageInfoBean,position).subscribe(new ResultObserver<String>() {
                @Override
                protected void onSuccess(String url) {
                    emitter.onNext(url);
                    emitter.onComplete();
                }

                @Override
                protected void onFailure(String reason) {
                    if (isViewAttached()) {
                        // On a chain failure, the image at position is cleared before the error is
                        // signalled. uploadPlusContents counts this the same as a success.
                        getView().showPlusImage(position,"");
                    }
                    emitter.onError(new Throwable());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
        }
    }
    /**
     * Posts the same one-element metadata array as uploadPlusEmoticon, but reports through the
     * emitter. Success emits true. Failure shows a toast, calls onRequestFailed, and signals an
     * error that ends the calling store step.
     */
    private void uploadEmoticonInfoObservable(final String filePath, final String imageUrl, ReviewRecord.ImageInfoBean imageInfoBean, ObservableEmitter<Boolean> emitter) throws Exception {
        EmoticonBean emoticonBean = new EmoticonBean();
        emoticonBean.hash = Etag.file(filePath);
        emoticonBean.url = imageUrl;
        emoticonBean.type = AppFileUtils.isGifFile(filePath) ? "gif" : "image";
        emoticonBean.width = BitmapUtils.readImageSize(filePath).getWidth();
        emoticonBean.height = BitmapUtils.readImageSize(filePath).getHeight();
        emoticonBean.operate = imageInfoBean.operate;
        emoticonBean.old_url = imageInfoBean.old_url;
        emoticonBean.copyright_name = imageInfoBean.editCopyright;
        List<EmoticonBean> emoticonBeanList = new ArrayList<>();
        emoticonBeanList.add(emoticonBean);
        String params = JsonUtils.toJson(emoticonBeanList);
        Log.e("TAG", "上传表情包信息的json格式 = " + params);
        RetrofitManager.getInstance().getAuthApi().auditStickerUploadInfo(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            ToastUtils.show(msg == null ? "上传表情包失败,请重试" : msg,false);
                            getView().onRequestFailed();
                        }
                        emitter.onError(new Throwable(msg));
                    }
                });
    }

    /**
     * Defers the metadata post until subscription, so the file-store callbacks can start it right
     * after a store succeeds.
     */
    private Observable<Boolean> uploadEmoticonRecord(String filePath, String imageUrl, ReviewRecord.ImageInfoBean imageInfoBean) {
        return Observable.create(emitter -> {
            uploadEmoticonInfoObservable(filePath, imageUrl,imageInfoBean, emitter);
        });
    }
    /**
     * Store step of plusImageChain. It uploads the file under Constants.RECORD_DIR with a
     * generated name and posts its metadata; only then is the URL shown at position and emitted. A
     * store failure toasts and signals an error, and a metadata failure also ends the chain with
     * an error.
     */
    private void uploadPlusImageFile(String path, ReviewRecord.ImageInfoBean imageInfoBean, int position, ObservableEmitter<String> emitter) throws Exception {
        String imageName = FileNameUtil.generateImageFileName(path);
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + imageName, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String msg) {
                ToastUtils.showErrorToast("图片上传失败，请重试");
                emitter.onError(new Throwable(msg));
            }

            @Override
            public void succeed(final String url) {
                // The metadata post is subscribed inside the store callback, so it starts only
                // after the file has a URL.
                uploadEmoticonRecord(path, url, imageInfoBean).subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().showPlusImage(position, url);
                        }
                        if (aBoolean){
                            emitter.onNext(url);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String reason) {
                        emitter.onError(new Throwable(reason));
                    }
                });
            }
        });
    }


    /**
     * Posts the metadata of a just-stored main image and passes the image_id of the first returned
     * record to the callback. An empty reply or a failed post produces no callback, and an
     * IOException from hashing is only printed.
     */
    final void uploadMainEmoticon(final String filePath, final String imageUrl, ReviewRecord.ImageInfoBean imageInfoBean, final ReviewRecordPresenter.ImageIdCallback imageIdCallback) {
        try {
            EmoticonBean emoticonBean = new EmoticonBean();
            emoticonBean.hash = Etag.file(filePath);
            emoticonBean.url = imageUrl;
            emoticonBean.type = AppFileUtils.isGifFile(filePath) ? "gif" : "image";
            emoticonBean.width = BitmapUtils.readImageSize(filePath).getWidth();
            emoticonBean.height = BitmapUtils.readImageSize(filePath).getHeight();
            emoticonBean.operate = imageInfoBean.operate;
            emoticonBean.old_url = imageInfoBean.old_url;
            emoticonBean.copyright_name = imageInfoBean.editCopyright;
            List<EmoticonBean> emoticonBeanList = new ArrayList<>();
            emoticonBeanList.add(emoticonBean);
            String params = JsonUtils.toJson(emoticonBeanList);
            Log.e("TAG", "上传表情包信息的json格式 = " + params);
            RetrofitManager.getInstance().getAuthApi().auditStickerUploadInfo(params).compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                        @Override
                        protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                            if (emoticonBeans != null && emoticonBeans.size() > 0 ){
                                imageIdCallback.onImageId(emoticonBeans.get(0).image_id);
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

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    final void applyCopyright(ReviewRecord.ImageInfoBean imageInfoBean, String url) {
        if (imageInfoBean != null && !TextUtils.equals(imageInfoBean.editCopyright,imageInfoBean.orgCopyright)){
            updateCopyright(imageInfoBean,url);
        }
    }

    /**
     * Posts the metadata of a just-stored main content image and signals onUploadComplete on
     * success; in uploadReviewContent, that starts the extra items. A failed post, or an
     * IOException while reading the file, instead shows a toast and calls onRequestFailed, and
     * completion is not signalled.
     */
    final void uploadEmoticonWithCompletion(final String filePath, final String imageUrl, ReviewRecord.ImageInfoBean imageInfoBean, final ReviewRecordPresenter.UploadCompleteCallback uploadCompleteCallback) {
        try {
            EmoticonBean emoticonBean = new EmoticonBean();
            emoticonBean.hash = Etag.file(filePath);
            emoticonBean.url = imageUrl;
            emoticonBean.type = AppFileUtils.isGifFile(filePath) ? "gif" : "image";
            emoticonBean.width = BitmapUtils.readImageSize(filePath).getWidth();
            emoticonBean.height = BitmapUtils.readImageSize(filePath).getHeight();
            emoticonBean.operate = imageInfoBean.operate;
            emoticonBean.old_url = imageInfoBean.old_url;
            emoticonBean.copyright_name = imageInfoBean.editCopyright;
            List<EmoticonBean> emoticonBeanList = new ArrayList<>();
            emoticonBeanList.add(emoticonBean);
            String params = JsonUtils.toJson(emoticonBeanList);
            Log.e("TAG", "上传表情包信息的json格式 = " + params);
            RetrofitManager.getInstance().getAuthApi().auditStickerUploadInfo(params).compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                        @Override
                        protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                            if(uploadCompleteCallback != null) {
                                uploadCompleteCallback.onUploadComplete();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String msg) {
                            if (isViewAttached()) {
                                ToastUtils.show(msg == null ? "上传表情包失败,请重试" : msg,false);
                                getView().onRequestFailed();
                            }
                        }
                    });

        } catch (IOException e) {
            e.printStackTrace();
            if (isViewAttached()) {
                ToastUtils.show("上传表情包失败,请重试",false);
                getView().onRequestFailed();
            }
        }
    }
    /**
     * Callback-path handler for one extra audio item. Items that are missing, not typed audio,
     * without audio_src, or with an empty or remote path are counted done at once. A local file is
     * stored under Constants.RECORD_DIR without a hash lookup or metadata post.
     */
    private void uploadAudioPlus(final int position,ReviewRecord.ContentPlusBean plusBean, BatchCompleteCallback batchCompleteCallback){
        if (plusBean == null || TextUtils.isEmpty(plusBean.content) || !TextUtils.equals("audio",plusBean.type)) {
            pendingCount = pendingCount - 1;
            return;
        }
        String str = plusBean.content;
        if (TextUtils.isEmpty(str) || !str.contains("audio_src")) {
            pendingCount = pendingCount - 1;
            return;
        }
        String path = null;
        try {
            JSONObject jsonContent = new JSONObject(str);
            path = jsonContent.getString("audio_src");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path) || TextUtil.isHttpUrl(path)) {
            pendingCount = pendingCount - 1;
        } else {
            String audioName = FileNameUtil.generateAudioFileName(path);
            QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + audioName, new QiniuUploader.ResultCallback() {
                @Override
                public void fail(String msg) {
                    // A failed store also counts the item done, so it does not hold the batch
                    // open; the audio slot at position is cleared.
                    pendingCount = pendingCount - 1;
                    if (isViewAttached()) {
                        getView().showPlusAudio(position, "");
                    }
                    // Whichever item brings the count to zero fires the batch callback.
                    if (pendingCount == 0) {
                        if (batchCompleteCallback != null) {
                            batchCompleteCallback.onBatchComplete();
                        }
                    }
                }

                @Override
                public void succeed(String url) {
                    Log.e("TAG", "附加音频上传成功 url = " + url);
                    pendingCount = pendingCount - 1;
                    if (isViewAttached()) {
                        getView().showPlusAudio(position, url);
                    }
                    if (pendingCount == 0) {
                        if (batchCompleteCallback != null) {
                            batchCompleteCallback.onBatchComplete();
                        }
                    }
                }
            });
        }
    }

    /**
     * Store step of mainImageChain. It uploads the file and shows the stored URL at once, then
     * posts the metadata. The URL is emitted only after that post reports true. A failed store or
     * post ends the chain with an error.
     */
    private void uploadMainImageFile(String path, ReviewRecord.ImageInfoBean imageInfo, ObservableEmitter<String> emitter) throws Exception {
        String imageName = FileNameUtil.generateImageFileName(path);
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + imageName, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String msg) {
                ToastUtils.showErrorToast("图片上传失败，请重试");
                emitter.onError(new Throwable(msg));
            }

            @Override
            public void succeed(final String url) {
                // The main image appears as soon as the file is stored, before the metadata post
                // returns.
                if (isViewAttached()) {
                    getView().showMainImage(url);
                }
                uploadEmoticonRecord(path, url, imageInfo).subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (aBoolean){
                            emitter.onNext(url);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String reason) {
                        emitter.onError(new Throwable(reason));
                    }
                });
            }
        });
    }
    /**
     * Callback-path handler for the main content. Anything that is not a local image path
     * completes at once: missing content, non-image content, no img_src, or an empty or http path.
     * A local path goes to checkAndUploadContentImage, whose observer signals completion after the
     * lookup or store. If starting the lookup throws, the view is told the request failed and
     * completion is not signalled.
     */
    private void uploadMainContent(ReviewRecord.ContentBean contentBean, ReviewRecord.ImageInfoBean imageInfo, UploadCompleteCallback uploadCompleteCallback) {
        if (contentBean == null || TextUtils.isEmpty(contentBean.content) || !contentBean.isImageOrGif()) {
            uploadCompleteCallback.onUploadComplete();
            return;
        }
        String content = contentBean.content;
        int index = content.contains("img_src") ? 0 : -1;
        if (index == -1) {
            //不包含"img_src"，则不是图片
            uploadCompleteCallback.onUploadComplete();
            return;
        }
        String path = null;
        try {
            JSONObject jsonContent = new JSONObject(content);
            path = jsonContent.getString("img_src");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path) || TextUtil.isHttpUrl(path)) {
            uploadCompleteCallback.onUploadComplete();
            applyCopyright(imageInfo, path);
        } else {
            try {
                checkAndUploadContentImage(path, imageInfo,uploadCompleteCallback);
            } catch (Exception e) {
                e.printStackTrace();
                if (isViewAttached()) {
                    getView().onRequestFailed();
                }
            }
        }
    }
    /**
     * Rx-path audio step. It emits an empty string when there is nothing to store, or the stored
     * URL after a successful store, which is also shown at position. A failed store clears the
     * audio at position and signals an error.
     */
    private void uploadAudioFile(final ReviewRecord.ContentPlusBean contentPlusBean,final int position, ObservableEmitter<String> emitter) throws Exception {
        if (contentPlusBean == null || TextUtils.isEmpty(contentPlusBean.content) || !TextUtils.equals("audio",contentPlusBean.type)) {
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        String str = contentPlusBean.content;
        if (TextUtils.isEmpty(str) || !str.contains("audio_src")){
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        String path = null;
        try {
            JSONObject jsonContent = new JSONObject(str);
            path = jsonContent.getString("audio_src");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path) || TextUtil.isHttpUrl(path)) {
            emitter.onNext("");
            emitter.onComplete();
        } else {
            final String audioName = FileNameUtil.generateAudioFileName(path);
            QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + audioName, new QiniuUploader.ResultCallback() {
                @Override
                public void fail(String msg) {
                    if (isViewAttached()) {
                        getView().showPlusAudio(position, "");
                    }
                    emitter.onError(new Throwable(msg));
                }

                @Override
                public void succeed(String url) {
                    Log.e("TAG", "附加音频上传成功 url = " + url);
                    if (isViewAttached()) {
                        getView().showPlusAudio(position, url);
                    }
                    emitter.onNext(url);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Result of checkEmoticonImage. onSkipped is called when the path is already an http URL;
     * onImageId is called with the server's image id once the picture is found or stored.
     */
    public interface ImageIdCallback {
        void onSkipped();

        void onImageId(int imageId);
    }

    /**
     * Signalled when the main content needs no upload, or when its lookup or store has finished.
     * uploadReviewContent uses it to start the extra items.
     */
    public interface UploadCompleteCallback {
        void onUploadComplete();
    }

    /**
     * Signalled once pendingCount reaches zero for a callback-driven batch of extra items, or at
     * once when there are none.
     */
    public interface BatchCompleteCallback {
        void onBatchComplete();
    }
}
