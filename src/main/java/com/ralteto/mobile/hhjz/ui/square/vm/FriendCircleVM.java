/*
 * Exposes a lazily created LiveData count and one request that fills it. The user's tips are
 * fetched, those that match the requested position and are marked shown are counted, and the total
 * is posted.
 */
package com.ralteto.mobile.hhjz.ui.square.vm;

import androidx.lifecycle.MutableLiveData;

import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The square tab's friend-circle red dot: requestCount(type) counts the user's shown tips
 * (api/user/tips/info) at that position and posts the count; a failure posts nothing.
 */
public class FriendCircleVM extends BaseViewModel {

    private MutableLiveData<Integer> countData;

    public MutableLiveData<Integer> getCountData() {
        // Created on first access, so every later caller observes the same instance.
        if (countData == null) countData = new MutableLiveData<>();
        return countData;
    }

    public void requestCount(final String type) {
        RetrofitManager.getInstance().getAuthApi().getUserTips()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<DotEntity>>() {
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(List<DotEntity> tips) {
                        int count = 0;
                        if (tips != null) {
                            for (DotEntity tip : tips) {
                                // position is compared as text, so type "3" matches position 3; a
                                // null type matches nothing.
                                if (String.valueOf(tip.position).equals(type) && tip.is_show == 1) count++;
                            }
                        }
                        // postValue delivers the count on the main thread whatever thread this
                        // runs on; a null list posts 0.
                        getCountData().postValue(count);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
