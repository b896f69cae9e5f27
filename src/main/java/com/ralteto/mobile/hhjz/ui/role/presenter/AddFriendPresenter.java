/*
 * Drives the add-friend screen: it sends a friend request, loads recommended themes by page, and
 * fills the friend list either from locally stored stars or from server-recommended contacts.
 * Every request registers its subscription through addDisposable, and every result reaches the
 * view only after an isViewAttached check. The methods are independent of each other and keep no
 * fields of their own, so the only shared state is the view and the disposables held by the base
 * presenter.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendContactWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.ui.role.contract.AddFriendContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AddFriendPresenter extends MvpBasePresenter<AddFriendContract.AddFriendView> implements AddFriendContract.IPresenter {

    /**
     * Sends a friend request for userId; position is never sent to the server but is handed back
     * to showFriendCount on success, so the view knows which entry the request was for.
     */
    public void applyFriendRequest(int userId, final int position) {
        RetrofitManager.getInstance().getAuthApi().applyFriend(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                            // Unlike the list loaders in this class, this error goes through the
                            // view only while it is attached, after the progress indicator is
                            // hidden.
                            ToastUtils.showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            getView().showFriendCount(position);
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Progress is shown when the subscription starts, before any response, and
                        // is hidden again by whichever of onSuccess or onFailure runs.
                        if (isViewAttached()) {
                            getView().showProgress();
                        }
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadFriends(int page) {
        // The page number is forwarded unchanged, and only the list field of the returned wrapper
        // reaches the view.
        RetrofitManager.getInstance().getAuthApi().getThemeListV2(page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RecommendFriendWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    protected void onSuccess(RecommendFriendWrapper wrapper) {
                        if (isViewAttached()) {
                            getView().showRecommendThemes(wrapper.list);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void setSearching(boolean isBySecondary) {
        // A true flag reads stars from the local repository, while false asks the server for
        // recommended contacts; both paths end in showFriends, so the view receives a
        // List<IFriend> without knowing its source.
        if (isBySecondary) {
            Observable.create(new ObservableOnSubscribe<List<IFriend>>() {
                @Override
                public void subscribe(ObservableEmitter<List<IFriend>> e) {
                    // The raw List type lets the stars be copied into an ArrayList<IFriend> with
                    // no compile-time check of the elements, so they are assumed to be IFriend.
                    List stars = HelperRegistry.getUStarRepository().listFriendStars();
                    // One list is emitted per subscription.
                    e.onNext(new ArrayList<IFriend>(stars));
                }
            }).compose(RxSchedulers.<List<IFriend>>applySchedulers())
                    .subscribe(new ResultObserver<List<IFriend>>() {
                        @Override
                        protected void onFailure(String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }

                        @Override
                        protected void onSuccess(List<IFriend> friendList) {
                            if (isViewAttached()) {
                                getView().showFriends(friendList);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        } else {
            RetrofitManager.getInstance().getAuthApi().getRecommendContacts()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<RecommendContactWrapper>() {
                        @Override
                        protected void onFailure(String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }

                        @Override
                        protected void onSuccess(RecommendContactWrapper wrapper) {
                            if (isViewAttached()) {
                                // The contact list is copied into a new ArrayList typed as
                                // IFriend, so both branches give showFriends the same type.
                                ArrayList<IFriend> friendList = new ArrayList<>(wrapper.getList());
                                getView().showFriends(friendList);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        }
    }
}
