/*
 * Runs the currency settings screen: a header with the user's default currency, a list of common
 * currencies with their exchange rates, and a footer for adding more. Taps are passed to
 * SettingCurrencyPresenter, which answers through the IView callbacks below; these change the
 * shared currencies list in place and then notify the adapter built on it. Switching the default
 * currency is allowed only when the bound SyncService is not syncing and the record repository
 * reports true from observeNoRecords. The new choice is made in SelectCurrencyActivity and returns
 * through onActivityResult, and SyncService is bound in initView and unbound in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.ui.common.SyncService;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SettingCurrencyAdapter;
import com.ralteto.mobile.hhjz.ui.mine.contract.SettingCurrencyContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.CheckEnableExchangeCurrencyDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.SettingCurrencyPresenter;
import com.ralteto.mobile.hhjz.ui.record.dialog.EditDialog;
import com.ralteto.mobile.hhjz.ui.record.service.PushCurrencyService;
import com.ralteto.mobile.hhjz.widget.DecimalInputFilter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SettingCurrencyActivity extends MvpBaseActivity<SettingCurrencyPresenter> implements SettingCurrencyContract.IView {

    /**
     * Request codes tell onActivityResult which SelectCurrencyActivity launch has returned; any
     * code other than REQUEST_SELECT_CURRENT is handled by the add-currency branch.
     */
    private static final int REQUEST_SELECT_CURRENT = 111;
    private static final int REQUEST_ADD_CURRENCY   = 222;

    private SettingCurrencyAdapter    currencyAdapter;
    /**
     * The adapter is built on this same list object, so every callback changes it in place and
     * then notifies the adapter; assigning a new list to the field would cut it off from what is
     * displayed.
     */
    private List<Currency>            currencies     = new ArrayList<>();
    private TextView                  tvUpdateTime;
    private LoadingDialog             loadingDialog;
    private ConstraintLayout          clCurrency;
    /**
     * Stays null until onServiceConnected runs, which is why the header click checks for null
     * before asking isSyncing.
     */
    private SyncService               syncService;
    /**
     * Set in initListener2 and after a default-currency selection; passed to the dialog that
     * explains why switching is blocked.
     */
    private String                    currentCurrencyName = "";
    private TextView                  tvCurrencyName;
    private TextView                  tvCurrencyKey;

    private final ServiceConnection syncConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // cast the IBinder and get the SyncService instance
            Log.d("SyncService", "onServiceConnected currency");
            SyncService.LocalBinder binder = (SyncService.LocalBinder) service;
            // Kept so the header click can check isSyncing; onServiceDisconnected leaves this
            // reference unchanged.
            syncService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.d("SyncService", "onServiceDisconnected currency");
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_setting_currency;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public SettingCurrencyPresenter createPresenter() {
        return new SettingCurrencyPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        loadingDialog = new LoadingDialog();
        TextView title = findViewById(io.rong.imkit.R.id.tv_title);
        title.setText("货币设置");

        tvUpdateTime = findViewById(R.id.tv_update_time);

        setupRecyclerView();
        initListener();

        Intent bindSyncIntent = new Intent(this, SyncService.class);
        bindService(bindSyncIntent, syncConnection, Context.BIND_AUTO_CREATE);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        currencyAdapter = new SettingCurrencyAdapter(currencies, false);
        recyclerView.setAdapter(currencyAdapter);

        // The parent is passed only to size the header correctly; attachToRoot is false because
        // the adapter adds the view itself.
        View header = getLayoutInflater().inflate(R.layout.header_setting_currency, (ViewGroup) recyclerView.getParent(), false);

        tvCurrencyKey = header.findViewById(R.id.tv_currency_key);
        tvCurrencyName = header.findViewById(R.id.tv_currency_name);
        clCurrency = header.findViewById(R.id.cl_currency);
        currencyAdapter.addHeaderView(header);

        View footer = getLayoutInflater().inflate(R.layout.footer_add_common_currency, (ViewGroup) recyclerView.getParent(), false);
        currencyAdapter.addFooterView(footer);
        // Opens the selector in add mode; the chosen currencies come back under
        // REQUEST_ADD_CURRENCY and are merged by saveOrder.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                StatisticsHelper.trackEvent(191);
                Intent intent = new Intent(SettingCurrencyActivity.this, SelectCurrencyActivity.class);
                intent.putExtra("intent_is_add_common_currency", true);
                startActivityForResult(intent, REQUEST_ADD_CURRENCY);
            }
        });

        currencyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                StatisticsHelper.trackEvent(192);
                // 默认汇率不支持修改
                if (Objects.equals(CurrentUser.getCurrentUser().getCurrent_currency(), currencies.get(position).key)) {
                    ToastUtils.showShort("此货币汇率不支持修改");
                    return;
                }

                EditDialog dialog = new EditDialog();
                dialog.setTitle("更正汇率");
                dialog.setHint("输入汇率");
                dialog.setInputFilter(new DecimalInputFilter(7, Integer.MAX_VALUE, Integer.MAX_VALUE));
                dialog.setEmptyMessage("请输入汇率");
                dialog.setPositiveText("确定", true);
                dialog.setNegativeText("取消", true);
                dialog.show(getSupportFragmentManager(), EditDialog.class.getName());
                dialog.setConfirmListener(new EditDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        // Also stops Double.parseDouble from throwing on an empty string.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort("请输入汇率");
                            return;
                        }

                        // Any input equal to zero, such as "0.000", is refused before it is
                        // formatted.
                        if (Double.parseDouble(content) == 0) {
                            ToastUtils.showShort("汇率不可以为0");
                            return;
                        }

                        // The value is rewritten with the "0.0000" pattern before it is sent to
                        // the presenter.
                        content = NumberUtils.format(Double.parseDouble(content),
                                "0.0000");

                        String default_currency = CurrentUser.getCurrentUser().getCurrent_currency();
                        String common_currency = currencies.get(position).key;

                        // position is passed along so the presenter can report back through
                        // showError with the same index.
                        presenter.addCurrency(default_currency, common_currency, content, position);
                    }
                });
            }
        });
    }

    private void initListener() {
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        // throttleFirst accepts a tap and drops further taps for one second. The loading dialog
        // shown here is dismissed in showRates, and the empty error consumer keeps RxJava from
        // throwing OnErrorNotImplementedException.
        RxView.clicks(findViewById(R.id.rl_update)).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {
                        StatisticsHelper.trackEvent(193);
                        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                        presenter.deleteCurrency(1);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {

                    }
                });

        clCurrency.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                StatisticsHelper.trackEvent(190);
                // Switching is blocked while a sync runs, so the default currency cannot change
                // partway through it.
                if (syncService != null && syncService.isSyncing()) {
                    ToastUtils.showLong("请稍等，数据正在同步中...");
                    return;
                }

                // The result decides the path: true lets the presenter load currencies, and false
                // shows a dialog naming the current currency. The subscription is registered
                // through addDisposable in onSubscribe, and failures are ignored, so a failed
                // query does nothing.
                HelperRegistry.getRecordRepository().observeNoRecords()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean isEnabled) {
                            // 可以切换
                            if (isEnabled) {
                                presenter.loadCurrencies();
                            } else {
                                // 弹出提示
                                CheckEnableExchangeCurrencyDialog dialog = new CheckEnableExchangeCurrencyDialog();
                                dialog.setCurrencyName(currentCurrencyName);
                                dialog.show(getSupportFragmentManager(), CheckEnableExchangeCurrencyDialog.class.getName());
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String errorMsg) {

                        }
                    });
            }
        });
    }

    /**
     * Fills the header from the current user's default currency key and its repository name, then
     * asks the presenter for rates and calls deleteCurrency with 0.
     */
    @Override protected void initListener2() {
        String default_currency = CurrentUser.getCurrentUser().getCurrent_currency();

        currentCurrencyName = HelperRegistry.getCurrencyRepository().getNameByKey(default_currency);
        tvCurrencyName.setText(currentCurrencyName);
        tvCurrencyKey.setText(default_currency);

        presenter.loadRates();
        presenter.deleteCurrency(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results are ignored, so a screen closed with back changes nothing.
        if (resultCode != RESULT_OK) return;

        if (data == null || data.getExtras() == null) return;

        if (requestCode == REQUEST_SELECT_CURRENT) {
            // A default-currency result updates the header at once and then hands the currency to
            // the presenter to store.
            Currency currency = (Currency) data.getExtras().getSerializable("intent_currency");
            if (currency == null) return;

            currentCurrencyName = currency.name;
            tvCurrencyName.setText(currentCurrencyName);
            tvCurrencyKey.setText(currency.key);

            presenter.setDefaultCurrency(currency);
        } else {
            // This local list shadows the field; the extra may be a single Currency or a List of
            // them, and any other type leaves it empty, though saveOrder is still called with the
            // current list.
            List<Currency> currencies = new ArrayList<>();
            if (data.getExtras().getSerializable("intent_currency") instanceof Currency) {
                currencies.add((Currency) data.getExtras().getSerializable("intent_currency"));
            } else if (data.getExtras().getSerializable("intent_currency") instanceof List) {
                currencies.addAll((Collection<? extends Currency>) data.getExtras().getSerializable("intent_currency"));
            }

            presenter.saveOrder(this.currencies, currencies);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initView.
        unbindService(syncConnection);
    }

    @Override
    public void showSetResult(boolean isSuccess, String message) {
        if (isSuccess) {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("intent_select_currency_key", CurrentUser.getCurrentUser().getCurrent_currency());
            startActivityForResult(intent, REQUEST_SELECT_CURRENT);
        } else {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("提示");
            dialog.setMessage(message);
            dialog.setPositiveText("解除", true);
            dialog.setNegativeText("取消", true);
            dialog.show(getSupportFragmentManager(), "checkIsLoginOtherDevice");
            dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String content) {
                    presenter.unbindOtherDevice();
                }
            });
        }

    }

    /**
     * Opens the same selector as the success path of showSetResult, keyed to the current default
     * currency.
     */
    @Override
    public void showLoading() {
        Intent intent = new Intent(this, SelectCurrencyActivity.class);
        intent.putExtra("intent_select_currency_key", CurrentUser.getCurrentUser().getCurrent_currency());
        startActivityForResult(intent, REQUEST_SELECT_CURRENT);
    }

    @Override
    public void showRates(List<CurrencyRate> rates) {
        loadingDialog.dismiss();

        ToastUtils.show("更新成功", true);

        if (rates != null && rates.size() > 0) {
            CurrencyRate currencyRate = rates.get(0);
            String updateTime = currencyRate.last_update;
            tvUpdateTime.setText("汇率更新于 " + updateTime);
        }
        currencyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRateHistory(List<CurrencyRate> rates) {
        String updateTime;
        if (rates == null || rates.size() == 0) {
            updateTime = HelperRegistry.getCurrencyRateRepository().getLastUpdate();
        } else {
            updateTime = rates.get(0).last_update;
        }
        tvUpdateTime.setText("汇率更新于 " + updateTime);
        currencyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int position, String error) {
        ToastUtils.show("汇率修改成功", true);
        // position is a data index, so the header count is added; for example, position 2 with one
        // header refreshes adapter row 3.
        currencyAdapter.notifyItemChanged(position + currencyAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showEmpty() {
        currencyAdapter.notifyDataSetChanged();

        // Starts PushCurrencyService after the list is redrawn and before the success toast.
        PushCurrencyService.start(this);

        ToastUtils.show("切换成功", true);
    }

    @Override
    public void showSelected(List<Currency> currencies) {
        if (currencies == null || currencies.size() == 0) return;
        try {
            // start is computed before addAll. For example, with 1 header and 3 currencies, start
            // is 4, and two new items fill rows 4 and 5; the list is also passed as a payload to
            // row 4, and any exception is printed instead of being thrown.
            int start = currencyAdapter.getHeaderLayoutCount() + this.currencies.size();
            this.currencies.addAll(currencies);
            currencyAdapter.notifyItemRangeInserted(start, currencies.size());
            currencyAdapter.notifyItemChanged(start, currencies);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOrderedCurrencies(List<Currency> currencies) {
        // A null list is ignored, while an empty one clears the screen. setNewData is used while
        // the adapter holds no data, and replaceData afterwards; both receive the shared list.
        if (currencies == null) return;

        this.currencies.clear();
        this.currencies.addAll(currencies);
        if (currencyAdapter.getData().size() == 0) {
            currencyAdapter.setNewData(this.currencies);
        } else {
            currencyAdapter.replaceData(this.currencies);
        }
    }

    @Override
    public void showCurrencies(List<Currency> currencies) {
        // Removes every shown currency that the argument contains, using Currency.equals; removing
        // through the iterator avoids a ConcurrentModificationException.
        Iterator<Currency> iterator = this.currencies.iterator();
        while (iterator.hasNext()) {
            Currency currency1 = iterator.next();
            if (currencies.contains(currency1)) {
                iterator.remove();
            }
        }

        currencyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveSuccess() {
        // After a save, the shown time is reread from the rate repository, not taken from the
        // saved data.
        String updateTime = HelperRegistry.getCurrencyRateRepository().getLastUpdate();
        tvUpdateTime.setText("汇率更新于 " + updateTime);
    }
}
