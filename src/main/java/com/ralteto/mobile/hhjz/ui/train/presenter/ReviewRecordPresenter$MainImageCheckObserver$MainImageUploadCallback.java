/*
 * Continues the main-image lookup after the file had to be stored. The stored URL is passed, with
 * the observer's path, image info and callback, to uploadMainEmoticon, which reports the server's
 * image id. A failed store only shows an error toast.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;

class ReviewRecordPresenter$MainImageCheckObserver$MainImageUploadCallback implements QiniuUploader.ResultCallback {
    final ReviewRecordPresenter$MainImageCheckObserver observer;

    ReviewRecordPresenter$MainImageCheckObserver$MainImageUploadCallback(ReviewRecordPresenter$MainImageCheckObserver observer) {
        this.observer = observer;
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showErrorToast("图片上传失败，请重试");
    }

    @Override
    public void succeed(String url) {
        this.observer.presenter.uploadMainEmoticon(this.observer.filePath, url, this.observer.imageInfo, this.observer.callback);
    }
}
