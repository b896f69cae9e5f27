package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;

/**
 * After a successful upload, the file is registered, and that registration reports the image id. A
 * failure only shows a toast, so the id callback is not called.
 */
class ReviewRecordPresenter$MainImageCheckObserver$MainImageUploadCallback implements QiniuUploader.ResultCallback {
    final ReviewRecordPresenter$MainImageCheckObserver this$1;

    ReviewRecordPresenter$MainImageCheckObserver$MainImageUploadCallback(ReviewRecordPresenter$MainImageCheckObserver this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showErrorToast("图片上传失败，请重试");
    }

    @Override
    public void succeed(String url) {
        this.this$1.presenter.uploadMainEmoticon(this.this$1.filePath, url, this.this$1.imageInfo, this.this$1.callback);
    }
}
