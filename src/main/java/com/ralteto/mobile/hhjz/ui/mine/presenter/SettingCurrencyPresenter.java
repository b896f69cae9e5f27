/*
 * Drives the currency settings screen. It sends currency, rate and default-currency changes to the
 * auth API, stores what comes back through the repositories from HelperRegistry, and passes
 * results to the attached view. Every request is switched with RxSchedulers.ioMain, and its
 * subscription goes to addDisposable, either from onSubscribe or from the value subscribe returns.
 * Every view call is guarded by isViewAttached, but the repository writes in fetchCurrencySort and
 * saveCommonCurrencies happen even after the view has gone. saveOrder splits an edited list
 * between the two private upload methods, while addCurrency, loadRates and setDefaultCurrency
 * touch only rates, the local list or the user record.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.EnableUpdateLocalCurrencyEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.SettingCurrencyContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SettingCurrencyPresenter extends MvpBasePresenter<SettingCurrencyContract.IView> implements SettingCurrencyContract.IPresenter {

    /**
     * Uploads the keys of newly added currencies and applies the sort numbers the server returns.
     * A null or empty list sends nothing. A comma follows each key, so USD and EUR are sent as
     * "USD,EUR,".
     */
    private void fetchCurrencySort(final List<Currency> list) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (Currency currency : list) {
                builder.append(currency.key);
                builder.append(",");
            }
            addDisposable(RetrofitManager.getInstance().getAuthApi()
                    .uploadCurrency(builder.toString())
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            // The body's data object maps a currency key to its sort number. Keys
                            // that match no currency in the list are ignored, and a list entry
                            // missing from it keeps its old sort. A parse error thrown here is
                            // routed by RxJava to the error consumer below, which does nothing, so
                            // neither the view nor the repository is updated.
                            JSONObject data = new JSONObject(responseBody.string()).getJSONObject("data");
                            Iterator<String> iterator = data.keys();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                int sort = data.getInt(next);
                                for (Currency currency : list) {
                                    if (TextUtils.equals(next, currency.key)) {
                                        currency.sort = sort;
                                    }
                                }
                            }
                            // The view gets the list with its new sort values before it is written
                            // locally, and the write happens even when the view is detached.
                            if (isViewAttached()) {
                                getView().showSelected(list);
                            }
                            HelperRegistry.getCurrencyRepository().insertAll(list);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }));
        }

    }

    /**
     * Sends the keys of currencies dropped from the list, joined the same way as in
     * fetchCurrencySort; a null or empty list sends nothing. Only a successful response shows and
     * stores the list, and a failure leaves local data unchanged.
     */
    private void saveCommonCurrencies(final List<Currency> list) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (Currency currency : list) {
                builder.append(currency.key);
                builder.append(",");
            }
            RetrofitManager.getInstance().getAuthApi()
                    .updateCommonCurrency(builder.toString())
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new HttpResultCallback<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean success) {
                            if (isViewAttached()) {
                                getView().showCurrencies(list);
                            }
                            for (Currency c : list) {
                                LogUtils.logError("TAG", "common = " + c.name + c.common);
                            }
                            HelperRegistry.getCurrencyRepository().insertAll(list);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Subscribing with an observer returns nothing, so the disposable is
                            // captured here for addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String errMsg) {

                        }
                    });
        }
    }

    /**
     * Asks the server whether the currency setting may be changed and passes the enable flag and
     * message to the view; a failure is shown as a toast.
     */
    @Override
    public void loadCurrencies() {
        RetrofitManager.getInstance().getAuthApi()
                .getCurrentCurrencyStatus()
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<EnableUpdateLocalCurrencyEntity>() {
                    @Override
                    protected void onSuccess(EnableUpdateLocalCurrencyEntity dataResult) {
                        if (isViewAttached()) {
                            getView().showSetResult(dataResult.isEnable(), dataResult.msg);
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        ToastUtils.showToast(errMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Signs the other device out (the request the account screens send on the same prompt), then
     * checks again whether the currency may be changed.
     */
    public void unbindOtherDevice() {
        // On success it only runs loadCurrencies again, so the view gets a fresh showSetResult. On
        // failure the error text is toasted and nothing is checked again.
        RetrofitManager.getInstance().getCommonApi().loadDefaults()
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        loadCurrencies();
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        ToastUtils.showToast(errMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Both types store the rates that came back before the view shows them, so its rows read them.
     * type 1 shows them as updated, any other type shows their update time.
     */
    @Override
    public void deleteCurrency(final int type) {
        RetrofitManager.getInstance().getAuthApi()
                .getCurrencyRate(type)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<List<CurrencyRate> >() {
                    @Override
                    protected void onSuccess(List<CurrencyRate> currencies) {
                        HelperRegistry.getCurrencyRateRepository().saveRates(currencies);
                        if (isViewAttached()) {
                            if (type == 1) {
                                getView().showRates(currencies);
                            } else {
                                getView().showRateHistory(currencies);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        if (isViewAttached()) {
                            if (type == 0) {
                                getView().showSaveSuccess();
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

    /**
     * Overwrites the stored rate from baseCurrency to selectedCurrency with a value typed by the
     * user. The result text is parsed, formatted with the pattern "0.0000" and saved, and the view
     * then gets the type and the raw text, not the formatted value. Text that is not a number
     * throws NumberFormatException, which is caught and printed, so nothing is saved and the view
     * is not called.
     */
    @Override
    public void addCurrency(String selectedCurrency, String baseCurrency, String result, int type) {
        try {
            // The rate row must already exist, because its value field is set directly.
            CurrencyRate rate = HelperRegistry.getCurrencyRateRepository().getCurrencyRate(baseCurrency, selectedCurrency);
            double v = Double.parseDouble(result);
            rate.value = NumberUtils.format(v, "0.0000");
            HelperRegistry.getCurrencyRateRepository().saveRate(rate);
            if (isViewAttached()) {
                getView().showError(type, result);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the common currencies synchronously on the calling thread and shows them, without any
     * request.
     */
    @Override
    public void loadRates() {
        List<Currency> currencies = HelperRegistry.getCurrencyRepository().listCommonCurrencies() ;
        if (isViewAttached()) {
            getView().showOrderedCurrencies(currencies);
        }
    }

    /**
     * Asks the server to update the local currency. On success the view only gets showLoading, and
     * on failure the message is shown as a short toast.
     */
    @Override
    public void loadSelected() {
        RetrofitManager.getInstance().getAuthApi()
                .updateLocalCurrency()
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        ToastUtils.showShortToast(errMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });

    }

    /**
     * Compares the old and new lists with List.contains, so matching follows Currency's equals.
     * Entries only in newList go to fetchCurrencySort, and entries only in oldList go to
     * saveCommonCurrencies. A pure reordering gives two empty lists and therefore no request. For
     * old [A, B] and new [B, C], C is added and A is removed.
     */
    @Override
    public void saveOrder(final List<Currency> oldList, final List<Currency> newList) {
        List<Currency> added = new ArrayList<>();
        List<Currency> removed = new ArrayList<>();
        for (Currency currency : newList) {
            if (!oldList.contains(currency)) {
                added.add(currency);
            }
        }
        for (Currency currency : oldList) {
            if (!newList.contains(currency)) {
                removed.add(currency);
            }
        }
        // The two requests run independently and may finish in either order, and each stores only
        // its own list.
        fetchCurrencySort(added);
        saveCommonCurrencies(removed);
    }

    @Override
    public void setDefaultCurrency(final Currency currency) {
        // The user is read when the call starts, and that same object is changed and saved in
        // onSuccess.
        final User currentUser = CurrentUser.getCurrentUser();
        Map<String, String> map = new HashMap<>();
        map.put("current_currency", currency.key);
        RetrofitManager.getInstance().getAuthApi()
                .updateUserInfoMap(map)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        currentUser.setCurrent_currency(currency.key);
                        CurrentUser.saveUser(currentUser);
                        if (isViewAttached()) {
                            getView().showEmpty();
                        }
                    }

                    // On failure the saved user and the view stay as they were.
                    @Override
                    protected void onFailure(String errMsg) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
