/*
 * Provides observable state for drafts, favorites, the posts behind a favorite, a favorite's
 * remark and a theater share. Each LiveData is created lazily by its getter, and views observe it
 * there. Every network method follows one path: an authenticated API call, the RxSchedulers
 * transform, then an HttpResultCallback. On success the callback posts to one LiveData. On failure
 * it shows the message through ToastUtils. Each subscription is registered with addDisposable.
 * Drafts are listed from a local repository but deleted on the server first. loadTheaterShare also
 * writes the fetched theater into local stores before the UI receives it.
 */
package com.ralteto.mobile.hhjz.ui.square.vm;

import androidx.lifecycle.MutableLiveData;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteListWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.TheaterShareWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVM extends BaseViewModel {

    /**
     * Each LiveData field stays null until its getter first runs, so read them through the getters
     * rather than directly.
     */
    MutableLiveData<List<PublishDraftEntity>> draftList;
    MutableLiveData<PublishDraftEntity> draft;
    MutableLiveData<FavoriteEntity> removedFavorite;
    MutableLiveData<FavoriteEntity> favorite;

    /**
     * Receives a draft only after deleteDraft's server call has succeeded and the local copy is
     * gone, so observers can drop that item from their list.
     */
    public MutableLiveData<PublishDraftEntity> getDraft() {
        if (draft == null) draft = new MutableLiveData<>();
        return draft;
    }

    /**
     * Carries the same FavoriteEntity instance that was passed to removeFavorite, so observers can
     * match it against their list by reference or id.
     */
    public MutableLiveData<FavoriteEntity> getRemovedFavorite() {
        if (removedFavorite == null) removedFavorite = new MutableLiveData<>();
        return removedFavorite;
    }

    /**
     * Reads the drafts from the local repository on the calling thread and posts them; postValue
     * lets this run off the main thread, and observers are notified on the main thread.
     */
    public void loadDrafts() {
        getDraftList().postValue(HelperRegistry.getPublishDraftRepository().listDrafts());
    }

    /**
     * Null items are ignored. The server copy goes first, and the local row is removed only in
     * onSuccess, so a failed request leaves the local draft in place and shows the error.
     */
    public void deleteDraft(PublishDraftEntity item) {
        if (item == null) return;
        RetrofitManager.getInstance().getAuthApi().deleteDraft(item.draft_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(Void o) {
                        // Removes the local row by the same draft id that was sent to the server.
                        HelperRegistry.getPublishDraftRepository().deleteByDraftId(item.getDraft_id());
                        getDraft().postValue(item);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Calling super keeps HttpResultCallback's own subscribe handling, and
                        // addDisposable hands the request to BaseViewModel's disposable tracking;
                        // every callback in this class repeats this pair.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<FavoriteEntity> getFavorite() {
        if (favorite == null) favorite = new MutableLiveData<>();
        return favorite;
    }

    /**
     * A null wrapper yields a new empty FavoriteEntity, so observers get an object in that case. A
     * non-null wrapper's favorite field is passed through as is, even if it is null.
     */
    public void loadFavorite(String favoriteId) {
        RetrofitManager.getInstance().getAuthApi().getFavoriteDetail(favoriteId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<FavoriteWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(FavoriteWrapper wrapper) {
                        getFavorite().postValue(wrapper == null ? new FavoriteEntity() : wrapper.favorite);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Lists favorites for bizId; a null wrapper posts an empty ArrayList, otherwise wrapper.list
     * is posted unchanged.
     */
    public void loadFavoriteList(String bizId) {
        RetrofitManager.getInstance().getAuthApi().getFavorites(bizId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<FavoriteListWrapper>() {

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(FavoriteListWrapper wrapper) {

                        getFavoriteList().postValue(wrapper == null ? new ArrayList<>() : wrapper.list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * The model must be non-null because its favorite id is read before the request. The same
     * model is posted on success, not a server copy.
     */
    public void removeFavorite(FavoriteEntity model) {
        RetrofitManager.getInstance().getAuthApi().removeFavorite(model.getFavoriteId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        getRemovedFavorite().postValue(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    MutableLiveData<List<FavoriteEntity>> favoriteList;

    MutableLiveData<SquareItemWrapper> squareItem;

    /**
     * Fetches posts through getFavoritePosts for the given id and posts the wrapper exactly as
     * received, null included.
     */
    public void loadSquareItem(String id) {
        RetrofitManager.getInstance().getAuthApi().getFavoritePosts(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SquareItemWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(SquareItemWrapper wrapper) {
                        getSquareItem().postValue(wrapper);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<SquareItemWrapper> getSquareItem() {
        if (squareItem == null) squareItem = new MutableLiveData<>();
        return squareItem;
    }

    public MutableLiveData<List<FavoriteEntity>> getFavoriteList() {
        if (favoriteList == null) favoriteList = new MutableLiveData<>();
        return favoriteList;
    }

    MutableLiveData<TheaterShareWrapper> theaterShare;

    /**
     * Only theater_id is sent to the server. type and id are packed with the response into
     * TheaterShareWrapper, so observers know which share request the result answers.
     */
    public void loadTheaterShare(int type, String id, String theater_id) {
        RetrofitManager.getInstance().getAuthApi().getTheater(theater_id)
                .doOnNext(new Consumer<HttpResult<TheaterWrapper>>() {
                    @Override
                    public void accept(HttpResult<TheaterWrapper> theaterWrapperWrapper) throws Exception {
                        // Store the theater locally, then drop its bulky lists before passing it on
                        if (theaterWrapperWrapper.success) {
                            // Stores data only when the response succeeded and carries a theater;
                            // any other response flows on untouched and reaches the callback as
                            // is.
                            if (theaterWrapperWrapper.data != null && theaterWrapperWrapper.data.theater != null) {
                                HelperRegistry.getTheaterStore().saveTheater(theaterWrapperWrapper.data.theater);
                                HelperRegistry.getUStarRepository().saveStars(theaterWrapperWrapper.data.theater.getStars());
                                HelperRegistry.getTheaterChapterStore().saveChapters(theaterWrapperWrapper.data.theater.getChapters());
                                // The clears come after the saves, so the stores are handed the
                                // lists while still filled; guiders are cleared without being
                                // saved here.
                                theaterWrapperWrapper.data.theater.getChapters().clear();
                                theaterWrapperWrapper.data.theater.getStars().clear();
                                theaterWrapperWrapper.data.theater.getGuiders().clear();
                            }
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showMessage(msg);
                    }

                    @Override
                    protected void onSuccess(TheaterWrapper wrapper) {
                        // The theater in this wrapper has emptied chapter, star and guider lists,
                        // so observers needing them won't find them here.
                        getTheaterShare().postValue(new TheaterShareWrapper(type, id, wrapper));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<PublishDraftEntity>> getDraftList() {
        if (draftList == null) draftList = new MutableLiveData<>();
        return draftList;
    }

    public MutableLiveData<TheaterShareWrapper> getTheaterShare() {
        if (theaterShare == null) theaterShare = new MutableLiveData<>();
        return theaterShare;
    }

    MutableLiveData<String> remark;

    public MutableLiveData<String> getRemark() {
        if (remark == null) remark = new MutableLiveData<>();
        return remark;
    }

    /**
     * The entity must be non-null for its favorite id. On success only the new remark string is
     * posted; the entity's own fields are not changed here.
     */
    public void updateRemark(FavoriteEntity entity, String remark) {
        RetrofitManager.getInstance().getAuthApi().modifyFavorite(entity.getFavoriteId(), remark)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        getRemark().postValue(remark);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
