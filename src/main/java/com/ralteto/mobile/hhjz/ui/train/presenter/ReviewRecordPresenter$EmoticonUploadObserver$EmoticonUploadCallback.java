package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;

/**
 * Main image upload result for uploadMainContent. Success shows the image and then registers it,
 * and completion follows registration. Failure only shows a toast and never completes.
 */
class ReviewRecordPresenter$EmoticonUploadObserver$EmoticonUploadCallback implements QiniuUploader.ResultCallback {
    final ReviewRecordPresenter$EmoticonUploadObserver this$1;

    ReviewRecordPresenter$EmoticonUploadObserver$EmoticonUploadCallback(ReviewRecordPresenter$EmoticonUploadObserver this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showErrorToast("图片上传失败，请重试");
    }

    @Override
    public void succeed(String url) {
        if (this.this$1.this$0.isViewAttached()) {
            this.this$1.this$0.getView().showMainImage(url);
        }
        // Without a callback the uploaded file is shown but never registered.
        if (this.this$1.callback != null) {
            this.this$1.this$0.uploadEmoticonWithCompletion(this.this$1.filePath, url, this.this$1.imageInfo, this.this$1.callback);
        }

    }
}
