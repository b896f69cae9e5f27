/*
 * Finishes storing the main content image after ReviewRecordPresenter$EmoticonUploadObserver found
 * no stored copy. A stored URL is shown in the view and, when a completion callback was given,
 * posted as metadata through uploadEmoticonWithCompletion, whose reply signals completion. A
 * failed store only shows an error toast.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;

class ReviewRecordPresenter$EmoticonUploadObserver$EmoticonUploadCallback implements QiniuUploader.ResultCallback {
    final ReviewRecordPresenter$EmoticonUploadObserver observer;

    ReviewRecordPresenter$EmoticonUploadObserver$EmoticonUploadCallback(ReviewRecordPresenter$EmoticonUploadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showErrorToast("图片上传失败，请重试");
    }

    @Override
    public void succeed(String url) {
        if (this.observer.presenter.isViewAttached()) {
            this.observer.presenter.getView().showMainImage(url);
        }
        if (this.observer.callback != null) {
            this.observer.presenter.uploadEmoticonWithCompletion(this.observer.filePath, url, this.observer.imageInfo, this.observer.callback);
        }

    }
}
