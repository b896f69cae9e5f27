/*
 * Fetches one page of hot characters from the authenticated API and hands the list to the attached
 * view. The request comes from the shared Retrofit instance and passes through the project's
 * RxSchedulers transformer. Its subscription is registered through addDisposable as soon as it
 * starts, and a failure only shows a toast.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;
import com.ralteto.mobile.hhjz.ui.role.contract.AddFriendNewContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddFriendNewPresenter extends MvpBasePresenter<AddFriendNewContract.AddFriendNewView>
        implements AddFriendNewContract.IPresenter {

    @Override
    public void loadCharacters(int page) {
        RetrofitManager.getInstance().getAuthApi().getHotCharacters(page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<CharacterWrapper>>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // The error is toasted even when no view is attached, because
                        // ToastUtils.show takes no view.
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    protected void onSuccess(List<CharacterWrapper> characterWrappers) {
                        // A response that arrives after the view has detached is dropped here.
                        if(isViewAttached()){
                            getView().showCharacters(characterWrappers);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
