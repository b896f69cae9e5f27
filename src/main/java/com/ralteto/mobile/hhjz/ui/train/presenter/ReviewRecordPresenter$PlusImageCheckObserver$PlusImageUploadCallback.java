/*
 * Ends the store of one extra (plus) image. A failure clears the image at its position in the
 * view. A success counts the item done on the presenter's shared pendingCount and shows the URL at
 * that position. If a batch callback was given, it also posts the metadata through
 * uploadPlusEmoticon, which fires batch completion once the count is zero.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.util.Log;

import com.ralteto.mobile.hhjz.upload.QiniuUploader;

class ReviewRecordPresenter$PlusImageCheckObserver$PlusImageUploadCallback implements QiniuUploader.ResultCallback {
    final ReviewRecordPresenter$PlusImageCheckObserver observer;

    ReviewRecordPresenter$PlusImageCheckObserver$PlusImageUploadCallback(ReviewRecordPresenter$PlusImageCheckObserver observer) {
        this.observer = observer;
    }

    @Override
    public void fail(String msg) {
        if (this.observer.presenter.isViewAttached()) {
            this.observer.presenter.getView().showPlusImage(this.observer.position, "");
        }
    }

    @Override
    public void succeed(String url) {
        Log.e("TAG", "附加图片上传成功 url = " + url);
        this.observer.presenter.pendingCount = this.observer.presenter.pendingCount - 1;
        if (this.observer.presenter.isViewAttached()) {
            this.observer.presenter.getView().showPlusImage(this.observer.position, url);
        }
        if (this.observer.batchCallback != null) {
            this.observer.presenter.uploadPlusEmoticon(this.observer.filePath, url, this.observer.imageInfo, this.observer.batchCallback);
        }

    }
}
