package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

class ReviewRecordPresenter$PlusImageCheckObserver extends HttpResultCallback<List<EmoticonBean>> {
    final ReviewRecordPresenter.BatchCompleteCallback batchCallback;
    final String filePath;
    final ReviewRecord.ImageInfoBean imageInfo;
    final int position;
    final ReviewRecordPresenter presenter;
    final List uploadList;

    ReviewRecordPresenter$PlusImageCheckObserver(ReviewRecordPresenter presenter, List uploadList, int position, ReviewRecord.ImageInfoBean plusImageInfo, ReviewRecordPresenter.BatchCompleteCallback batchCompleteCallback, String filePath) {
        this.presenter = presenter;
        this.uploadList = uploadList;
        this.position = position;
        this.imageInfo = plusImageInfo;
        this.batchCallback = batchCompleteCallback;
        this.filePath = filePath;
    }

    @Override
    protected void onSuccess(List<EmoticonBean> list) {
        if (list == null || list.size() <= 0 || !TextUtils.equals(list.get(0).hash, (CharSequence) this.uploadList.get(0))) {
            // 找不到图片id，需要上传图片

            String imageName = FileNameUtil.generateImageFileName(this.filePath);
            QiniuUploader.getInstance().uploadFile(this.filePath, Constants.RECORD_DIR + imageName, new ReviewRecordPresenter$PlusImageCheckObserver$PlusImageUploadCallback(this));
            return;
        }
        // The decrement must come before the zero test below. If this is the last outstanding
        // item, the count goes from 1 to 0 here, and only then can onBatchComplete fire.
        this.presenter.pendingCount = this.presenter.pendingCount - 1;
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().showPlusImage(this.position, list.get(0).url);
        }
        this.presenter.applyCopyright(this.imageInfo, list.get(0).url);
        if (this.presenter.pendingCount == 0) {
            if (this.batchCallback != null) {
                this.batchCallback.onBatchComplete();
            }
        }
    }

    @Override
    protected void onFailure(String msg) {
        LogUtils.logError("TAG", "MSG = " + msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        this.presenter.addDisposable(d);
    }
}
