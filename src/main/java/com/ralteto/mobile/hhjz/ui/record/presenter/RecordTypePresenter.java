/*
 * Inserts new record types and deletes existing ones for the current user, reporting each outcome
 * to the attached view and starting a push after a change succeeds. An insert runs as one chain:
 * it checks whether the user already has a type with the same content and category, reads the
 * highest sort value in that category, and inserts the record one position after it. A positive
 * row id also writes an "insert" entry to the bin log. A delete hands the record to the repository
 * and logs the record it emits as an "update". A nested PushPresenter is bound to the same view
 * through attachView and detachView.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushPresenter;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordTypeContract;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class RecordTypePresenter extends MvpBasePresenter<RecordTypeContract.RecordTypeView>
        implements RecordTypeContract.IPresenter {

    /**
     * Created with the presenter and bound to this presenter's view in attachView, so its
     * startPush works against the same screen after a successful insert or delete.
     */
    private PushPresenter pushPresenter = new PushPresenter();
    /**
     * Taken once from the registry when the presenter is constructed and used by both operations.
     */
    private final RecordTypeRepository recordTypeDao = HelperRegistry.getRecordTypeRepository();

    @Override
    public void saveRecordType(RecordType record) {
        // The duplicate check is keyed on the current user id plus the record's content and
        // category id.
        recordTypeDao.isExistRecordTypeRx(CurrentUser.getUserId(), record.getContent(), record.getCategory_id())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isExist) throws Exception {
                        if (isExist) {
                            if (isViewAttached()) getView().onTypesEmpty();
                        }
                        return !isExist;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean aBoolean) throws Exception {
                        // The highest sort value is looked up within the user's chosen category
                        // only, so sort order is kept separately per category.
                        return recordTypeDao.getMaxSortByUserIdAndCategory(CurrentUser.getUserId(), record.getCategory_id());
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Integer maxSort) throws Exception {
                        // The new type goes after the current last one: if the highest sort in the
                        // category is 4, the record is saved with sort 5.
                        record.setSort(maxSort + 1);
                        return recordTypeDao.insertRecordTypeRx(record);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long rowId) throws Exception {
                        // Only a positive row id counts as a stored row, so the bin log gets an
                        // "insert" entry only when the insert produced one.
                        if (rowId > 0) {
                            HelperRegistry.getBinLogController().recordRecordTypeChange(record, "insert");
                        }
                    }
                }).subscribe(new ResultObserver<Long>() {

            @Override
            protected void onFailure(String msg) {
                LogUtils.logDebug("RecordTypePresenter", "addRecordType onFailure:" + msg);
                if (isViewAttached())
                    getView().showTypeDetail(record);
            }

            @Override
            protected void onSuccess(Long row) {
                // A positive row id goes to showTypeDeleted and then startPush. A zero or negative
                // id takes the same showTypeDetail path as a failure, and no push is made.
                if (row > 0) {
                    if (isViewAttached())
                        getView().showTypeDeleted(record);

                    pushPresenter.startPush();
                } else {
                    if (isViewAttached())
                        getView().showTypeDetail(record);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Passing the subscription to addDisposable lets the base presenter hold it
                // together with this presenter's other subscriptions.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });

    }

    @Override
    public void deleteRecordType(RecordType record) {
        recordTypeDao.deleteRecordTypeRx(record)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new Consumer<RecordType>() {
                    @Override
                    public void accept(RecordType record) throws Exception {
                        // This lambda parameter shadows the method argument, so the bin log
                        // records the repository's returned record under "update".
                        HelperRegistry.getBinLogController().recordRecordTypeChange(record, "update");
                    }
                })
                .subscribe(new ResultObserver<RecordType>() {
                    @Override
                    protected void onFailure(String msg) {
                        // On failure the original argument is passed to showTypeSaved, the same
                        // view callback that success uses.
                        LogUtils.logDebug("RecordTypePresenter", "updateRecordType onFailure:" + msg);
                        if (isViewAttached())
                            getView().showTypeSaved(record);
                    }

                    @Override
                    protected void onSuccess(RecordType record) {
                        if (isViewAttached())
                            getView().showTypeSaved(record);

                        // A push is started only after a successful delete, not after a failure.
                        pushPresenter.startPush();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void attachView(RecordTypeContract.RecordTypeView view) {
        super.attachView(view);
        // The nested PushPresenter is attached to the same view so its own callbacks reach this
        // screen.
        pushPresenter.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Detaches the nested presenter as well, so both stop calling a view that is gone.
        pushPresenter.detachView();
    }
}
