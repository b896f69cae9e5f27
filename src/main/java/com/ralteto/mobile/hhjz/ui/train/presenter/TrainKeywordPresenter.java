/*
 * Fetches keyword lists from the authenticated API. loadKeywords asks for hot keywords of a given
 * type, and searchKeyword asks for matches to a typed key. Both unwrap the list field of
 * KeywordWrapper and pass it to the view only while the view is attached. The failure handlers
 * leave the view untouched.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.train.bean.KeywordWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainKeywordContract;

import io.reactivex.disposables.Disposable;

public class TrainKeywordPresenter extends MvpBasePresenter<TrainKeywordContract.View2> implements TrainKeywordContract.IPresenter{
    @Override
    public void loadKeywords(int type) {
        RetrofitManager.getInstance().getAuthApi().getHotKeywords(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<KeywordWrapper>() {
                    @Override
                    protected void onSuccess(KeywordWrapper keywordWrapper) {
                        if(isViewAttached()){
                            // A null wrapper becomes a null list rather than an exception, so the
                            // view has to accept null here.
                            getView().showKeywords(keywordWrapper==null?null:keywordWrapper.list);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void searchKeyword(final String key) {
        // The callback captures key and returns it with the results in showKeywordResult, so each
        // reply carries the text that was searched for.
        RetrofitManager.getInstance().getAuthApi().searchKeywords(key)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<KeywordWrapper>() {
                    @Override
                    protected void onSuccess(KeywordWrapper keywordWrapper) {
                        if(isViewAttached()){
                            getView().showKeywordResult(key, keywordWrapper==null?null:keywordWrapper.list);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
