/*
 * Drives a star-selection screen that mixes locally stored user stars with server data.
 * loadCharacters and searchTag read UStar rows for the current user from the local repository, and
 * both deliver results through showStars. The other methods call the authenticated API for a
 * created star, hot categories, recommended tags and name searches. Every chain applies
 * RxSchedulers.applySchedulers and registers its Disposable through addDisposable, and each view
 * callback is guarded by isViewAttached. loadCategories(int) also stores the last successful
 * category list as JSON in the "global" preferences and reads it back when the request fails.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.SelectSignatureStarContract;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.Callable;

public class SelectSignatureStarPresenter extends MvpBasePresenter<SelectSignatureStarContract.View2> implements SelectSignatureStarContract.IPresenter {
    @Override
    public void loadCharacters() {
        // The lookup is deferred until subscription, so applySchedulers moves it off the calling
        // thread along with the delivery.
        Observable.fromCallable(new Callable<List<UStar>>() {
            @Override
            public List<UStar> call() throws Exception {
                // fromCallable turns an exception thrown here into an error signal, so it reaches
                // ResultObserver's onFailure rather than the caller of loadCharacters.
                return HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
            }
        })
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new ResultObserver<List<UStar>>() {
            @Override
            protected void onFailure(String errorMsg) {
                if(isViewAttached()){
                    // The toast is skipped when the view is detached, unlike the toasts in the
                    // network failure handlers below.
                    ToastUtils.show(errorMsg,false);
                }
            }

            @Override
            protected void onSuccess(List<UStar> result) {
                if(isViewAttached()){
                    getView().showStars(result);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void searchCharacter(final String name, final int type) {
        // When offline, the method shows a toast and returns without making a request or calling
        // the view.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("请检查网络环境");
            return;
        }
        // Only the name goes to createUserStar. The type is not sent; it is handed back with the
        // result to showCharacter.
        RetrofitManager.getInstance().getAuthApi().createUserStar(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<HotCharactersWrapper.Character>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showMessage(msg);
                    }

                    @Override
                    protected void onSuccess(HotCharactersWrapper.Character result) {
                        if (isViewAttached())
                            getView().showCharacter(result, type);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    public void loadCategories(int type) {
        // The type selects the hot character categories. On success the list is both shown and
        // cached; on failure the cached copy is shown instead.
        RetrofitManager.getInstance().getAuthApi().getHotCharacterCategories(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<CharacterCategoryWrapper>>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            // This is the fallback path: the list that onSuccess last cached under
                            // character_key in the "global" preferences is parsed back into
                            // CharacterCategoryWrapper objects and shown. The key does not include
                            // the type, so a failure for one type can show categories saved for
                            // another.
                            List<CharacterCategoryWrapper> characters = JsonUtils.
                                    parseArrayList(SpUtils.getByName("global").getString("character_key"), CharacterCategoryWrapper.class);
                            getView().showCategories(characters);
                        }
                    }

                    @Override
                    protected void onSuccess(List<CharacterCategoryWrapper> characters) {
                        if (isViewAttached()) {
                            getView().showCategories(characters);
                            // The cache is written only while the view is attached. A reply that
                            // arrives after the view detaches updates neither the screen nor the
                            // fallback copy.
                            SpUtils.getByName("global").putString("character_key", JsonUtils.toJson(characters));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void searchTag(String tagName) {
        // searchStars runs eagerly on the calling thread before any
        // scheduler is applied.
        Observable.just(HelperRegistry.getUStarRepository().searchStarsByName(CurrentUser.getUserId(), tagName))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<UStar>>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if(isViewAttached()){
                            ToastUtils.show(errorMsg,false);
                        }
                    }

                    @Override
                    protected void onSuccess(List<UStar> result) {
                        if(isViewAttached()){
                            getView().showStars(result);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadCategories() {
        // Recommended tag names come back as plain strings and go to showTags. This overload
        // touches neither showCategories nor the preferences cache.
        RetrofitManager.getInstance().getAuthApi().getRecommendStarTags()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<String>>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showMessage(msg);
                    }

                    @Override
                    protected void onSuccess(List<String> result) {
                        if(isViewAttached()){
                            getView().showTags(result);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void searchStar(String name, int type) {
        // A null or empty name clears the results: the view gets showSearchResult(null) and no
        // request is made.
        if(TextUtils.isEmpty(name)){
            if(isViewAttached())
                getView().showSearchResult(null);
            return;
        }
        RetrofitManager.getInstance().getAuthApi().searchCharacters(name,type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SearchWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        if(isViewAttached()){
                            // Search failures go to showError on the view instead of a toast.
                            getView().showError(msg);
                        }

                    }

                    @Override
                    protected void onSuccess(SearchWrapper result) {
                        if(isViewAttached())
                            getView().showSearchResult(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
