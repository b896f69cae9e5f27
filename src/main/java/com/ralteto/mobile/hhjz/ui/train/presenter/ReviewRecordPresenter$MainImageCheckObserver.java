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

class ReviewRecordPresenter$MainImageCheckObserver extends HttpResultCallback<List<EmoticonBean>> {
    final ReviewRecordPresenter.ImageIdCallback callback;
    final String filePath;
    final ReviewRecord.ImageInfoBean imageInfo;
    final ReviewRecordPresenter presenter;
    final List uploadList;

    ReviewRecordPresenter$MainImageCheckObserver(ReviewRecordPresenter presenter, List uploadList, ReviewRecordPresenter.ImageIdCallback imageIdCallback, String filePath, ReviewRecord.ImageInfoBean imageInfoBean) {
        this.presenter = presenter;
        this.uploadList = uploadList;
        this.callback = imageIdCallback;
        this.filePath = filePath;
        this.imageInfo = imageInfoBean;
    }

    @Override
    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
        // A null list, an empty list, or a first record with another hash means the server has no
        // copy, so the file is stored.
        if (emoticonBeans == null || emoticonBeans.size() <= 0 || !TextUtils.equals(emoticonBeans.get(0).hash, (CharSequence) this.uploadList.get(0))) {
            // 找不到图片id，需要上传图片

            String imageName = FileNameUtil.generateImageFileName(this.filePath);
            QiniuUploader.getInstance().uploadFile(this.filePath, Constants.RECORD_DIR + imageName, new ReviewRecordPresenter$MainImageCheckObserver$MainImageUploadCallback(this));
            return;
        }

        //已找到相应的图片id
        if (this.callback != null) {
            this.callback.onImageId(emoticonBeans.get(0).image_id);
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
