/*
 * Drives the bill-detail screen: it loads an account and a record type for display, and it saves,
 * edits, converts the currency of, moves or deletes a record. Each write goes through
 * RecordRepository first. It then writes change entries through BinLogController for the record
 * and for the affected account, whose balance is re-read from AccountRepository after the save so
 * the entry carries the new total. Every Rx chain is composed with RxSchedulers.ioToMain, has its
 * Disposable handed to addDisposable, and pushes its result to the view only while isViewAttached
 * holds. A RecordNotePresenter shares the same view, so attach and detach are forwarded to it and
 * the note calls simply delegate.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.mine.contract.BillDetailContract;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.presenter.RecordNotePresenter;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BillDetailPresenter extends MvpBasePresenter<BillDetailContract.IView> implements BillDetailContract.IPresenter {

    /**
     * Nested presenter for note categories; it has no view of its own and is bound to this
     * presenter's view in attachView.
     */
    private RecordNotePresenter notePresenter = new RecordNotePresenter();
    private final RecordTypeRepository recordTypeModel;
    private final AccountRepository accountModel;
    private final RecordRepository recordModel;
    /**
     * Writes the change entries; every write path below calls it only after the repository save
     * has emitted.
     */
    private BinLogController syncHelper;

    /**
     * All four collaborators are taken from HelperRegistry once, at construction, and this
     * instance keeps the references returned at that moment.
     */
    public BillDetailPresenter() {
        recordTypeModel = HelperRegistry.getRecordTypeRepository();
        accountModel = HelperRegistry.getAccountRepository();
        recordModel = HelperRegistry.getRecordRepository();
        syncHelper = HelperRegistry.getBinLogController();
    }

    @Override
    public void attachView(BillDetailContract.IView view) {
        super.attachView(view);
        // Attaching here lets the note presenter's callbacks reach this screen's view, and
        // detachView undoes it right after the base detach.
        notePresenter.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        notePresenter.detachView();
    }

    @Override
    public void loadRecordById(String recordId) {
        // Fetches an Account for the current user with recordId as the lookup id and passes it to
        // showAccount; errors are logged and also shown as an error toast.
        accountModel.requireAccountNullableAsync(CurrentUser.getUserId(), recordId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Account>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        LogUtils.logDebug("BillDetailPresenter", "getRecordType onFailure:" + errorMessage);
                        ToastUtils.showErrorToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(Account account) {
                        if (isViewAttached()) {
                            getView().showAccount(account);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription with addDisposable ties it to this
                        // presenter's disposable bookkeeping; the same step recurs in every chain
                        // below.
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadRecord(String recordTypeId) {
        // Record-type lookups fail quietly: unlike the account lookup above, onFailure only logs
        // and shows no toast.
        recordTypeModel.fetchRecordType(CurrentUser.getUserId(), recordTypeId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<RecordType>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        LogUtils.logDebug("BillDetailPresenter", "getRecordType onFailure:" + errorMessage);
                    }

                    @Override
                    protected void onSuccess(RecordType recordType) {
                        if (isViewAttached()) {
                            getView().showRecordType(recordType);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Delegates so the view can re-read note categories without holding the nested presenter.
     */
    public void refreshNotes() {
        notePresenter.loadCategories();
    }

    @Override
    public void updateRecord(Record record, boolean showResult) {
        // doOnNext runs for every emitted value, true or false, so the change entries are written
        // even when the repository reports an unsuccessful save.
        recordModel.observeSaveRecord(record)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        syncHelper.recordRecordChange(record, "update");
                        // The account is re-read after the save so its change entry carries the
                        // balance that already includes this record.
                        Account account = accountModel.getAccountWithBalance(record.getUser_id(), record.getAccount_id());
                        syncHelper.recordAccountChange(account, "update");
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showErrorToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().showRecord(record, showResult);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public void updateRecord(Record record, RecordImage recordImage) {
        // Works on a clone so the image URL is set on the copy that is saved, leaving the caller's
        // record object as it was passed in.
        Record r = record.clone();
        if (!TextUtils.isEmpty(recordImage.imagePath)) {
            // Builds the remote URL as the online-config domain, then Constants.RECORD_DIR, then
            // the image key; with an empty imagePath the clone keeps whatever image value it
            // already had.
            r.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
        }
        recordModel.observeSaveRecord(r)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        syncHelper.recordRecordChange(r, "update");
                        //添加本地数据库记录
                        if (!TextUtils.isEmpty(recordImage.imagePath)) {
                            recordModel.saveRecordImage(recordImage);
                        }
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showErrorToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            // The view receives the record argument rather than the saved clone r,
                            // and showResult is always true on this path.
                            getView().showRecord(record, true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    @Override
    public void deleteRecord(Record record) {
        // The record is persisted with observeSaveRecord like any edit; the change entries for it
        // and its account are written only when the save returns true.
        recordModel.observeSaveRecord(record)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            syncHelper.recordRecordChange(record, "update");
                            Account account = accountModel.getAccountWithBalance(record.getUser_id(), record.getAccount_id());
                            syncHelper.recordAccountChange(account, "update");
                            return Observable.just(true);
                        } else {
                            return Observable.just(false);
                        }
                    }
                })
                //查询聊天记录
                .flatMap(new Function<Boolean, ObservableSource<List<ChatLog>>>() {
                    @Override
                    public ObservableSource<List<ChatLog>> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            return HelperRegistry.getChatLogHelper().getChatLogsByRecord(CurrentUser.getUserId(),
                                    record.uuid).doOnNext(new Consumer<List<ChatLog>>() {
                                @Override
                                public void accept(List<ChatLog> chatLogs) throws Exception {
                                    // Skips the batch entirely when the helper hands over no list.
                                    if (chatLogs == null) {
                                        return;
                                    }
                                    List list = new ArrayList<>();
                                    for (ChatLog chatLog : chatLogs) {
                                        list.add(syncHelper.createChatLogBinLog(chatLog, "update"));
                                    }
                                    syncHelper.saveBinLogs(list);
                                }
                            });
                        } else {
                            return Observable.just(new ArrayList<ChatLog>());
                        }
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<ChatLog>>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showErrorToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(List<ChatLog> chatLogs) {
                        if (isViewAttached()) {
                            // showRecordDeleted is called whenever the chain completes a value,
                            // including the path where the save returned false and an empty list
                            // was emitted.
                            getView().showRecordDeleted(record);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    public void updateRecordAndAccount(Record record, String oldCurrency, String newCurrency, boolean showResult) {
        // Reads the record's own account so the stored amount can be converted from oldCurrency to
        // newCurrency against it.
        accountModel.requireAccountNullableAsync(record.getUser_id(), record.getAccount_id())
                .map(new Function<Account, Boolean>() {
                    @Override
                    public Boolean apply(Account account) throws Exception {
                        // changeRecordCurrency returns the record to store; the saved and logged
                        // object is _record, while the view later receives the original record.
                        Record _record = RecordAmountUtils.changeRecordCurrency(record, account, oldCurrency, newCurrency);
                        // Saving happens inside map, so an exception thrown here ends the chain
                        // with an error and the view is not updated.
                        recordModel.saveRecord(_record);
                        syncHelper.recordRecordChange(_record, "update");
                        //修改用户的余额
                        Account account1 = accountModel.getAccountWithBalance(account.getUser_id(),
                                account.getUuid());
                        syncHelper.recordAccountChange(account1, "update");
                        return true;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showErrorToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().showRecord(record, showResult);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Passes the tab index unchanged to the note presenter's selectCurrency.
     */
    public void switchNoteTab(int index) {
        notePresenter.selectCurrency(index);
    }

    @Override
    public void loadAccountRecord(Account fromAccount, Record record) {
        // Observable.create runs this body on subscription, delivers any exception it throws as an
        // error, and emits true once without calling onComplete.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The old account id is read before updateRecordForAccountRate so that both the
                // previous account and fromAccount get refreshed balance entries, whichever
                // account the updated record ends up pointing to.
                String oAccountId = record.getAccount_id();
                Record _record = RecordAmountUtils.updateRecordForAccountRate(record, fromAccount);
                recordModel.saveRecord(_record);
                syncHelper.recordRecordChange(_record, "update");
                //修改用户的余额
                Account account = accountModel.getAccountWithBalance(record.getUser_id(),
                        oAccountId);
                syncHelper.recordAccountChange(account, "update");

                account = accountModel.getAccountWithBalance(record.getUser_id(),
                        fromAccount.getUuid());
                syncHelper.recordAccountChange(account, "update");
                emitter.onNext(true);
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        // Errors on this path are only logged; the user sees no toast and the view
                        // is not called.
                        LogUtils.logDebug("updateAccount", "onFailure:" + errorMessage);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().showRecord(record, false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public void saveRecord(Record record, boolean showResult) {
        // Same save-then-log flow as updateRecord(Record, boolean): both change entries are
        // written on every emitted value, and the view gets showRecord with showResult.
        recordModel.observeSaveRecord(record)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        syncHelper.recordRecordChange(record, "update");
                        //修改用户的余额
                        Account account = accountModel.getAccountWithBalance(record.getUser_id(),
                                record.getAccount_id());
                        syncHelper.recordAccountChange(account, "update");
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showErrorToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().showRecord(record, showResult);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
