/*
 * Prepares a batch of sticker or album images and reports to the view how many of them count as
 * the user's own. The sticker modes go through filterEmoticonsByOwner first: it asks the server
 * which hashes already exist, keeps the user's own matches in ownedEmoticons, counts other users'
 * matches, and passes the rest to cacheEmoticonImages for upload. updatePhotos skips the hash
 * check and goes straight to cacheEmoticonStickers. Each processed item raises selfCount or
 * otherCount, and submitWhenAllReady sends the batch only when the two add up to totalCount. The
 * mode chosen by the public entry point then picks the sticker or album endpoint, and each
 * endpoint ends by calling the view's showCount.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayAlbumPhoto;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayIconBean;
import com.ralteto.mobile.hhjz.ui.mine.contract.PhotoWallContract;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoWallPresenter extends MvpBasePresenter<PhotoWallContract.IView> implements PhotoWallContract.IPresenter {
    /**
     * Items the hash check found already uploaded by the current user, with the server url copied
     * in. They are appended to the batch at submit time and cleared at the start of every entry
     * point.
     */
    private List<EmoticonBean> ownedEmoticons = new ArrayList<>();
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_CATEGORY = 1;
    private static final int MODE_GROUP = 2;
    /**
     * Set by each public entry point and read only in submitWhenAllReady, so a new call made
     * before the previous batch is submitted also changes where that batch is sent.
     */
    private int mode = MODE_DEFAULT;
    private int pageIndex = 0;
    private String categoryId = "0";
    /**
     * cosplayId and uploadType matter only in MODE_GROUP. The id goes to both album endpoints;
     * uploadType 1 picks addOcAlbumIcon and any other value picks addYucAlbumIcon.
     */
    private String cosplayId = "0";
    private int uploadType = 0;
    /**
     * totalCount is the batch size at entry. selfCount counts own matches plus every item this
     * presenter processed, whether its upload worked or not; otherCount counts other users'
     * matches. Example: 5 items, 1 own and 1 foreign match, 3 finished uploads gives 4 + 1 = 5, so
     * the batch is submitted.
     */
    private int totalCount;
    private int selfCount;
    private int otherCount;

    /**
     * Category mode: the batch is later posted to uploadStickerInfoV2 with this categoryId and
     * pageIndex.
     */
    @Override
    public void uploadPhotos(String categoryId, int pageIndex, List<EmoticonBean> emoticons) {
        this.mode = MODE_CATEGORY;
        this.pageIndex = pageIndex;
        this.categoryId = categoryId;
        filterEmoticonsByOwner(emoticons);
    }

    /**
     * Album mode resets the counters here because it bypasses filterEmoticonsByOwner. otherCount
     * therefore stays 0, and the batch submits once selfCount reaches emoticons.size().
     */
    @Override
    public void updatePhotos(String cosplayId, int uploadType, List<EmoticonBean> emoticons) {
        this.mode = MODE_GROUP;
        this.cosplayId = cosplayId;
        this.uploadType = uploadType;
        this.selfCount = 0;
        this.otherCount = 0;
        this.totalCount = emoticons.size();
        this.ownedEmoticons.clear();
        cacheEmoticonStickers(emoticons);
    }

    /**
     * Same flow as uploadPhotos, except the batch is posted with category "0".
     */
    @Override
    public void deletePhotos(int pageIndex, List<EmoticonBean> emoticons) {
        this.mode = MODE_DEFAULT;
        this.pageIndex = pageIndex;
        this.categoryId = "0";
        filterEmoticonsByOwner(emoticons);
    }

    // Uploads local images; every item, uploaded or not, counts towards selfCount.
    private void cacheEmoticonImages(final List<EmoticonBean> list) {
        // An empty remainder means the hash check matched every item. If some matches were the
        // user's own, they are still submitted; otherwise nothing is sent and the view only gets
        // the count, e.g. 0 when every match belonged to another user.
        if (list.size() == 0) {
            if (ownedEmoticons.size() != 0) {
                submitWhenAllReady(list);
            } else if (isViewAttached()) {
                getView().showCount(selfCount);
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            LogUtils.logError("TAG", "I = " + i);
            EmoticonBean emoticonBean = list.get(i);
            // Only a non-empty, non-HTTP url is treated as a local file to upload. Items already
            // on the server, or with no url, are counted at once.
            if (!TextUtils.isEmpty(emoticonBean.url) && !TextUtil.isHttpUrl(emoticonBean.url)) {
                // The loop only starts the uploads; the batch is submitted from whichever callback
                // or immediate count brings the totals level. A failed upload is still counted so
                // the batch can finish, but its url stays a local path, so submitWhenAllReady
                // drops it.
                QiniuUploader.getInstance().uploadFile(emoticonBean.url, Constants.RECORD_DIR + FileNameUtil.generateImageFileName(emoticonBean.url), new QiniuUploader.ResultCallback() {
                    @Override
                    public void fail(String msg) {
                        LogUtils.logError("TAG", "msg = " + msg);
                        selfCount += 1;
                        submitWhenAllReady(list);
                    }

                    @Override
                    public void succeed(String key) {
                        LogUtils.logError("TAG", "key  = " + key);
                        // The item is changed in place, so the copy made at submit time sees the
                        // new url.
                        emoticonBean.url = key;
                        selfCount += 1;
                        submitWhenAllReady(list);
                    }
                });
            } else {
                selfCount += 1;
                submitWhenAllReady(list);
            }
        }
    }


    /**
     * Same counting scheme as cacheEmoticonImages, but files go under COSPLAY_DIR. updatePhotos
     * clears ownedEmoticons just before calling this, so an empty batch normally only reports
     * selfCount, which is 0.
     */
    private void cacheEmoticonStickers(final List<EmoticonBean> list) {
        if (list.size() == 0) {
            if (ownedEmoticons.size() != 0) {
                submitWhenAllReady(list);
            } else if (isViewAttached()) {
                getView().showCount(selfCount);
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            LogUtils.logError("TAG", "I = " + i);
            EmoticonBean emoticonBean = list.get(i);
            if (!TextUtils.isEmpty(emoticonBean.url) && !TextUtil.isHttpUrl(emoticonBean.url)) {
                QiniuUploader.getInstance().uploadFile(emoticonBean.url, Constants.COSPLAY_DIR + FileNameUtil.generateImageFileName(emoticonBean.url), new QiniuUploader.ResultCallback() {
                    @Override
                    public void fail(String msg) {
                        LogUtils.logError("TAG", "msg = " + msg);
                        selfCount += 1;
                        submitWhenAllReady(list);
                    }

                    @Override
                    public void succeed(String key) {
                        LogUtils.logError("TAG", "key  = " + key);
                        emoticonBean.url = key;
                        selfCount += 1;
                        submitWhenAllReady(list);
                    }
                });
            } else {
                selfCount += 1;
                submitWhenAllReady(list);
            }
        }
    }

    // Submits only once every item has been counted as own or someone else's.
    private void submitWhenAllReady(List<EmoticonBean> list) {
        Log.e("TAG", "allCount = " + totalCount + " selfCount=" + selfCount + " othreCount=" + otherCount);
        // Every counted item calls this, but only the call that brings selfCount + otherCount up
        // to totalCount sends anything. For example, with 3 items the first two calls only log.
        if (totalCount == selfCount + otherCount) {
            // Works on a copy, so adding ownedEmoticons and removing entries leaves the caller's
            // list unchanged.
            list = new ArrayList<>(list);
            list.addAll(ownedEmoticons);
            Iterator<EmoticonBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                EmoticonBean item = iterator.next();
                // Drops nulls and every item whose url is not an HTTP URL. This removes failed
                // uploads still holding a local path and items with no url.
                if (item == null || !TextUtil.isHttpUrl(item.url)) {
                    iterator.remove();
                }
            }
            // The JSON string is used only by the two sticker modes; album mode builds its own
            // payload from the filtered list.
            String mediaInfo = JsonUtils.toJson(list);
            if (MODE_CATEGORY == mode) {
                loadCategoryEmoticons(mediaInfo);
            } else if (MODE_GROUP == mode) {
                submitEmoticonList(cosplayId, uploadType, list);
            } else {
                loadDefaultEmoticons(mediaInfo);
            }
        }
    }


    /**
     * Used when uploadType is 1. On success the view gets selfCount; on failure it gets a toast
     * and showCount(-1), a value the sticker endpoints never send.
     */
    private void uploadCosplayPhotos(String list) {
        RetrofitManager.getInstance().getAuthApi()
                .addOcAlbumIcon(cosplayId, list)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CosplayIconBean>() {
                    @Override
                    protected void onSuccess(CosplayIconBean cosplayIconBean) {
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            ToastUtils.show(msg);
                            getView().showCount(-1);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Handles every uploadType other than 1 through addYucAlbumIcon, with the same success and
     * failure handling as uploadCosplayPhotos.
     */
    private void updateCosplayIcon(String list) {
        RetrofitManager.getInstance().getAuthApi()
                .addYucAlbumIcon(cosplayId, list)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CosplayIconBean>() {
                    @Override
                    protected void onSuccess(CosplayIconBean cosplayIconBean) {
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            ToastUtils.show(msg);
                            getView().showCount(-1);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Copies url, type, width, height and hash of each filtered item into a CosplayAlbumPhoto,
     * serialises the list, and chooses the endpoint by uploadType.
     */
    private void submitEmoticonList(String cosplayId, int uploadType, List<EmoticonBean> list) {
        List<CosplayAlbumPhoto> photos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            EmoticonBean emoticonBean = list.get(i);
            photos.add(new CosplayAlbumPhoto(emoticonBean.url, emoticonBean.type, emoticonBean.width, emoticonBean.height, emoticonBean.hash));
        }

        if (uploadType == 1) {
            uploadCosplayPhotos(JsonUtils.toJson(photos));
        } else {
            updateCosplayIcon(JsonUtils.toJson(photos));
        }

    }

    /**
     * Unlike the album endpoints, failure here also shows selfCount with no toast, so the count
     * reaching the view is the same for success and failure.
     */
    private void loadCategoryEmoticons(String list) {
        RetrofitManager.getInstance().getAuthApi()
                .uploadStickerInfoV2(categoryId, pageIndex, list)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> list) {
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Always posts with category "0", whatever the categoryId field holds.
     */
    private void loadDefaultEmoticons(String mediaInfo) {
        RetrofitManager.getInstance().getAuthApi()
                .uploadStickerInfoV2("0", pageIndex, mediaInfo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    // Asks the server which hashes already exist; existing items are counted and removed from the upload list.
    private void filterEmoticonsByOwner(List<EmoticonBean> list) {
        // The counters are reset before the request so that counts left from an earlier batch
        // cannot reach the new totalCount.
        selfCount = 0;
        otherCount = 0;
        totalCount = list.size();
        ownedEmoticons.clear();
        List<String> hashes = new ArrayList<>();
        // Every item's hash is sent as one JSON array, in list order.
        for (int i = 0, size = list.size(); i < size; i++) {
            EmoticonBean item = list.get(i);
            hashes.add(item.hash);
        }
        String hashList = JsonUtils.toJson(hashes);
        RetrofitManager.getInstance().getAuthApi().checkStickerHash(hashList)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> emoticonBeans) {
                        // For each returned record, every item with the same hash is counted and
                        // removed from the caller's own list. What remains for cacheEmoticonImages
                        // is only unknown hashes. Two items sharing one own hash both count:
                        // selfCount rises by 2 and both go into ownedEmoticons.
                        for (int i = 0, size = emoticonBeans.size(); i < size; i++) {
                            EmoticonBean self = emoticonBeans.get(i);
                            Iterator<EmoticonBean> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                EmoticonBean root = iterator.next();
                                if (TextUtils.equals(root.hash, self.hash)) {
                                    // A match owned by the current user takes the server url and
                                    // is kept for the final batch. Another user's match is only
                                    // counted and is never submitted.
                                    if (self.upload_user == CurrentUser.getUserId()) {
                                        selfCount++;
                                        root.url = self.url;
                                        ownedEmoticons.add(root);
                                    } else {
                                        otherCount++;
                                    }
                                    iterator.remove();
                                }
                            }
                        }
                        LogUtils.logError("TAG", "过滤后的数据= " + emoticonBeans.size());
                        cacheEmoticonImages(list);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("TAG", "MSG = " + msg);
                        if (isViewAttached()) {
                            getView().showCount(selfCount);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

}
