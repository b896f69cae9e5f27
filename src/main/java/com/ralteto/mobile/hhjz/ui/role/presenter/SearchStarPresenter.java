/*
 * Backs the star search screen by loading data either from the local UStar repository for the
 * current user or from the authenticated Retrofit API, and handing the results to the
 * SearchStarView. Each request has the same shape: build an Observable, compose
 * RxSchedulers.applySchedulers(), pass the Disposable to addDisposable in onSubscribe, and call
 * the view only while isViewAttached() is true. loadCharacterCategories also keeps the last
 * successful category list in the "global" preferences so that a failed request can still show
 * categories. searchByName and loadByCategory share the searchStars endpoint and differ only in
 * its first argument.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.contract.SearchStarContract;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchStarPresenter extends MvpBasePresenter<SearchStarContract.SearchStarView>
        implements SearchStarContract.IPresenter {
    @Override
    public void loadHotStars() {
        // Observable.just evaluates its argument at once, so the repository query for
        // CurrentUser.getUserId() runs here on the calling thread; only the emission of the
        // finished list goes through the composed schedulers.
        Observable.just(HelperRegistry.getUStarRepository().listStarsOrderedDesc(CurrentUser.getUserId()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<UStar>>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            ToastUtils.show(errorMessage, false);
                        }
                    }

                    @Override
                    protected void onSuccess(List<UStar> starList) {
                        // A result that arrives after the view has detached is dropped instead of
                        // being sent to the view.
                        if (isViewAttached()) {
                            getView().showSearchResult(starList);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // addDisposable hands the subscription to the base presenter; without it
                        // the presenter would keep no handle to cancel this work.
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void searchStars(String keyword, int tag) {
        // Offline calls stop here with a toast and never reach the API or the view.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("请检查网络环境");
            return;
        }

        // The keyword is sent to createUserStar, and the returned Character goes to
        // showCharacterItem with the caller's tag passed through unchanged.
        RetrofitManager.getInstance().getAuthApi().createUserStar(keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<HotCharactersWrapper.Character>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        // The error toast does not touch the view, so it is shown even after the
                        // view has detached.
                        ToastUtils.showError(errorMessage);
                    }

                    @Override
                    protected void onSuccess(HotCharactersWrapper.Character data) {
                        if (isViewAttached()) {
                            getView().showCharacterItem(data, tag);
                        }
                    }
                });
    }

    /**
     * Fetches categories for id and falls back to the cached copy on failure; only a successful
     * load writes the cache, so the fallback shows the most recent successful list, or whatever
     * JsonUtils.parseArrayList yields for the entry before any success.
     */
    public void loadCharacterCategories(int id) {
        RetrofitManager.getInstance().getAuthApi().getHotCharacterCategories(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<CharacterCategoryWrapper>>() {

                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            // Fall back to the last cached categories
                            List<CharacterCategoryWrapper> cache = JsonUtils.parseArrayList(SpUtils.getByName("global").getString("character_key"), CharacterCategoryWrapper.class);
                            getView().showCategories(cache);
                        }
                    }

                    @Override
                    protected void onSuccess(List<CharacterCategoryWrapper> data) {
                        if (isViewAttached()) {
                            getView().showCategories(data);
                            // The cache is written only inside the attached check, so a response
                            // that arrives after the view has detached is neither shown nor saved.
                            SpUtils.getByName("global").putString("character_key", JsonUtils.toJson(data));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This callback also calls super.onSubscribe before registering the
                        // Disposable, so whatever HttpResultCallback.onSubscribe does runs here,
                        // while the other subscribers in this presenter override it without
                        // calling super.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadCategory(String name) {
        // As in loadHotStars, the name search runs against the local repository when just() is
        // built, and its result replaces the list through showSearchResult.
        Observable.just(HelperRegistry.getUStarRepository().searchStarsByName(CurrentUser.getUserId(), name))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<UStar>>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            ToastUtils.show(errorMessage, false);
                        }
                    }

                    @Override
                    protected void onSuccess(List<UStar> starList) {
                        if (isViewAttached()) {
                            getView().showSearchResult(starList);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void searchByName(boolean adopt, String nameOrCategoryId) {
        // TextUtils.isEmpty treats null and "" alike: either one clears the hot list by passing
        // null to showHotCharacters and skips the request.
        if (TextUtils.isEmpty(nameOrCategoryId)) {
            if (isViewAttached()) {
                getView().showHotCharacters(null);
            }
            return;
        }
        // The flag fills the endpoint's first argument: true sends 1 and false sends 0, the same
        // slot that loadByCategory fills with a category id.
        int adoptId = adopt ? 1 : 0;
        RetrofitManager.getInstance().getAuthApi().searchStars(adoptId, nameOrCategoryId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<HotCharactersWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            // Network errors go to the view's showError here instead of a toast.
                            getView().showError(errorMessage);
                        }

                    }

                    @Override
                    protected void onSuccess(HotCharactersWrapper data) {
                        if (isViewAttached()) {
                            getView().showHotCharacters(data);
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        // Fetches recommended tag strings and shows them through showSearchHistory; it takes no
        // page argument, so repeated calls send the same request.
        RetrofitManager.getInstance().getAuthApi().getRecommendStarTags()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showError(errorMessage);
                    }

                    @Override
                    protected void onSuccess(List<String> data) {
                        if (isViewAttached()) {
                            getView().showSearchHistory(data);
                        }
                    }
                });
    }

    @Override
    public void loadByCategory(int categoryId, String nameOrCategoryId) {
        // Same empty-input rule as searchByName: a null or empty string clears the hot list and
        // sends no request.
        if (TextUtils.isEmpty(nameOrCategoryId)) {
            if (isViewAttached()) {
                getView().showHotCharacters(null);
            }
            return;
        }
        // categoryId is sent unchanged in the first argument of searchStars, the slot searchByName
        // fills with 0 or 1.
        RetrofitManager.getInstance()
                .getAuthApi()
                .searchStars(categoryId, nameOrCategoryId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<HotCharactersWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            getView().showError(errorMessage);
                        }
                    }

                    @Override
                    protected void onSuccess(HotCharactersWrapper data) {
                        if (isViewAttached()) {
                            getView().showHotCharacters(data);
                        }
                    }
                });
    }
}
