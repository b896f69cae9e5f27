/*
 * Backs the transfer screen. It lists the accounts of a book, loads the common currencies,
 * refreshes exchange rates, and saves a transfer between two accounts as a pair of records. A
 * transfer builds an out record from the caller's Record and a new in record, converts amounts
 * with rates from the currency rate repository, logs both records and both accounts to the
 * BinLogController, posts a RecordDiffEvent, and then starts PushPresenter. The repositories, the
 * log controller and the push presenter are fetched once in the constructor and shared by all
 * calls. Each Rx subscription is passed to addDisposable, and the view is called only while it is
 * attached.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.RecordDiffEvent;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.mine.contract.TransferAccountContract;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TransferAccountPresenter extends MvpBasePresenter<TransferAccountContract.IView> implements TransferAccountContract.IPresenter {

    /**
     * Set once from HelperRegistry in the constructor and shared by every method for the
     * presenter's lifetime.
     */
    private final AccountRepository accountRepo;
    private final RecordRepository recordRepo;
    private BinLogController syncManager;
    /**
     * Used only to start a push once a transfer has been saved.
     */
    private PushPresenter pushPresenter;

    public TransferAccountPresenter() {
        accountRepo = HelperRegistry.getAccountRepository();
        recordRepo = HelperRegistry.getRecordRepository();
        syncManager = HelperRegistry.getBinLogController();
        pushPresenter = new PushPresenter();
    }

    @Override
    public void loadAccounts(int bookId) {
        // A failed account query is ignored, so the view keeps whatever list it already shows.
        accountRepo.listAccountsAsync(bookId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<List<Account>>() {
                    @Override
                    protected void onFailure(String errMsg) {

                    }

                    @Override
                    protected void onSuccess(List<Account> accounts) {
                        if (isViewAttached()) {
                            getView().showAccounts(accounts);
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
     * Fetches rates with type 0 and stores them in the rate repository before the callback runs,
     * but only when the response's success flag is set. The view then gets only showSuccess, and a
     * failure is just logged.
     */
    public void updateCurrencyRate() {
        RetrofitManager.getInstance().getAuthApi()
                .getCurrencyRate(0)
                .doOnNext(new Consumer<HttpResult<List<CurrencyRate>>>() {
                    @Override
                    public void accept(HttpResult<List<CurrencyRate>> result) throws Exception {
                        if (result.success) {
                            HelperRegistry.getCurrencyRateRepository().saveRates(result.data);
                        }
                    }
                })
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<List<CurrencyRate>>() {
                    @Override
                    protected void onSuccess(List<CurrencyRate> currencies) {
                        if (isViewAttached()) {
                            getView().showSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        LogUtils.logDebug("updateCurrencyRate", "onFailure:" + errMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Saves a transfer as an out record, which is the caller's record changed in place, and a new
     * in record. The work inside create runs once per subscription, and an exception thrown there
     * goes to the observer's onError. recordImage must not be null, because its imagePath is read.
     */
    public void addTransferRecord(final Record record, final Account to,
                                  final Account from, final RecordImage recordImage, final String transfer) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The out record is built first because the in record copies its content, image,
                // rtime and mtime.
                Record outRecord = buildTransferOutRecord(record, from, transfer);
                Record inRecord = buildTransferInRecord(record, to, transfer);
                // Both records get the same transfer_rid value from FileNameUtil.getDeviceId.
                outRecord.setTransfer_rid(FileNameUtil.getDeviceId());
                inRecord.setTransfer_rid(outRecord.getTransfer_rid());
                //插入表之前，修改一下记录的内容
                inRecord.setContent("[" + from.name + "转入] " + inRecord.content);
                outRecord.setContent("[转出到" + to.name + "] " + outRecord.content);
                //有图片时，写入表中的record的image为完整地址
                String fileKey = inRecord.getImage();
                if (!TextUtils.isEmpty(recordImage.imagePath)) {
                    inRecord.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
                    outRecord.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
                }
                recordRepo.deleteRecords(inRecord, outRecord);
                //step2,插入日志
                syncManager.recordRecordChange(outRecord, "insert");
                syncManager.recordRecordChange(inRecord, "insert");
                //step3，记录修改账户
                Account cAccount = accountRepo.getAccountWithBalance(inRecord.getUser_id(), inRecord.getAccount_id());
                Account sourceAccount = accountRepo.getAccountWithBalance(outRecord.getUser_id(), outRecord.getAccount_id());
                syncManager.recordAccountChange(cAccount, "update");
                syncManager.recordAccountChange(sourceAccount, "update");

                if (!TextUtils.isEmpty(recordImage.imagePath)) {
                    recordRepo.saveRecordImage(recordImage);
                }
                //恢复record原来的image
                outRecord.setImage(fileKey);
                inRecord.setImage(fileKey);
                EventBusHelper.post(new RecordDiffEvent(outRecord, inRecord));
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // 添加完成后启动同步
                        pushPresenter.startPush();
                    }
                })
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("addRecord", "onFailure：" + msg);
                    }

                    @Override
                    protected void onSuccess(Boolean result) {
                        if (isViewAttached()) {
                            getView().showResult(result);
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
     * Observes the common currencies in the local repository and shows each list it emits;
     * failures are only logged.
     */
    @Override
    public void submitTransfer() {
        HelperRegistry.getCurrencyRepository().observeCommonCurrencies()
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<List<Currency>>() {
                    @Override
                    protected void onFailure(String errMsg) {
                        LogUtils.logDebug("getCommonCurrencyList", "onFailure:" + errMsg);
                    }

                    @Override
                    protected void onSuccess(List<Currency> currencies) {
                        if (isViewAttached()) {
                            getView().showCurrencies(currencies);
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
     * 构造转出记录
     *
     * @param out      转出
     * @param from     转出账户
     * @param transfer 转账金额
     */
    private Record buildTransferOutRecord(Record out, Account from, String transfer) {
        // Changes the passed record in place and returns it. flow is 2 on both halves of a
        // transfer, while income is 2 here and 1 on the in record, which tells the halves apart.
        out.record_money = transfer;
        out.flow = 2;
        out.account_id = from.uuid;
        out.income = 2;
        // ctime is in seconds and create_time in milliseconds, and mtime copies ctime.
        out.ctime = DateUtils2.getCurrentSeconds();
        out.setCreate_time(System.currentTimeMillis());
        out.mtime = out.ctime;
        double rate = 0;
        double recordAmount;
        // An amount that cannot be parsed counts as 0, so every money field derived from it
        // becomes 0.
        try {
            recordAmount = Double.valueOf(transfer);
        } catch (Exception e) {
            e.printStackTrace();
            recordAmount = 0;
        }
        // 转出账户币种与记录币种相同
        out.setAccount_exchange_rate(1.0);
        out.setAccount_currency(out.getRecord_currency());
        out.setAccount_money(Double.valueOf(NumberUtils.formatMoney(recordAmount)));

        // rate converts the record currency into the user's current currency. If the stored text
        // is null or cannot be parsed, the exception is caught, rate stays 0 and rate_money is 0.
        // For transfer "100" and rate "0.14", rate_money is formatMoney(14.0) parsed back to a
        // double.
        String curRate = HelperRegistry.getCurrencyRateRepository().getRate(out.getRecord_currency(), CurrentUser.getCurrentUser().getCurrent_currency());
        try {
            rate = Double.valueOf(curRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        out.setRate(rate);
        out.setRate_currency(CurrentUser.getCurrentUser().getCurrent_currency());
        out.setRate_money(Double.valueOf(NumberUtils.formatMoney(rate * recordAmount)));
        return out;
    }

    /**
     * 构造转入记录
     *
     * @param out      转出
     * @param to       转入账户
     * @param transfer 转账金额
     */
    private Record buildTransferInRecord(Record out, Account to, String transfer) {
        // Builds a new record for the receiving account, with the current user's id and a uuid
        // from FileNameUtil.getDeviceId.
        Record in = new Record();
        in.user_id = CurrentUser.getUserId();
        in.uuid = FileNameUtil.getDeviceId();
        in.record_money = transfer;
        in.account_id = to.uuid;
        in.flow = 2;
        in.income = 1;

        in.content = out.content;
        in.image = out.image;
        in.ctime = DateUtils2.getCurrentSeconds();
        in.setCreate_time(System.currentTimeMillis());
        in.rtime = out.rtime;
        in.mtime = out.mtime;
        String currency = out.getRecord_currency();
        in.setRecord_currency(currency);
        // 按汇率换算成转入账户币种
        String accountRate = HelperRegistry.getCurrencyRateRepository().getRate(currency, to.currency);
        double rate = 0;
        double recordAmount = 0;
        double target = 0;
        try {
            recordAmount = Double.valueOf(transfer);
            target = Double.valueOf(accountRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        in.setAccount_exchange_rate(target);
        in.setAccount_currency(to.currency);
        in.setAccount_money(Double.valueOf(NumberUtils.formatMoney(target * recordAmount)));

        // As on the out record, rate_money is the amount in the user's current currency, and it is
        // 0 when that rate cannot be parsed.
        String curRate = HelperRegistry.getCurrencyRateRepository().getRate(currency, CurrentUser.getCurrentUser().getCurrent_currency());
        try {
            rate = Double.valueOf(curRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        in.setRate(rate);
        in.setRate_currency(CurrentUser.getCurrentUser().getCurrent_currency());
        in.setRate_money(Double.valueOf(NumberUtils.formatMoney(rate * recordAmount)));
        return in;
    }
}
