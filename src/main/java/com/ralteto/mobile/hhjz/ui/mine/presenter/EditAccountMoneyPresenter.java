/*
 * Saves an edited account balance. It inserts the account, then logs the change in the bin log and
 * adds a balance record carrying the user's reason, and finally hands the same account back to the
 * view. The repositories are taken from HelperRegistry once, at construction.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.contract.EditAccountMoneyContract;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class EditAccountMoneyPresenter extends MvpBasePresenter<EditAccountMoneyContract.IView>
        implements EditAccountMoneyContract.IPresenter {

    /**
     * Writes the account itself; the other two fields hold the record repository and the bin-log
     * controller, despite their names.
     */
    private final AccountRepository accountRepo;
    private final RecordRepository categoryRepo;
    private BinLogController bookRepo;

    public EditAccountMoneyPresenter() {
        super();
        accountRepo = HelperRegistry.getAccountRepository();
        categoryRepo = HelperRegistry.getRecordRepository();
        bookRepo = HelperRegistry.getBinLogController();
    }

    @Override
    public void updateAccountMoney(Account account, String reason) {
        // doOnNext runs after the insert emits, whether the Boolean is true or false, so the
        // bin-log entry and balance record are added even when the insert reports false.
        accountRepo.insertAccountsAsync(account)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        bookRepo.recordAccountChange(account, "update");
                        // If either side effect throws, the error reaches onFailure and the view
                        // is not updated, although the account has already been inserted.
                        RecordAmountUtils.insertBalanceRecord(account, reason);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onFailure(String msg) {
                        // Failures are only logged; the view is not told that the edit failed.
                        LogUtils.logDebug("EditAccountMoney", "updateFromAccountMoney onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (isViewAttached()) {
                            // Shows the Account object that was passed in, not one reloaded from
                            // storage.
                            getView().showUpdatedAccount(account);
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
