/*
 * Presents the detail of a transfer, which is stored as two linked Record rows, and turns view
 * actions into repository work. Each public method builds an RxJava chain that reads or saves
 * records and accounts through the three repository fields. The writing methods also record BinLog
 * entries for the records and accounts they change. The view is called back only while it is still
 * attached, and every subscription registers its Disposable with addDisposable. updateBillPair and
 * applyCurrencyChange serve only createTransfer, and updateRecordWithImage ends by calling
 * uploadRecordImage.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.mine.contract.TransferBillDetailContract;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TransferBillDetailPresenter extends MvpBasePresenter<TransferBillDetailContract.TransferBillDetailView> implements TransferBillDetailContract.IPresenter {

    private static final String TAG = "TransferBillDetail";

    /**
     * The repositories are fetched from HelperRegistry once per presenter instance and shared by
     * every method below; binLogDao supplies the log entry that goes with each save.
     */
    private final AccountRepository accountDao = HelperRegistry.getAccountRepository();
    private final RecordRepository recordDao = HelperRegistry.getRecordRepository();
    private BinLogController binLogDao = HelperRegistry.getBinLogController();

    /**
     * Saves both sides of a transfer and appends one update log per record to binLogs. With
     * updateLocation 2 the work goes to applyCurrencyChange, with recomputeRecord as source and
     * companion as target. Any other value recomputes only the companion against companionAccount,
     * saves recomputeRecord unchanged and logs the companion first. primaryAccount is read only on
     * the location-2 path.
     */
    private void updateBillPair(int updateLocation, Record recomputeRecord, Record companion, Account primaryAccount, Account companionAccount, List<BinLog> binLogs) throws Exception {
        if (updateLocation == 2) {
            applyCurrencyChange(recomputeRecord, companion, primaryAccount, companionAccount, binLogs);
        } else {
            Record companionUpdate = RecordAmountUtils.updateRecordForAccount(companion, companionAccount);
            recordDao.saveRecord(companionUpdate);
            binLogs.add(binLogDao.createRecordBinLog(companionUpdate, "update"));

            recordDao.saveRecord(recomputeRecord);
            binLogs.add(binLogDao.createRecordBinLog(recomputeRecord, "update"));
        }
    }

    /**
     * Moves source onto toAccount's currency and recomputes it with RecordAmountUtils. When the
     * two accounts hold different currencies, target is also switched to that currency and stamped
     * with the current time, and its account and rate amounts are rebuilt from its own
     * record_money. With equal currencies, target is saved as passed in. Both records are saved
     * and logged, the updated source first.
     */
    private void applyCurrencyChange(Record source, Record target, Account fromAccount, Account toAccount, List<BinLog> binLogs) throws Exception {
        source.setRecord_currency(toAccount.getCurrency());
        Record updatedRecord = RecordAmountUtils.updateRecordForAccount(source, toAccount);
        if (!Objects.equals(fromAccount.getCurrency(), toAccount.getCurrency())) {
            updatedRecord.setRecord_currency(toAccount.getCurrency());
            target.setMtime(DateUtils2.getCurrentSeconds());
            target.setRecord_currency(toAccount.getCurrency());
            // Both rates are looked up from target's new record currency, one to its rate currency
            // and one to its account currency.
            String rate = HelperRegistry.getCurrencyRateRepository().getRate(target.getRecord_currency(), target.getRate_currency());
            String accountRate = HelperRegistry.getCurrencyRateRepository().getRate(target.getRecord_currency(), target.getAccount_currency());
            double rateExchangeRate = 0;
            double accountExchangeRate = 0;
            double primitiveRecordMoney = 0;
            // 解析失败时，未解析的值按 0 计算
            try {
                // The three parses run in order, so one failure leaves every later value at 0 as
                // well. If accountRate fails to parse, record money also stays 0 and both derived
                // amounts become 0.
                rateExchangeRate = Double.valueOf(rate);
                accountExchangeRate = Double.valueOf(accountRate);

                primitiveRecordMoney = Double.valueOf(target.getRecord_money());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            target.setAccount_exchange_rate(accountExchangeRate);
            // Example: record_money "100" with an account rate of 7.1 gives account_money 710,
            // passed through NumberUtils.roundAmount.
            double account_money = primitiveRecordMoney * accountExchangeRate;
            target.setAccount_money(NumberUtils.roundAmount(account_money));

            target.setRate(rateExchangeRate);
            double rate_money = primitiveRecordMoney * rateExchangeRate;
            target.setRate_money(NumberUtils.roundAmount(rate_money));
        }
        recordDao.saveRecord(updatedRecord);
        binLogs.add(binLogDao.createRecordBinLog(updatedRecord, "update"));

        recordDao.saveRecord(target);
        binLogs.add(binLogDao.createRecordBinLog(target, "update"));
    }

    @Override
    public void updateBillCategory(int updateLocation, String cid, String recordId) {
        // Reads only: the record returned for this location, category id and record id is handed
        // to showRecord. A failure is only logged and leaves the view as it was.
        recordDao.observeTransferRecord(updateLocation, cid, recordId).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Record>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug(TAG, "getRelateRecord onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(Record record) {
                        if (isViewAttached()) {
                            getView().showRecord(record);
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
    public void mergeTransferRecords(final Record first, final Record second) {
        // Both account lookups must emit before the zip function runs, and the second lookup is
        // made even when second has no UUID.
        Observable.zip(accountDao.findAccountAsync(CurrentUser.getUserId(), first.getAccount_id()),
                accountDao.findAccountAsync(CurrentUser.getUserId(), second.account_id), new BiFunction<Account, Account, Boolean>() {
                    @Override
                    public Boolean apply(Account thisAccount, Account anotherAccount) throws Exception {
                        // 更新流水和账户
                        long base = DateUtils2.getCurrentSeconds();
                        // Both records get one shared timestamp for mtime and dtime before
                        // deleteRecords and recordRecordChange see them, and the change is logged
                        // with the action "update".
                        first.mtime = base;
                        first.dtime = base;
                        recordDao.deleteRecords(first);
                        binLogDao.recordRecordChange(first, "update");
                        // The account is reloaded after the delete, so the logged copy holds the
                        // balance as read at that point.
                        Account account = accountDao.getAccountWithBalance(thisAccount.getUser_id(), thisAccount.getUuid());
                        binLogDao.recordAccountChange(account, "update");

                        // A second record with an empty UUID is treated as absent, so only the
                        // first side is deleted and logged.
                        if (!TextUtils.isEmpty(second.getUUID())) {
                            second.mtime = base;
                            second.dtime = base;
                            recordDao.deleteRecords(second);
                            binLogDao.recordRecordChange(second, "update");
                            Account account1 = accountDao.getAccountWithBalance(anotherAccount.getUser_id(), anotherAccount.getUuid());
                            binLogDao.recordAccountChange(account1, "update");
                        }
                        return true;
                    }
                }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onFailure(String msg) {
                LogUtils.logDebug(TAG, "deleteRecordMultiItem onFailure:" + msg);
            }

            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (isViewAttached()) {
                    // After a merge the view is told to show its empty state.
                    getView().showEmpty();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void updateRecordWithImage(final Record oldRecord, final Record newRecord, final RecordImage recordImage) {
        // The clones leave the caller's records untouched; only the copies get the image URL and
        // are saved.
        final Record record1 = oldRecord.clone();
        final Record record2 = newRecord.clone();

        if (!TextUtils.isEmpty(recordImage.imagePath)) {
            // The URL is the online-config domain plus Constants.RECORD_DIR plus imageKey, which
            // is the same RECORD_DIR + imageKey path that uploadRecordImage uploads to.
            record1.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
            record2.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
        }

        Observable.zip(recordDao.observeSaveRecord(record1), recordDao.observeSaveRecord(record2), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                // Emits true only if both saves report true.
                return aBoolean && aBoolean2;
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // These logs and the image row are written whatever the combined result is. The
                // RecordImage is stored only when it has an image path.
                binLogDao.recordRecordChange(record1, "update");
                binLogDao.recordRecordChange(record2, "update");
                if (!TextUtils.isEmpty(recordImage.imagePath)) {
                    recordDao.saveRecordImage(recordImage);
                }
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The upload runs after the image row is saved. uploadRecordImage deletes that row
                // once the upload succeeds, so a failed or skipped upload leaves it stored.
                uploadRecordImage(recordImage);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onFailure(String msg) {
                LogUtils.logDebug(TAG, "updateRecord onFailure:" + msg);
            }

            @Override
            protected void onSuccess(Boolean aBoolean) {
                // The view becomes editable only when both saves succeeded.
                if (isViewAttached() && aBoolean) {
                    getView().setEditable(true);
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
    public void createTransfer(final String fromAcc, final String toAcc,
                               final Record oldRecord, final Record newRecord,
                               final int updateLocation, final boolean needCreateNewRecord) {

        // fromAcc and toAcc are loaded together, and every record save and log entry is built
        // inside the zip function. The collected logs are persisted in one batch afterwards, in
        // doOnNext.
        Observable.zip(accountDao.findAccountAsync(CurrentUser.getUserId(), fromAcc), accountDao.findAccountAsync(CurrentUser.getUserId(), toAcc), new BiFunction<Account, Account, List<BinLog>>() {
            @Override
            public List<BinLog> apply(Account fromAccount, Account toAccount) throws Exception {
                List<BinLog> hsbLs = new ArrayList<>();
                // If oldRecord has income 2, it is the record to recompute and newRecord is its
                // companion. Any other value swaps them, so newRecord is recomputed. In both cases
                // fromAccount is passed as primary and toAccount as the companion account.
                if (oldRecord.income == 2) {
                    updateBillPair(updateLocation, oldRecord, newRecord, fromAccount, toAccount, hsbLs);
                } else {
                    updateBillPair(updateLocation, newRecord, oldRecord, fromAccount, toAccount, hsbLs);
                }

                // Balances are read after the saves, so the logged accounts reflect the changed
                // records. The three reads cover fromAccount and the accounts named by both
                // records. They are not deduplicated, so one account can be logged more than once,
                // and deleted accounts are skipped.
                Account primaryAccountWithBalance = accountDao.getAccountWithBalance(fromAccount.getUser_id(), fromAccount.getUuid());
                Account compAccountWithBalance = accountDao.getAccountWithBalance(oldRecord.getUser_id(), oldRecord.getAccount_id());
                Account companionAccountWithBalance = accountDao.getAccountWithBalance(newRecord.getUser_id(), newRecord.getAccount_id());
                if (!primaryAccountWithBalance.isDeleted()) {
                    hsbLs.add(binLogDao.createAccountBinLog(primaryAccountWithBalance, "update"));
                }
                if (!compAccountWithBalance.isDeleted()) {
                    hsbLs.add(binLogDao.createAccountBinLog(compAccountWithBalance, "update"));
                }
                if (!companionAccountWithBalance.isDeleted()) {
                    hsbLs.add(binLogDao.createAccountBinLog(companionAccountWithBalance, "update"));
                }

                return hsbLs;
            }
        }).doOnNext(new Consumer<List<BinLog>>() {
            @Override
            public void accept(List<BinLog> binLogList) throws Exception {
                // Saving the logs here means they are written only after every record save in the
                // zip function has completed.
                binLogDao.saveBinLogs(binLogList);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<List<BinLog>>() {
            @Override
            protected void onFailure(String msg) {
                LogUtils.logDebug(TAG, "updateRecord onFailure:" + msg);
            }

            @Override
            protected void onSuccess(List<BinLog> binLogList) {
                if (isViewAttached()) {
                    // needCreateNewRecord is passed through as the view's editable flag.
                    getView().setEditable(needCreateNewRecord);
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
    public void deleteTransferPair(final Record primary, final Record companion, final boolean needCreateNewRecord) {
        // Saves both records exactly as given. The change logs are recorded inside the zip
        // function whatever the two save results are, while the view is updated only when both are
        // true.
        Observable.zip(recordDao.observeSaveRecord(primary), recordDao.observeSaveRecord(companion), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean primarySaved, Boolean companionSaved) throws Exception {
                binLogDao.recordRecordChange(primary, "update");
                binLogDao.recordRecordChange(companion, "update");
                return primarySaved && companionSaved;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onFailure(String msg) {
                LogUtils.logDebug(TAG, "updateRecord onFailure:" + msg);
            }

            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (isViewAttached() && aBoolean) {
                    getView().setEditable(needCreateNewRecord);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void updateRecordPairInfo(final Record oldPrimary, final Record oldCounter, final String oldCurrency, final String newCurrency, final boolean needCreateNewRecord) {
        // Both accounts are looked up by each record's own user and account id, not by the current
        // user.
        Observable.zip(accountDao.requireAccountNullableAsync(oldPrimary.getUser_id(), oldPrimary.getAccount_id()),
                accountDao.requireAccountNullableAsync(oldCounter.getUser_id(), oldCounter.getAccount_id()), new BiFunction<Account, Account, Boolean>() {
                    @Override
                    public Boolean apply(Account primaryAccount, Account counterAccount) throws Exception {
                        // Each record is converted from oldCurrency to newCurrency against its own
                        // account, then saved and logged, after which both accounts are reloaded
                        // and logged. The function always returns true, so onSuccess depends only
                        // on the chain not failing.
                        Record record1 = RecordAmountUtils.changeRecordCurrency(oldPrimary, primaryAccount, oldCurrency, newCurrency);
                        Record record2 = RecordAmountUtils.changeRecordCurrency(oldCounter, counterAccount, oldCurrency, newCurrency);
                        recordDao.saveRecord(record1);
                        recordDao.saveRecord(record2);
                        binLogDao.recordRecordChange(record1, "update");
                        binLogDao.recordRecordChange(record2, "update");

                        Account primaryAccountWithBalance = accountDao.getAccountWithBalance(primaryAccount.getUser_id(), primaryAccount.getUuid());
                        Account counterAccountWithBalance = accountDao.getAccountWithBalance(counterAccount.getUser_id(), counterAccount.getUuid());
                        binLogDao.recordAccountChange(primaryAccountWithBalance, "update");
                        binLogDao.recordAccountChange(counterAccountWithBalance, "update");
                        return true;
                    }
                }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onFailure(String msg) {
                LogUtils.logDebug(TAG, "updateRecord onFailure:" + msg);
            }

            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (isViewAttached() && aBoolean) {
                    getView().setEditable(needCreateNewRecord);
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
    public void loadAccountBills(String accountId, final int updateLocation) {
        // A failure here is shown to the user as a toast rather than only logged. updateLocation
        // is handed back to the view unchanged, together with the account.
        accountDao.requireAccountAsync(CurrentUser.getUserId(), accountId).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Account>() {
            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            protected void onSuccess(Account account) {
                if (isViewAttached()) {
                    getView().showAccount(account, updateLocation);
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
     * Uploads the local file at imagePath under the key RECORD_DIR + imageKey. It returns without
     * uploading when there is no network, or when recordImage or its path is null; the network
     * check comes first.
     */
    public void uploadRecordImage(final RecordImage recordImage) {
        // 没有网络时直接返回
        if (!NetworkUtils.isNetworkAvailable(QnApplication.getInstance())) {
            LogUtils.logError(TAG, "uploadRecordImage 没有网络");
            return;
        }
        if (recordImage == null || recordImage.imagePath == null) {
            return;
        }
        QiniuUploader.getInstance().uploadFile(recordImage.imagePath, Constants.RECORD_DIR + recordImage.imageKey, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String msg) {
                // A failure is shown as a toast and the stored RecordImage row is kept.
                ToastUtils.show(msg);
                LogUtils.logDebug(TAG, "uploadRecordImage fail");
            }

            @Override
            public void succeed(String recordImageUrl) {
                LogUtils.logDebug(TAG, "uploadRecordImage success:" + recordImageUrl);
                // On success the stored RecordImage row is deleted; subscribe is called with no
                // consumers, so its outcome is not observed.
                recordDao.observeDeleteRecordImage(recordImage).compose(RxSchedulers.applySchedulers()).subscribe();
            }
        });
    }

}
