/*
 * Loads the content of a square screen from an authenticated API and publishes each kind of result
 * through its own lazily created LiveData. Every request takes the same path: build the call from
 * RetrofitManager, apply RxSchedulers.ioMain, and subscribe with an HttpResultCallback whose
 * onSubscribe hands the Disposable to addDisposable. Each onSuccess is routed to a data LiveData,
 * and each onFailure goes to an error LiveData, a toast, a log line or nothing. Views observe
 * through the getters and trigger work through the load and action methods, none of which returns
 * a value. Only the tab list passes through the RxCache layer, and the main feed can be zipped
 * with a banner request so the first banner becomes a leading item.
 */
package com.ralteto.mobile.hhjz.ui.square.vm;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.ralteto.mobile.hhjz.bean.FollowInterestTagWrapper;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.push.cache.CacheManager;
import com.ralteto.mobile.hhjz.ui.home.bean.BannerItem;
import com.ralteto.mobile.hhjz.ui.home.bean.BannerWrapper;
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity;
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowUser;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.stategy.CacheStrategy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each MutableLiveData field stays null until its getter first runs. Observers and the network
 * callbacks post into the same instance only because both go through the getter rather than the
 * field.
 */
public class SquareMainVm extends BaseViewModel {
    /**
     * Theme tabs from loadSquareTabs; an empty list is posted instead of null when the response
     * body is null.
     */
    private MutableLiveData<List<SquareTabWrapper.TabOne>> tabs;
    /**
     * Main feed from loadSquareFeed and loadSquareItems, with or without a banner item at index 0.
     */
    private MutableLiveData<SquareItemWrapper> squareItems;
    private MutableLiveData<String> errorMessage;
    /**
     * Followed tags from loadFollowList, either the full list or the limited one.
     */
    private MutableLiveData<List<Follow>> followList;
    private MutableLiveData<String> followError;
    /**
     * Set to true by subscribeTag only.
     */
    private MutableLiveData<Boolean> actionSuccess;
    private MutableLiveData<ShieldSquareItemWrapper> shieldResult;
    /**
     * Creator entries from loadFollowUsers, with their failures going to createInfoError.
     */
    private MutableLiveData<List<SquareItemWrapper.SquareCreateInfo>> createInfos;
    private MutableLiveData<String> createInfoError;
    private MutableLiveData<SquareItemWrapper.SquareItem> removedItem;
    /**
     * Themed page results from loadPageItems. They are kept apart from squareItems so a themed
     * page and the main feed never overwrite each other's observers.
     */
    private MutableLiveData<SquareItemWrapper> pageItems;
    private MutableLiveData<String> pageError;
    private MutableLiveData<BannerWrapper> banners;
    /**
     * Tag types of kind "follow" from loadFollowTags; interestTags below is filled by
     * loadInterestTags instead.
     */
    private MutableLiveData<List<TagTypeEntity>> followTags;
    private MutableLiveData<List<SearchTAgWrapper.TagListBean>> interestTags;

    /**
     * Shared failure channel for both branches of loadSquareFeed, which also posts here when no
     * network is available.
     */
    public MutableLiveData<String> getErrorMessage() {
        if (errorMessage == null)
            errorMessage = new MutableLiveData<>();
        return errorMessage;
    }

