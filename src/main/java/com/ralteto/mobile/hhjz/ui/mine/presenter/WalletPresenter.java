/*
 * Supplies the wallet screen with the current user's accounts and with totals computed by
 * AccountRepository. Both methods subscribe to repository observables, pass results to the view
 * only while it is attached, and register their Disposable with the base presenter.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.contract.WalletContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WalletPresenter extends MvpBasePresenter<WalletContract.WalletView> implements WalletContract.IPresenter {

    private final AccountRepository accountDao = HelperRegistry.getAccountRepository();

    @Override
    public void loadWallet() {
        // The whole account list goes to showAccounts, and a failure is only logged.
        accountDao.listAccountsAsync(CurrentUser.getUserId()).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<Account>>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("WalletPresenter", "getAccounts onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(List<Account> data) {
                        if (isViewAttached()) {
                            getView().showAccounts(data);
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
     * synchronized holds the lock only while the chain is built and subscribed. Both totals are
     * requested with the same arguments 3, 7 and 8. Each stream shows its own value as soon as it
     * emits, the first through showIncome and the second through showExpense. The zip then shows
     * first minus second as the balance; for example, 500 and 120 give showBalance(380).
     */
    @Override
    public synchronized void refreshAccounts() {
        // 计算收入和支出
        Observable.zip(accountDao.calculateNetIncomeAsync(CurrentUser.getUserId(), 3, 7, 8).subscribeOn(Schedulers.io())
                        .doOnNext(new Consumer<Double>() {
                            @Override
                            public void accept(Double aDouble) throws Exception {
                                if (isViewAttached()) {
                                    getView().showIncome(aDouble);
                                }
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()),
                accountDao.calculateNetBalanceAsync(CurrentUser.getUserId(), 3, 7, 8).subscribeOn(Schedulers.io())
                        .doOnNext(new Consumer<Double>() {
                            @Override
                            public void accept(Double aDouble) throws Exception {
                                if (isViewAttached()) {
                                    getView().showExpense(aDouble);
                                }
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()), new BiFunction<Double, Double, Double>() {
                    @Override
                    public Double apply(Double aDouble, Double aDouble2) throws Exception {
                        return aDouble - aDouble2;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Double>() {
                    @Override
                    protected void onFailure(String msg) {
                        // If either total fails, the zip fails and no balance is shown, though the
                        // other total may already have been displayed.
                        LogUtils.logError("WalletPresenter", "getAssets onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(Double data) {
                        if (isViewAttached()) {
                            getView().showBalance(data);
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
