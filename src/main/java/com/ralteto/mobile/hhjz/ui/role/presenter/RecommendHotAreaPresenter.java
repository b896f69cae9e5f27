/*
 * Loads one page of hot-area friend recommendations and passes the whole wrapper to the attached
 * view. The page number and page size are forwarded unchanged, and the subscription is registered
 * through addDisposable. A failed request only shows a toast, whether or not a view is attached.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.ui.role.contract.RecommendHotAreaContract;

import io.reactivex.disposables.Disposable;

public class RecommendHotAreaPresenter extends MvpBasePresenter<RecommendHotAreaContract.RecommendHotAreaView>
        implements RecommendHotAreaContract.IPresenter {

    @Override
    public void loadHotArea(int pagNum, int pageSize) {
        RetrofitManager.getInstance().getAuthApi().getHotAreaFriends(pagNum, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RecommendFriendWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    protected void onSuccess(RecommendFriendWrapper wrapper) {
                        // The wrapper is delivered as received, without unpacking its list, unlike
                        // the add-friend presenter, which hands over only wrapper.list.
                        if(isViewAttached()){
                            getView().showHotArea(wrapper);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
