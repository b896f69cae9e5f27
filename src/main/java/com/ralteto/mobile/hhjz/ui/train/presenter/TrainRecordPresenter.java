/*
 * Requests one page of training guide records and passes the wrapper to the view. All four
 * arguments go unchanged to getTrainGuideList, so the caller keeps paging state such as pageIndex,
 * lastId and offset.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainRecordContract;

public class TrainRecordPresenter extends MvpBasePresenter<TrainRecordContract.View2> implements TrainRecordContract.IPresenter{
    @Override
    public void loadRecords(int pageIndex, String lastId, int offset, String starAutokid) {
        RetrofitManager.getInstance().getAuthApi().getTrainGuideList(pageIndex,lastId,offset,starAutokid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TrainListWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        // A detached view or a null message skips onLoadFailed. In the same way, a
                        // null result never reaches onRecordsLoaded, so in those cases the view
                        // gets neither callback.
                        if(isViewAttached() && msg != null){
                            getView().onLoadFailed(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(TrainListWrapper result) {
                        if(isViewAttached() && result != null)
                            getView().onRecordsLoaded(result);
                    }
                });
    }
}
