package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.util.Log;

import com.ralteto.mobile.hhjz.upload.QiniuUploader;

/**
 * Plus image upload result. On success the counter is decremented before registration so
 * uploadPlusEmoticon can tell whether this was the last item.
 */
class ReviewRecordPresenter$PlusImageCheckObserver$PlusImageUploadCallback implements QiniuUploader.ResultCallback {
    final ReviewRecordPresenter$PlusImageCheckObserver this$1;

    ReviewRecordPresenter$PlusImageCheckObserver$PlusImageUploadCallback(ReviewRecordPresenter$PlusImageCheckObserver this$1) {
        this.this$1 = this$1;
    }

    /**
     * Only the image at this position is cleared in the view.
     */
    @Override
    public void fail(String msg) {
        if (this.this$1.this$0.isViewAttached()) {
            this.this$1.this$0.getView().showPlusImage(this.this$1.position, "");
        }
    }

    @Override
    public void succeed(String url) {
        Log.e("TAG", "附加图片上传成功 url = " + url);
        this.this$1.this$0.pendingCount = this.this$1.this$0.pendingCount - 1;
        if (this.this$1.this$0.isViewAttached()) {
            this.this$1.this$0.getView().showPlusImage(this.this$1.position, url);
        }
        if (this.this$1.batchCallback != null) {
            this.this$1.this$0.uploadPlusEmoticon(this.this$1.filePath, url, this.this$1.imageInfo, this.this$1.batchCallback);
        }

    }
}