    public void loadSquareTabs() {
        // The TypeToken subclass captures the full generic type HttpResult<SquareTabWrapper>,
        // which plain class literals lose to erasure. The cache layer needs that type to rebuild a
        // stored response.
        Type type = new TypeToken<HttpResult<SquareTabWrapper>>() {
        }.getType();
        RetrofitManager.getInstance().getAuthApi().getSquareTabs()
                .compose(CacheManager.getInstance().getRxCache().transformObservable(getMethodKey("getSquareTab"), type, CacheStrategy.firstRemote()))
                .map(new CacheResult.MapFunc<>())
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<SquareTabWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        // A failure only shows a toast; tabs is not posted, so observers keep
                        // whatever value they already had.
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(SquareTabWrapper result) {
                        // A null body becomes an empty list, so observers never get null from this
                        // request.
                        getTabs().postValue(result != null ? result.theme : new ArrayList<>());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Passing the Disposable to the base view model ties the request to its
                        // disposable bookkeeping. Every subscription in this class repeats this
                        // step after super.onSubscribe.
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<SquareTabWrapper.TabOne>> getTabs() {
        if (tabs == null)
            tabs = new MutableLiveData<>();
        return tabs;
    }

    public MutableLiveData<SquareItemWrapper> getPageItems() {
        if (pageItems == null)
            pageItems = new MutableLiveData<>();
        return pageItems;
    }

    /**
     * theme_id and page go straight to the request. The result is posted as is, null included,
     * unlike the list loaders, which substitute an empty list.
     */
    public void loadPageItems(int theme_id, int page) {
        RetrofitManager.getInstance().getAuthApi().getTeenNavigationScroll(theme_id, page)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<SquareItemWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        // Failures go to pageError, not errorMessage, so the main feed's error
                        // observers do not react to page loads.
                        getPageError().postValue(error);
                    }

                    @Override
                    protected void onSuccess(SquareItemWrapper result) {
                        getPageItems().postValue(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<String> getPageError() {
        if (pageError == null)
            pageError = new MutableLiveData<>();
        return pageError;
    }

    /**
     * A non-null block_reason_id marks the call as a shield. For example, a null reason id gives
     * isShield false and the request banPost("", "", "").
     */
    public void shieldSquareItem(final SquareItemWrapper.SquareItem item, String block_reason_id, String block_reason_content) {
        final boolean isShield = block_reason_id != null;
        // Null arguments are replaced by empty strings before the request, and the third argument
        // is always empty.
        RetrofitManager.getInstance().getAuthApi().banPost(block_reason_id == null ? "" : block_reason_id, block_reason_content == null ? "" : block_reason_content, "")
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(Void result) {
                        // Pairs the original item with the flag computed before the request, so
                        // observers can tell which item was affected and in which mode.
                        getShieldResult().postValue(new ShieldSquareItemWrapper(item, isShield));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Sends tag_id to sharePost and reports only success. Observers of actionSuccess cannot tell
     * which tag it was for.
     */
    public void subscribeTag(String tag_id) {
        RetrofitManager.getInstance().getAuthApi().sharePost(tag_id)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String error) {
                        // A failure is only logged, with no toast and no LiveData update.
                        LogUtils.logDebug("SquareMainVm", "getMyTagList error:" + error);
                    }

                    @Override
                    protected void onSuccess(Void result) {
                        // Each success posts the same true, so observers react to every emission
                        // rather than to a change of value.
                        getActionSuccess().postValue(true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * item must be non-null: item.post_id is read before the request is built.
     */
    public void removeSquareItem(SquareItemWrapper.SquareItem item) {
        RetrofitManager.getInstance().getAuthApi().removePost(item.post_id)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(Void result) {
                        // Posts the same item instance that was passed in, so an observer can find
                        // and drop it from its adapter.
                        getRemovedItem().postValue(item);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });

    }

    public MutableLiveData<BannerWrapper> getBanners() {
        if (banners == null) {
            banners = new MutableLiveData<>();
        }
        return banners;
    }

    public MutableLiveData<SquareItemWrapper.SquareItem> getRemovedItem() {
        if (removedItem == null)
            removedItem = new MutableLiveData<>();
        return removedItem;
    }

    public void loadFollowTags() {
        // Requests the tag types of kind "follow".
        RetrofitManager.getInstance().getAuthApi().getTagTypes("follow").compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<TagTypeWrapper>() {
                    @Override
                    protected void onSuccess(TagTypeWrapper result) {
                        getFollowTags().postValue(result == null ? new ArrayList<>() : result.getList());
                    }

                    @Override
                    protected void onFailure(String error) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    //加载创作者信息
    public void loadFollowUsers() {
        RetrofitManager.getInstance().getAuthApi().getRecommendFollowUsers().compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<FollowUser>() {
                    @Override
                    protected void onFailure(String error) {
                        // A failure is both posted to createInfoError and shown as a toast.
                        getCreateInfoError().postValue(error);
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(FollowUser result) {
                        // A null body becomes an empty list rather than null.
                        getCreateInfos().postValue(result == null ? new ArrayList<>() : result.list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<SquareItemWrapper.SquareCreateInfo>> getCreateInfos() {
        if (createInfos == null)
            createInfos = new MutableLiveData<>();
        return createInfos;
    }

    public MutableLiveData<String> getCreateInfoError() {
        if (createInfoError == null)
            createInfoError = new MutableLiveData<>();
        return createInfoError;
    }

    public MutableLiveData<List<TagTypeEntity>> getFollowTags() {
        if (followTags == null) {
            followTags = new MutableLiveData<>();
        }
        return followTags;
    }

    public void loadInterestTags(String tag_area_ids) {
        LogUtils.logDebug("SquareMainVm", "tag_area_ids:" + tag_area_ids);
        // tag_area_ids is passed on as one string, logged just before so the exact request value
        // can be checked.
        RetrofitManager.getInstance().getAuthApi().getRecommendFollowTags(tag_area_ids).compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<FollowInterestTagWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(FollowInterestTagWrapper result) {
                        getInterestTags().postValue(result == null ? new ArrayList<>() : result.list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<SearchTAgWrapper.TagListBean>> getInterestTags() {
        if (interestTags == null) {
            interestTags = new MutableLiveData<>();
        }
        return interestTags;
    }

    public MutableLiveData<List<Follow>> getFollowList() {
        if (followList == null)
            followList = new MutableLiveData<>();
        return followList;
    }

    public MutableLiveData<String> getFollowError() {
        if (followError == null)
            followError = new MutableLiveData<>();
        return followError;
    }

    /**
     * isInitLoad selects the request. For example, true calls getFollowTags for the full list, and
     * false calls getFollowTagsLimited(10). Both post to followList and followError.
     */
    public void loadFollowList(boolean isInitLoad) {
        (isInitLoad ? RetrofitManager.getInstance().getAuthApi().getFollowTags() : RetrofitManager.getInstance().getAuthApi().getFollowTagsLimited(10))
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<FollowWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        getFollowError().postValue(error);
                        LogUtils.logDebug("SquareMainVm", "getMyTagList error:" + error);
                    }

                    @Override
                    protected void onSuccess(FollowWrapper result) {
                        // A null body becomes an empty list; otherwise the wrapper's list is
                        // posted.
                        getFollowList().postValue(result == null ? new ArrayList<>() : result.list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<Boolean> getActionSuccess() {
        if (actionSuccess == null)
            actionSuccess = new MutableLiveData<>();
        return actionSuccess;
    }

    public MutableLiveData<ShieldSquareItemWrapper> getShieldResult() {
        if (shieldResult == null) {
            shieldResult = new MutableLiveData<>();
        }
        return shieldResult;
    }

    /**
     * Shorthand for the main feed with an empty position and no banner.
     */
    public void loadSquareItems(String rec_ft, String tag_id, int page, int sex) {
        loadSquareFeed(rec_ft, tag_id, "", page, sex, false);
    }

    /**
     * Offline, nothing is requested and only the error message is posted. Online, withBanner
     * chooses between zipping a banner request with the feed and requesting the feed alone. Both
     * paths report to squareItems and errorMessage.
     */
    public void loadSquareFeed(String rec_ft, String tag_id, String position, int page, int sex, boolean withBanner) {
        if (NetworkUtils.isNetworkAvailable()) {
            Observable<HttpResult<BannerWrapper>> bannerObservable = RetrofitManager.getInstance().getAuthApi().getBanner(position, "");
            Observable<HttpResult<SquareItemWrapper>> feedsObservable = RetrofitManager.getInstance().getAuthApi().getNavigationScroll(rec_ft, tag_id, page, sex);
            if (withBanner) {
                // zip waits for one emission from each request and combines them into a single
                // feed result. If either request errors, the zipped stream errors and onFailure
                // handles it, so a failed banner also fails the feed.
                Observable.zip(bannerObservable, feedsObservable, new BiFunction<HttpResult<BannerWrapper>, HttpResult<SquareItemWrapper>, HttpResult<SquareItemWrapper>>() {
                    @Override
                    public HttpResult<SquareItemWrapper> apply(HttpResult<BannerWrapper> bannerWrapperHttpResult, HttpResult<SquareItemWrapper> feedsResult) throws Exception {
                        // Only the first banner is used. It becomes an ad item at index 0, ahead
                        // of the first feed entry. If the banner result is unsuccessful, has no
                        // data or its list is empty, the feed passes through unchanged.
                        if (bannerWrapperHttpResult.success && bannerWrapperHttpResult.data != null && bannerWrapperHttpResult.data.getList().size() > 0) {
                            BannerItem bannerItem = bannerWrapperHttpResult.data.getList().get(0);
                            SquareItemWrapper.SquareItem squareItem = SquareItemWrapper.getAdSquareItem(bannerItem.getImage_url(), bannerItem.getLink());
                            // The feed's data and list are checked as well, because a feed
                            // response without a list cannot take the banner item.
                            if (feedsResult.data != null && feedsResult.data.list != null) {
                                // Changes the feed's list in place, so the item posted to
                                // squareItems already contains the ad entry at the front.
                                feedsResult.data.list.add(0, squareItem);
                            }
                        }
                        // The feed result is returned even when it reports failure;
                        // HttpResultCallback then decides between onSuccess and onFailure.
                        return feedsResult;
                    }
                })
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new HttpResultCallback<SquareItemWrapper>() {
                            @Override
                            protected void onFailure(String error) {
                                getErrorMessage().postValue(error);
                            }

                            @Override
                            protected void onSuccess(SquareItemWrapper result) {
                                getSquareItems().postValue(result);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                addDisposable(d);
                            }
                        });
            } else {
                // Without a banner, only the feed is requested, and its callback mirrors the
                // zipped branch.
                RetrofitManager.getInstance().getAuthApi().getNavigationScroll(rec_ft, tag_id, page, sex).compose(RxSchedulers.ioMain())
                        .subscribe(new HttpResultCallback<SquareItemWrapper>() {
                            @Override
                            protected void onFailure(String error) {
                                getErrorMessage().postValue(error);
                            }

                            @Override
                            protected void onSuccess(SquareItemWrapper result) {
                                getSquareItems().postValue(result);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                addDisposable(d);
                            }
                        });
            }
        } else {
            // This fixed text reaches the same errorMessage observers as a request failure.
            getErrorMessage().postValue("暂无网络");
        }
    }

    public MutableLiveData<SquareItemWrapper> getSquareItems() {
        if (squareItems == null)
            squareItems = new MutableLiveData<>();
        return squareItems;
    }

}
