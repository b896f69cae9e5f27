/*
 * Builds a monthly classification report from repository aggregates for the current user and hands
 * the results to the view. loadReportCategories streams record-type rows queried with flag 1, one
 * at a time, and signals completion with showSubmitSuccess. submitReport works in two stages. It
 * first collects category rows queried with flag 2 into a list, filling in each category's name.
 * Only after that stream completes does notifyCategoriesLoaded query record-type rows with flag 2
 * and pass each one to the view together with the full category list, ending with showCategories.
 * Every query uses the same month window, converted from milliseconds to seconds.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportCategory;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;
import com.ralteto.mobile.hhjz.ui.record.contract.ReportClassficationContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReportClassificationPresenter extends MvpBasePresenter<ReportClassficationContract.ReportClassificationView>
        implements ReportClassficationContract.IReportClassificationPresenter {

    private static final String TAG = "ClassificationPresenter";
    /**
     * Assigned once in the constructor from the registry and shared by all three queries.
     */
    private RecordRepository recordDao;

    public ReportClassificationPresenter() {
        recordDao = HelperRegistry.getRecordRepository();
    }

    @Override
    public void loadReportCategories(String month) {
        // Both boundaries come from the same month string, using selector 1 for the start and 2
        // for the end. Each is divided by 1000 because the repository is given seconds; for
        // example, 1,700,000,000,000 ms becomes 1,700,000,000.
        long start = TimeUtils.getDayBoundaryMillis(month, 1);
        long end = TimeUtils.getDayBoundaryMillis(month, 2);
        recordDao.observeRecordTypeReport(CurrentUser.getUserId(), start / 1000, end / 1000, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(records -> {
                    // An empty result becomes a java.lang.Error with the message "empty_list", so
                    // the view gets showLoadError instead of a completion with no rows.
                    if (records.size() == 0) {
                        return io.reactivex.Observable.error(new Error("empty_list"));
                    }
                    // Flattening the list means onNext fires once per record-type row, and the
                    // view receives rows one by one.
                    return io.reactivex.Observable.fromIterable(records);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ReportRecordType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is only handed to addDisposable, so the base presenter
                        // holds it with the others.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ReportRecordType value) {
                        if (isViewAttached()) getView().showReportType(value);
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) getView().showLoadError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Reached after every row has been delivered. It is not reached on the
                        // empty-list path, which ends in onError.
                        if (isViewAttached()) getView().showSubmitSuccess();
                    }
                });
    }


    @Override
    public void submitReport(String month) {
        long start = TimeUtils.getDayBoundaryMillis(month, 1);
        long end = TimeUtils.getDayBoundaryMillis(month, 2);
        // Written on an io thread by doOnNext and read in onComplete after the stream has
        // finished, so the list is complete before it is handed on.
        List<ReportCategory> categoryList = new ArrayList<>();
        recordDao.observeCategoryReport(CurrentUser.getUserId(), start / 1000, end / 1000, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(reportCategories -> {
                    if (reportCategories.size() == 0) {
                        // An empty category result becomes a Throwable "empty_list", which reaches
                        // showSubmitError, and the second stage never starts.
                        return io.reactivex.Observable.error(new Throwable("empty_list"));
                    }
                    return io.reactivex.Observable.fromIterable(reportCategories);
                })
                .observeOn(Schedulers.io())
                .doOnNext(reportCategory -> {
                    // Each row gets its display name from the category controller, looked up by
                    // category id, before it is stored in the shared list.
                    reportCategory.setCategoryName(HelperRegistry.getCategoryController().getCategory(reportCategory.getCategoryId()).getContent());
                    categoryList.add(reportCategory);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ReportCategory>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ReportCategory value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) getView().showSubmitError(e);
                    }

                    @Override
                    public void onComplete() {
                        // The second query starts only after every category has been named and
                        // collected.
                        notifyCategoriesLoaded(categoryList, month);
                    }
                });
    }

    /**
     * Unlike the first stage, this query has no empty check: an empty record-type list completes
     * straight away, and showCategories receives the collected categories with no preceding
     * showSubCategories calls.
     */
    private void notifyCategoriesLoaded(final List<ReportCategory> categories, final String month) {
        long start = TimeUtils.getDayBoundaryMillis(month, 1);
        long end = TimeUtils.getDayBoundaryMillis(month, 2);
        recordDao.observeRecordTypeReport(CurrentUser.getUserId(), start / 1000, end / 1000, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(records -> {
                    return io.reactivex.Observable.fromIterable(records);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ReportRecordType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ReportRecordType value) {
                        // Each record-type row is sent together with the full category list so the
                        // view can match it against the categories.
                        if (isViewAttached()) getView().showSubCategories(value, categories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors in this stage are reported through the same showSubmitError
                        // callback as the first stage.
                        if (isViewAttached()) getView().showSubmitError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) getView().showCategories(categories);
                    }
                });
    }
}
