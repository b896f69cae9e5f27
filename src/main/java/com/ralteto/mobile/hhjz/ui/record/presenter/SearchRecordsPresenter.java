/*
 * Runs a record search for the given user and passes the resulting list to the view. An empty
 * keyword clears the results with null and runs no query. The exact keyword "转账" is sent to a
 * query by record type 2 instead of a text search. Any other keyword goes to the repository's
 * keyword search. Failures in either query are only logged, so the view keeps whatever it showed
 * before.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.record.contract.SearchRecordsContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchRecordsPresenter extends MvpBasePresenter<SearchRecordsContract.SearchRecordsView>
        implements SearchRecordsContract.IPresenter {

    /**
     * Assigned once in the constructor from the registry.
     */
    private RecordRepository recordDao;

    public SearchRecordsPresenter() {
        recordDao = HelperRegistry.getRecordRepository();
    }

    @Override
    public void searchRecords(int userId, String keyword) {
        // TextUtils.isEmpty is true for both null and "", so either case sends null to
        // showSearchResults without touching the repository.
        if (TextUtils.isEmpty(keyword)) {
            if (isViewAttached()) getView().showSearchResults(null);
            return;
        }

        // The match is exact: a keyword with extra characters, such as a trailing space, falls
        // through to the text search below.
        if ("转账".equals(keyword)) {
            recordDao.observeRecordsByType(userId, 2)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver<List<Record>>() {
                        @Override
                        protected void onFailure(String msg) {
                            // Only logged; the view is not told about the failure.
                            LogUtils.logDebug("SearchRecordsPresenter", "onFailure :" + msg);
                        }

                        @Override
                        protected void onSuccess(List<Record> records) {
                            if (isViewAttached()) getView().showSearchResults(records);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Handed to addDisposable so the base presenter holds the
                            // subscription.
                            addDisposable(d);
                        }
                    });
        } else {
            // All other keywords, including partial matches, are passed to the repository's own
            // search along with the user id.
            recordDao.searchRecords(userId, keyword)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver<List<Record>>() {
                        @Override
                        protected void onFailure(String msg) {
                            LogUtils.logDebug("SearchRecordsPresenter", "onFailure :" + msg);
                        }

                        @Override
                        protected void onSuccess(List<Record> records) {
                            if (isViewAttached()) getView().showSearchResults(records);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        }


    }
}
