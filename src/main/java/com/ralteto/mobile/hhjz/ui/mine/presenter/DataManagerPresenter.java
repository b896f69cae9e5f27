/*
 * Runs a reset of the user's data as a chain of steps: clearCache pushes "all", loadCacheSize
 * uploads local data, exportData stops SyncService through a bound connection, deleteLocalData
 * wipes this user's local tables, and backupData restarts sync and fetches the user and currencies
 * again. Each step starts the next one only on success. A failure in a network step goes to the
 * view's showMessage, while a deletion result of false simply ends the chain. Two flags track
 * which SyncService connections are still bound so detachView can release them, and restoreData
 * separately tells the server the clean has finished.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.ralteto.mobile.hhjz.bean.CleanData;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.ui.common.SyncService;
import com.ralteto.mobile.hhjz.ui.home.bean.CurrencyWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.contract.DataMangerContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function6;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DataManagerPresenter extends MvpBasePresenter<DataMangerContract.IView>
        implements DataMangerContract.IPresenter {

    /**
     * Used to bind and unbind SyncService, so it must stay usable for as long as either binding is
     * held; detachView unbinds through it.
     */
    private Context context;

    public DataManagerPresenter(Context context) {
        this.context = context;
    }

    /**
     * True from a successful bind in exportData until onServiceConnected unbinds, or until
     * detachView does if the connection never arrived; this keeps the same connection from being
     * unbound twice.
     */
    private boolean stopBound;
    /**
     * Holds bindService's result from backupData; this connection never unbinds itself, so it
     * stays bound until detachView.
     */
    private boolean startBound;

    /**
     * exportData binds with this connection to call stopSync. The call runs only in
     * onServiceConnected, after bindService has returned, and the deletions in deleteLocalData
     * start only after it.
     */
    private final ServiceConnection cleanStopConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("SyncService", "onServiceConnected clean stop");
            SyncService service = ((SyncService.LocalBinder) iBinder).getService();
            service.stopSync();
            context.unbindService(this);
            stopBound = false;
            deleteLocalData();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("SyncService", "onServiceDisconnected clean stop");

        }
    };
    /**
     * Bound by backupData; on connect it starts a sync with true and keeps the binding, unlike the
     * stop connection above.
     */
    private final ServiceConnection cleanStartConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("SyncService", "onServiceConnected clean start");
            SyncService service = ((SyncService.LocalBinder) iBinder).getService();
            service.startSync(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            Log.d("SyncService", "onServiceDisconnected clean start");
        }
    };


    @Override
    public void loadCacheSize() {

        // Uploads local data first; only a successful upload leads to exportData and then to the
        // local deletions, so a failed upload leaves local tables untouched and only shows the
        // message.
        RetrofitManager.getInstance().getAuthApi().uploadLocalData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showMessage(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        exportData();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }



    @Override
    public void clearCache() {
        // Entry point of the reset chain: a successful push of "all" moves on to loadCacheSize,
        // and a failed push stops here with the message shown.
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushFail(String msg) {
                if (isViewAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onPushSuccess(List<PushResultWrapper> messagePushBeans) {
                loadCacheSize();
            }
        });
    }

    @Override
    public void backupData() {
        Intent intent = new Intent(context, SyncService.class);
        // The sync-start binding is made before the network calls below; storing bindService's
        // result means detachView unbinds only when the bind actually succeeded.
        startBound = context.bindService(intent, cleanStartConnection, Context.BIND_AUTO_CREATE);
        //now sync all the data
        RetrofitManager.getInstance().getAuthApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<UserResultWrapper>() {
            @Override
            protected void onSuccess(UserResultWrapper userResultWrapper) {
                // Replaces the stored user, which deleteLocalData saved with an empty current
                // currency, with the server's copy.
                CurrentUser.saveUser(userResultWrapper.getUser());
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showMessage(msg);
                }
            }
        });

        // Rebuilds the currency cache: a successful response clears the repository and then, if
        // data is present, applies the full and common lists; a failed or null response emits
        // false without clearing, while a successful one with null data clears and then emits
        // false.
        RetrofitManager.getInstance().getAuthApi().getCurrencies()
                .flatMap(new Function<HttpResult<CurrencyWrapper>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(HttpResult<CurrencyWrapper> currencyWrapperHttpResult) throws Exception {
                        if (currencyWrapperHttpResult != null && currencyWrapperHttpResult.success) {
                            HelperRegistry.getCurrencyRepository().clearAll();
                            if (currencyWrapperHttpResult.data != null) {
                                return HelperRegistry.getCurrencyRepository().updateCommonSelection(currencyWrapperHttpResult.data.all, currencyWrapperHttpResult.data.commons);
                            }
                        }
                        return Observable.just(false);
                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(Boolean t) {
                        LogUtils.logDebug("getAllCurrency", "onSubscribe");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("getAllCurrency", "onFailure:" + msg);
                    }
                });


    }

    @Override
    public void restoreData() {
        // Independent of the reset chain; it tells the server the clean is finished.
        RetrofitManager.getInstance().getAuthApi().finishUserClean()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CleanData>() {
                    @Override
                    protected void onFailure(String msg) {
                        // Request failures are only logged, never shown to the user.
                        LogUtils.logDebug("DataManagerPresenter", "uploadCleanDataSuccess onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(CleanData dataResult) {
                        // The code check sits inside the attachment check, so with no view
                        // attached even the success log is skipped; any code other than 200 is
                        // logged and the view is not told.
                        if (isViewAttached()) {
                            if (dataResult.code == 200) {
                                LogUtils.logDebug("DataManagerPresenter", "uploadCleanDataSuccess onSuccess");
                                getView().showRestoreSuccess();
                            } else {
                                LogUtils.logDebug("DataManagerPresenter", "uploadCleanDataSuccess onSuccess error:" + dataResult.code);
                            }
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
    public void exportData() {
        Intent intent = new Intent(context, SyncService.class);
        // When the bind succeeds, deletion is deferred to cleanStopConnection.onServiceConnected;
        // when it fails, deletion runs at once without a stopSync call.
        if (context.bindService(intent, cleanStopConnection, Context.BIND_AUTO_CREATE)) {
            stopBound = true;
            return;
        }
        deleteLocalData();
    }

    private void deleteLocalData() {
        // Clears the user's current currency first so the saved user no longer points at a
        // currency whose local data is about to be removed.
        User user = CurrentUser.getCurrentUser();
        user.setCurrent_currency("");
        CurrentUser.saveUser(user);
        //delete chat bg
        SpUtils.getByName("global").putString("chat_bg" + CurrentUser.getUserId(), null);
        // zip waits for one value from each of the six deletions and combines them; the result is
        // true only if all six report true, and an error from any of them goes to the error
        // consumer instead.
        addDisposable(Observable
                .zip(HelperRegistry.getRecordRepository().observeDeleteRecordsByUser(CurrentUser.getUserId()),
                        HelperRegistry.getChatLogHelper().deleteChatLogsByUser(CurrentUser.getUserId()),
                        HelperRegistry.getAccountRepository().deleteAccountsAsync(CurrentUser.getUserId()),
                        HelperRegistry.getChatBgController().observeDeleteByUser(CurrentUser.getUserId()),
                        HelperRegistry.getCategoryController().observeDeleteAll(),
                        HelperRegistry.getRecordTypeRepository().deleteByUserId(CurrentUser.getUserId()),
                        new Function6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean allRecords, Boolean allChatLog,
                                                 Boolean localDeletedAccount, Boolean chatBg,
                                                 Boolean deleteAllCategories, Boolean deleteAllBooks) throws Exception {
                                return allRecords && allChatLog && localDeletedAccount && chatBg && deleteAllCategories && deleteAllBooks;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // A false from any deletion ends the chain here with no message, so
                        // backupData and the sync restart never run.
                        if (success) {
                            backupData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            getView().showMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void detachView() {
        // Releases whichever SyncService connections are still recorded as bound, before the base
        // presenter detaches the view.
        if (stopBound) {
            context.unbindService(cleanStopConnection);
            stopBound = false;
        }
        if (startBound) {
            context.unbindService(cleanStartConnection);
            startBound = false;
        }
        super.detachView();
    }
}
