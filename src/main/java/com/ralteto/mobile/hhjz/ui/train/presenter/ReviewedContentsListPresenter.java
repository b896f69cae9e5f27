/*
 * Backs a list of reviewed records and their detail screen, both fetched from the authenticated
 * API. loadList pages through getCheckDiffRecords with a fixed page size and keeps the current
 * page number in pageIndex between calls; loadDetail keeps no state. Failures notify the view
 * through onDetailLoadFailed or onListLoadFailed and also show a toast.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecordDetail;
import com.ralteto.mobile.hhjz.ui.train.contract.ReviewedContentsListContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ReviewedContentsListPresenter extends MvpBasePresenter<ReviewedContentsListContract.View2> implements ReviewedContentsListContract.IPresenter{
    public static final int PAGE_SIZE = 20;
    /**
     * This is the page most recently requested, counted from 1. It is set before each request and
     * moved back by one when that request fails.
     */
    private int pageIndex = 1;
    @Override
    public void loadDetail(int trainId, String recordId) {
        RetrofitManager.getInstance().getAuthApi().getCheckDiffRecordDetail(trainId,recordId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CheckDiffRecordDetail>() {
                    @Override
                    protected void onFailure(String msg) {
                        if(isViewAttached()){
                            getView().onDetailLoadFailed();
                        }
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(CheckDiffRecordDetail checkDiffRecordDetail) {
                        if(isViewAttached())
                            getView().showDetail(checkDiffRecordDetail);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadList(boolean clear) {
        // Example: after pages 1 and 2 have loaded, pageIndex is 2. loadList(false) then requests
        // page 3, and loadList(true) requests page 1 again.
        if (clear) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        RetrofitManager.getInstance().getAuthApi().getCheckDiffRecords(pageIndex,PAGE_SIZE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<CheckDiffRecord>>() {
                    @Override
                    protected void onFailure(String msg) {
                        if(isViewAttached())
                            getView().onListLoadFailed();
                        // Rolling back lets the next loadList(false) retry the same page. After a
                        // failed refresh the value drops to 0, so the next non-clearing call asks
                        // for page 1. This runs whether or not the view is attached.
                        pageIndex --;
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(List<CheckDiffRecord> checkDiffRecordDetail) {
                        // The clear flag is not passed along, so this call alone does not tell the
                        // view whether the page is a refresh or an appended page.
                        if(isViewAttached())
                            getView().showRecords(checkDiffRecordDetail);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
