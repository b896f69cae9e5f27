/*
 * Claims an emotion image. The local file is first uploaded through QiniuUploader under
 * Constants.RECORD_DIR with a generated name, and the returned URL is then sent to applyCopyright
 * for the given emotion id. Upload failures, request failures and exceptions thrown while
 * submitting all reach the view through showClaimMessage. Only a successful server response calls
 * showClaimSuccess.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.google.gson.JsonArray;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.contract.ClaimEmotionContract;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import io.reactivex.disposables.Disposable;

public class ClaimEmotionPresenter extends MvpBasePresenter<ClaimEmotionContract.IView> implements ClaimEmotionContract.IPresenter {

    /**
     * 提交认领的表情
     */
    private void submitEmotionClaim(String emotionId, String imgUrl) {
        // The single image URL is sent as the string form of a one-element JSON array holding that
        // URL.
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(imgUrl);
        LogUtils.logError("TAG", "RESULT = " + jsonArray.toString());
        RetrofitManager.getInstance().getAuthApi().applyCopyright(emotionId, jsonArray.toString(), "", "", "", 0, "", 1)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            getView().showClaimMessage(errorMessage);
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult result) {
                        if (isViewAttached()) {
                            getView().showClaimSuccess();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    private void downloadAndClaimEmotion(String emotionId, String filePath) {
        String tag = FileNameUtil.generateImageFileName(filePath);
        QiniuUploader.getInstance().uploadFile(filePath, Constants.RECORD_DIR + tag,
                new QiniuUploader.ResultCallback() {
                    @Override
                    public void fail(String info) {
                        if (isViewAttached()) {
                            getView().showClaimMessage(info);
                        }
                    }

                    @Override
                    public void succeed(String imgUrl) {
                        try {
                            // Exceptions thrown while building and starting the request are caught
                            // here and shown as a claim message; errors from the request itself
                            // arrive later in onFailure.
                            submitEmotionClaim(emotionId, imgUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isViewAttached()) {
                                getView().showClaimMessage(e.getMessage());
                            }
                        }

                    }
                });
    }

    @Override
    public void claimEmotion(String emotionId, String imgUrl) {
        // The second argument is used as a local file path to upload, not as an already uploaded
        // URL.
        downloadAndClaimEmotion(emotionId, imgUrl);
    }
}
