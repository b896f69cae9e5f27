/*
 * Manages an account's lifecycle for the attached view: validating names, writing account changes
 * to the local repositories off the main thread, logging each change through the BinLogController,
 * then starting a push through a PushPresenter that shares this view. Saving an existing account
 * can optionally convert every record on it to the account's currency, recomputing exchange
 * amounts and adjusting affected balances, and it emits a balance record when the amount changes.
 * Creating an account gives it the next sort value and, for a non-zero amount, inserts a 平账
 * record. Server calls decide whether the local currency may be edited and load defaults. Every
 * subscription is handed to addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.event.RecordEvent;
import com.ralteto.mobile.hhjz.event.ToastEvent;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.EnableUpdateLocalCurrencyEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.AddAccountContract;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddAccountPresenter extends MvpBasePresenter<AddAccountContract.IView>
        implements AddAccountContract.IPresenter {

    /**
     * Repositories and the bin-log controller come from HelperRegistry once, at construction, and
     * are shared by every method here.
     */
    private final AccountRepository accountDao = HelperRegistry.getAccountRepository();
    private final BinLogController syncService = HelperRegistry.getBinLogController();
    private final RecordRepository recordDao = HelperRegistry.getRecordRepository();
    /**
     * Pushes local changes after each successful write; it is attached and detached together with
     * this presenter so it reports to the same view.
     */
    private PushPresenter pushPresenter = new PushPresenter();

    @Override
    public void attachView(AddAccountContract.IView mvpView) {
        super.attachView(mvpView);
        pushPresenter.attachView(mvpView);
    }

    /**
     * Returns true for a null account or an account with no records; otherwise true only while
     * every record passes allEqual on its record currency, the account currency and the user's
     * current currency. The loop stops at the first mismatch, so one differing record makes the
     * result false.
     */
    public boolean isCurrencyConsistent(Account account) {
        //无数据的时候可以编辑
        if (account == null) {
            return true;
        }
        boolean result = true;
        // Loads all of the account's records on the calling thread; checkAccount calls this from
        // its success callback.
        List<Record> records = recordDao.getRecordsByAccount(account.getUser_id(), account.getUuid());
        if (records == null || records.size() == 0) {
            return result;
        }
        for (Record record: records) {
            result = RecordAmountUtils.allEqual(record.getRecord_currency(), account.getCurrency(), CurrentUser.getCurrentUser().getCurrent_currency());
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public void saveAccount(Account account, String oldMoney, boolean isChangeRecord) {
        // An empty previous amount is treated as zero so that Double.valueOf and the format
        // comparison below get a number.
        if (TextUtils.isEmpty(oldMoney)) {
            oldMoney = "0.00";
        }
        // A nameless account is not saved; the view is told through showNoCurrency and the method
        // returns before any repository call.
        if (TextUtils.isEmpty(account.name)) {
            if (isViewAttached()) {
                getView().showNoCurrency();
            }
            return;
        }
        // Computed before the stream because the second doOnNext uses it to choose between
        // insertBalanceRecord and updateAccountBalance.
        boolean balanceChanged = NumberUtils.compare(NumberUtils.round(Double.valueOf(account.getMoney())), NumberUtils.round(Double.valueOf(oldMoney))) != 0;
        String finalOldMoney = oldMoney;
        // The name check is given the account's own uuid along with user, type and name, unlike
        // the create path in editAccount.
        accountDao.existsAccountNamed(account.user_id, account.uuid, account.account_type, account.name)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(exist -> {
                    if (exist && isViewAttached()) {
                        getView().showInputError();
                    }
                    return !exist;
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> {
                    // mtime is stamped right before the row is written so the stored account
                    // carries the edit time.
                    account.setMtime(DateUtils2.getCurrentSeconds());
                    return Observable.just(accountDao.updateAccount(account));
                })
                .doOnNext(success -> {
                    if (!success) {
                        return;
                    }
                    // Only when the caller asks for it are the account's records rewritten to the
                    // account's currency; a failed update skips this entirely.
                    if (isChangeRecord) {
                        // Collects every bin log produced in the loop; they are saved in one
                        // saveBinLogs call after the batch record update.
                        List log = new ArrayList<>();
                        List<Record> records = HelperRegistry.getRecordRepository().getRecordsByAccount(account.getUser_id(), account.getUuid());
                        if (records != null && records.size() != 0) {
                            for (Record record : records) {
                                // Records with flow 2 carry a transfer_rid linking them to a
                                // counterpart record; their income value decides which side gets
                                // re-converted.
                                if (record.getFlow() == 2) {
                                    // On the income 2 side both currencies follow the account, and
                                    // the income 1 counterpart found by transfer_rid is updated
                                    // and re-priced too.
                                    if (record.getIncome() == 2) {
                                        record.setMtime(DateUtils2.getCurrentSeconds());
                                        //记录更新
                                        record.setRecord_currency(account.getCurrency());
                                        record.setAccount_currency(account.getCurrency());
                                        String rateString = HelperRegistry.getCurrencyRateRepository().getRate(record.getRecord_currency(), record.getRate_currency());
                                        double currencyRate = 0;
                                        double recordMoney = 0;
                                        // A rate or amount that fails to parse stays 0, so the
                                        // derived amounts become 0 instead of stopping the loop.
                                        try {
                                            currencyRate = Double.valueOf(rateString);
                                            recordMoney = Double.valueOf(record.getRecord_money());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        record.setRate(currencyRate);
                                        // Worked example: rate 7.0 and record_money "10" give
                                        // rate_money NumberUtils.round(70.0).
                                        record.setRate_money(NumberUtils.round(currencyRate * recordMoney));
                                        log.add(syncService.createRecordBinLog(record, "update"));
                                        //关联记录也要更新
                                        Record associateRecord = recordDao.findRecord(record.getUser_id(), record.getFlow(), 1, record.getTransfer_rid());
                                        associateRecord.setMtime(DateUtils2.getCurrentSeconds());
                                        associateRecord.setRecord_currency(account.getCurrency());
                                        String associateRateString = HelperRegistry.getCurrencyRateRepository().getRate(associateRecord.getRecord_currency(), associateRecord.getRate_currency());
                                        String accountRateString = HelperRegistry.getCurrencyRateRepository().getRate(associateRecord.getRecord_currency(), associateRecord.getAccount_currency());
                                        // The counterpart's previous account_money is kept so its
                                        // account balance moves by the difference only.
                                        double oldAccountMoney = associateRecord.getAccount_money();
                                        double accountCurrencyRate = 0;
                                        double associateCurrencyRate = 0;
                                        double record_money = 0;
                                        try {
                                            associateCurrencyRate = Double.valueOf(associateRateString);
                                            accountCurrencyRate = Double.valueOf(accountRateString);
                                            record_money = Double.valueOf(record.getRecord_money());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        associateRecord.setAccount_exchange_rate(accountCurrencyRate);
                                        // The counterpart's account_money converts this record's
                                        // record_money, not the counterpart's own, into the
                                        // counterpart's account currency.
                                        associateRecord.setAccount_money(NumberUtils.round(accountCurrencyRate * record_money));
                                        associateRecord.setRate(associateCurrencyRate);
                                        associateRecord.setRate_money(NumberUtils.round(associateCurrencyRate * record_money));
                                        recordDao.saveRecord(associateRecord);
                                        log.add(syncService.createRecordBinLog(associateRecord, "update"));
                                        //更新账户余额
                                        Account fromAccount = accountDao.findAccount(associateRecord.getUser_id(),associateRecord.getAccount_id());
                                        // Worked example: old account_money 70 and new 72 give a
                                        // delta of 2, applied with the counterpart's income
                                        // direction to the counterpart's account.
                                        Account editAccount = RecordAmountUtils.adjustAccountMoney(fromAccount, associateRecord.income, associateRecord.getAccount_money() - oldAccountMoney);
                                        accountDao.updateAccountRow(editAccount);
                                        log.add(syncService.createAccountBinLog(editAccount, "update"));
                                    } else {
                                        // Here the record currency stays as it is; only
                                        // account_currency switches, account_money is reconverted
                                        // from the record currency, and that account's balance is
                                        // adjusted by the delta.
                                        record.setMtime(DateUtils2.getCurrentSeconds());
                                        //记录更新
                                        record.setAccount_currency(account.getCurrency());
                                        String accountRateString = HelperRegistry.getCurrencyRateRepository().getRate(record.getRecord_currency(), record.getAccount_currency());
                                        double accountCurrencyRate = 0;
                                        double account_money_old = record.getAccount_money();
                                        double record_money = 0;
                                        try {
                                            record_money = Double.valueOf(record.getRecord_money());
                                            accountCurrencyRate = Double.valueOf(accountRateString);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        record.setAccount_exchange_rate(accountCurrencyRate);
                                        record.setAccount_money(NumberUtils.round(accountCurrencyRate * record_money));
                                        log.add(syncService.createRecordBinLog(record, "update"));
                                        //更新账户余额
                                        Account fromAccount = accountDao.findAccount(record.getUser_id(), record.getAccount_id());
                                        Account editAccount = RecordAmountUtils.adjustAccountMoney(fromAccount, record.income, record.getAccount_money() - account_money_old);
                                        accountDao.updateAccountRow(editAccount);
                                        log.add(syncService.createAccountBinLog(editAccount, "update"));
                                    }
                                } else {
                                    // Records of other flows take the account currency for both
                                    // fields and only have rate and rate_money recomputed; no
                                    // balance is touched.
                                    record.setMtime(DateUtils2.getCurrentSeconds());
                                    record.setRecord_currency(account.getCurrency());
                                    record.setAccount_currency(account.getCurrency());
                                    String rateString = HelperRegistry.getCurrencyRateRepository().getRate(record.getRecord_currency(), record.getRate_currency());
                                    double currencyRate = 0;
                                    double recordMoney = 0;
                                    try {
                                        currencyRate = Double.valueOf(rateString);
                                        recordMoney = Double.valueOf(record.getRecord_money());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    record.setRate(currencyRate);
                                    record.setRate_money(NumberUtils.round(currencyRate * recordMoney));
                                    log.add(syncService.createRecordBinLog(record, "update"));
                                }
                            }
                            // All of the account's records are written in one batch, then the bin
                            // logs gathered above are saved together.
                            HelperRegistry.getRecordRepository().updateRecords(records);
                            syncService.saveBinLogs(log);
                        }
                    }
                })
                //是否有调账记录
                .doOnNext(success -> {
                    if (!success) {
                        return;
                    }
                    syncService.recordAccountChange(account, "update");
                    if (NumberUtils.format(Double.valueOf(finalOldMoney)).equals(NumberUtils.format(Double.valueOf(account.money)))) {
                        return;
                    }
                    // balanceChanged picks between inserting a new balance record and updating
                    // one; the resulting record is posted as a RecordEvent from the io thread.
                    Record record = balanceChanged ? RecordAmountUtils.insertBalanceRecord(account, finalOldMoney) : RecordAmountUtils.updateAccountBalance(account,  finalOldMoney);
                    EventBusHelper.postEvent(new RecordEvent(record));
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the subscription with the base presenter.
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().showUpdateResult(aBoolean, account);
                        }
                        // The ToastEvent is posted only when records were rewritten.
                        if (isChangeRecord){
                            EventBusHelper.postEvent(new ToastEvent());
                        }
                        // A push starts after each successful save so the bin logs written above
                        // are sent.
                        pushPresenter.startPush();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("AddAccountPresenter", "updateAccount onFailure：" + msg);
                    }
                });
    }

    @Override
    public void checkAccount(Account account) {
        // Asks the server whether the local currency may be changed, then combines that with the
        // local record check.
        RetrofitManager.getInstance().getCommonApi().checkEnableUpdateLocalCurrency()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<EnableUpdateLocalCurrencyEntity>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(EnableUpdateLocalCurrencyEntity response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When allowed, the view receives the result of isCurrencyConsistent with
                        // an empty message; when not allowed, it receives false and the server's
                        // msg.
                        if (response.isEnable()) {
                            getView().showCheckResult(isCurrencyConsistent(account),"");
                            return;
                        }
                        getView().showCheckResult(false, response.msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void addAccount(final Account account) {
        if (account == null) {
            return;
        }

        account.setMtime(DateUtils2.getCurrentSeconds());
        account.setDtime(account.getMtime());
        LogUtils.logDebug("AddAccountPresenter", "updateFromAccountMoneyByDelete:" + account.dtime);
        accountDao.deleteAccountAsync(account)
                .doOnNext(aBoolean -> {
                    // The deletion is logged as an "update", so the synced row carries the new
                    // dtime.
                    syncService.recordAccountChange(account, "update");
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            // The view receives the Boolean from deleteAccountAsync together with
                            // the account.
                            getView().showDeleteResult(aBoolean, account);
                        }
                        pushPresenter.startPush();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("AddAccountPresenter", "updateFromAccountMoneyByDelete onFailure：" + msg);
                    }
                });
    }

    @Override
    public void editAccount(Account account) {
        if (TextUtils.isEmpty(account.name)) {
            if (isViewAttached()) {
                getView().showNoCurrency();
            }
            return;
        }
        // This check covers user, type and name only; a match shows showInputError and the filter
        // stops the chain.
        accountDao.existsAccount(account.user_id, account.account_type, account.name)
                .filter(exist -> {
                    if (exist && isViewAttached()) {
                        getView().showInputError();
                    }
                    return !exist;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean exist) throws Exception {
                        // Sort is the user's current maximum plus one; for example a maximum of 4
                        // gives the new account sort 5.
                        return accountDao.getMaxSortAsync(account.user_id);
                    }
                })
                .map(new Function<Integer, Account>() {
                    @Override
                    public Account apply(Integer integer) throws Exception {
                        account.sort = integer + 1;
                        return account;
                    }
                })
                .flatMap(new Function<Account, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Account newAccount) throws Exception {
                        newAccount.setMtime(DateUtils2.getCurrentSeconds());
                        return Observable.just(accountDao.updateAccount(newAccount));
                    }
                })
                //是否有调账记录
                .doOnNext(success -> {
                    if (!success) {
                        return;
                    }
                    // An empty amount becomes "0.00" before it is formatted and parsed.
                    if (TextUtils.isEmpty(account.money)) {
                        account.money = "0.00";
                    }
                    // The insert is logged even when no 平账 record follows.
                    syncService.recordAccountChange(account, "insert");
                    String money = NumberUtils.format(Double.valueOf(account.money));
                    // A zero opening amount needs no balancing record, so the chain ends here with
                    // the update's result.
                    if ("0.00".equals(money)) {
                        return;
                    }
                    LogUtils.logDebug("AddAccountPresenter", "addAccount 平账");
                    Record record = new Record();
                    record.user_id = account.user_id;
                    record.uuid = FileNameUtil.generateUuid();
                    record.flow = 3;
                    record.account_id = account.uuid;
                    record.ctime = DateUtils2.getCurrentSeconds();
                    record.setCreate_time(System.currentTimeMillis());
                    record.rtime = record.mtime = record.ctime;
                    // For a credit account the sign picks the direction: "-200" gives income 1
                    // (平账收入) and "150" gives income 2 (平账支出); other accounts always get income 1.
                    // record_money keeps the amount string as entered, sign included.
                    if (account.isCredit()) {
                        if (account.money.contains("-")) {
                            record.income = 1;
                            record.content = "平账收入";
                            record.record_money = account.money;
                        } else {
                            record.income = 2;
                            record.content = "平账支出";
                            record.record_money = account.money;
                        }
                    } else {
                        record.income = 1;
                        record.content = "平账收入";
                        record.record_money = account.money;
                    }
                    //调整汇率
                    record.setRecord_currency(account.getCurrency());
                    record.setAccount_exchange_rate(1.0);
                    record.setAccount_money(Double.valueOf(record.getRecord_money()));
                    record.setAccount_currency(account.getCurrency());
                    String currency = HelperRegistry.getCurrencyRateRepository().getRate(record.getRecord_currency(), CurrentUser.getCurrentUser().getCurrent_currency());
                    record.setRate_currency(CurrentUser.getCurrentUser().getCurrent_currency());
                    record.setRate(Double.valueOf(currency));
                    // rate_money here is not rounded: "100" at rate 0.14 stores the raw product of
                    // the two doubles.
                    record.setRate_money(Double.valueOf(record.getRecord_money()) * Double.valueOf(currency));
                    // The 平账 record is saved, logged as an insert, and announced through a
                    // RecordEvent.
                    recordDao.saveRecord(record);
                    syncService.recordRecordChange(record, "insert");
                    EventBusHelper.postEvent(new RecordEvent(record));
                    LogUtils.logError("TAG", "POST AddPZRecordEvent");
                })
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            // The view receives the update's Boolean and the account, then a push
                            // starts.
                            getView().showAccountSaved(aBoolean, account);
                        }
                        pushPresenter.startPush();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("AddAccountPresenter", "addAccount onFailure：" + msg);
                    }
                });
    }

    @Override
    public void loadDefaults() {
        RetrofitManager.getInstance().getCommonApi().loadDefaults().compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult response) {
                        if (isViewAttached()) {
                            getView().showAddSuccess();
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // PushPresenter is detached together with this presenter, matching attachView.
        super.detachView();
        pushPresenter.detachView();
    }
}
