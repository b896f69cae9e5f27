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

class ReviewRecordPresenter$EmoticonUploadObserver extends HttpResultCallback<List<EmoticonBean>> {
    final String filePath;
    final ReviewRecordPresenter.UploadCompleteCallback callback;
    final ReviewRecord.ImageInfoBean imageInfo;
    final ReviewRecordPresenter presenter;
    final List uploadList;

    ReviewRecordPresenter$EmoticonUploadObserver(ReviewRecordPresenter presenter, List uploadList, ReviewRecord.ImageInfoBean imageInfoBean, ReviewRecordPresenter.UploadCompleteCallback uploadCompleteCallback, String filePath) {
        this.presenter = presenter;
        this.uploadList = uploadList;
        this.imageInfo = imageInfoBean;
        this.callback = uploadCompleteCallback;
        this.filePath = filePath;
    }

    @Override
    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
        // A null or empty list, or a first record with a different hash, means the server has no
        // copy yet. Only the first record is compared, because the request carried a single hash.
        if (emoticonBeans == null || emoticonBeans.size() <= 0 || !TextUtils.equals(emoticonBeans.get(0).hash, (CharSequence) this.uploadList.get(0))) {
            // 找不到图片，需要上传图片

            String imageName = FileNameUtil.generateImageFileName(this.filePath);
            QiniuUploader.getInstance().uploadFile(this.filePath, Constants.RECORD_DIR + imageName, new ReviewRecordPresenter$EmoticonUploadObserver$EmoticonUploadCallback(this));
            return;
        }
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().showMainImage(emoticonBeans.get(0).url);
        }
        this.presenter.applyCopyright(this.imageInfo, emoticonBeans.get(0).url);

        if (this.callback != null) {
            this.callback.onUploadComplete();
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        this.presenter.addDisposable(d);
    }

    @Override
    protected void onFailure(String msg) {
        LogUtils.logError("TAG", "MSG = " + msg);
    }
}
