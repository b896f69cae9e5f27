/*
 * Lets the user choose the currency that all bookkeeping amounts are expressed in. Recommended
 * currencies are fetched from the server into a wheel, with 人民币 preselected and a preview line
 * showing a sample amount with the chosen symbol. A separate selection screen can supply a
 * currency that is not in the list. Tapping 完成 runs a chain: a server check of whether the local
 * currency may change, an optional unlock dialog with a second check, a confirmation dialog, a
 * server update of the user's currency, conversion of all local records, a push of all data, and
 * opening SettingCurrencyActivity. Each network or database step moves on only from its success
 * callback.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.event.ShowEvent2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.EnableUpdateLocalCurrencyEntity;
import com.ralteto.mobile.hhjz.utils.SerializeUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyInitActivity extends BaseActivity {

    private TextView previewText;
    private WheelView currencyWheel;
    /**
     * Backs the wheel: entry i is wheel item i, so every index read from currencyWheel is looked
     * up here.
     */
    private List<Currency> currencies;
    /**
     * Deep copy of the server list, taken once loading succeeds and null until then.
     * showCurrencyPreview uses it to reset the wheel before adding a picked currency.
     */
    private List<Currency> sourceCurrencies;
    private LoadingDialog loadingDialog;
    /**
     * Built on the first confirmation and reused; its message and listener are refreshed on every
     * show.
     */
    private TipDialog tipDialog;

    private static final int REQUEST_SELECT_CURRENCY = 111;

    /**
     * Rebuilds the wheel for a currency returned from the selection screen, and does nothing
     * before the first successful load. The list is reset from sourceCurrencies so earlier picks
     * do not accumulate, and presence is tested with Currency.equals. Example: with 10 loaded
     * currencies, a new pick ends up as item 3 of 11; with only 2 loaded, it becomes item 2 of 3.
     */
    private void showCurrencyPreview(Currency currency) {
        if (currency == null) return;
        if (sourceCurrencies == null) return;
        currencies.clear();
        currencies.addAll(sourceCurrencies);
        previewText.setText("餐饮 10.00 → 餐饮 " + currency.symbol + "10.00");
        // A currency not in the list is inserted at index 3, or at the end of a shorter list, and
        // selected there.
        int currentIndex = Math.min(3, currencies.size());
        if (currencies.contains(currency)) {
            currentIndex = currencies.indexOf(currency);
        } else {
            currencies.add(currentIndex, currency);
        }
        List<String> list = new ArrayList<>();
        // Labels are rebuilt as symbol-name so they stay aligned with the reordered list.
        for (Currency currency1 : currencies) {
            list.add(currency1.symbol + "-" + currency1.name);
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(list);
        currencyWheel.setCurrentItem(currentIndex);
        currencyWheel.setAdapter(arrayWheelAdapter);
    }

    /**
     * First step of the 完成 chain. When the server reports the change as enabled, the confirmation
     * dialog opens directly. Otherwise the server's msg is shown with a 解除 button, and confirming
     * it runs confirmAfterServerCheck, which reaches the same confirmation dialog on success.
     */
    private void checkLocalCurrencyUpdate() {
        RetrofitManager.getInstance().getAuthApi().getCurrentCurrencyStatus()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new HttpResultCallback<EnableUpdateLocalCurrencyEntity>() {
                @Override
                protected void onFailure(String errMsg) {
                    ToastUtils.showToast(errMsg);
                }

                @Override
                protected void onSuccess(EnableUpdateLocalCurrencyEntity dataResult) {
                    if (dataResult.isEnable()) {
                        confirmCurrencyChange();
                    } else {
                        final TipDialog dialog = new TipDialog();
                        dialog.setTitle("提示");
                        dialog.setMessage(dataResult.msg);
                        dialog.setPositiveText("解除", true);
                        dialog.setNegativeText("取消", true);
                        dialog.show(getSupportFragmentManager(), "checkIsLoginOtherDevice");
                        dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                            @Override
                            public void onConfirmed(String tag) {
                                confirmAfterServerCheck();
                            }
                        });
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
     * Shows the loading dialog and fetches the recommended currencies. A null or empty response
     * leaves currencies empty, which makes 完成 do nothing and sends an empty key to the selection
     * screen.
     */
    private void loadCurrencies() {
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        RetrofitManager.getInstance().getAuthApi().getRecommendCurrencies()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new HttpResultCallback<List<Currency>>() {
                @Override
                protected void onFailure(String errMsg) {
                    ToastUtils.showError(errMsg);
                    loadingDialog.dismissAllowingStateLoss();
                }

                @Override
                protected void onSuccess(List<Currency> data) {
                    try {
                        loadingDialog.dismissAllowingStateLoss();
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        // The deep copy is taken after appending, so sourceCurrencies matches the
                        // wheel's initial contents. If the copy throws, the exception is only
                        // printed and no adapter is set.
                        currencies.addAll(data);
                        sourceCurrencies = SerializeUtil.deepCopyList(currencies);

                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < currencies.size(); i++) {
                            Currency currency = currencies.get(i);
                            if (currency == null) continue;
                            list.add(currency.symbol + "-" + currency.name);
                            // Selects the entry named 人民币; if several match, the last one wins.
                            if (TextUtils.equals("人民币", currency.name)) {
                                currencyWheel.setCurrentItem(i);
                            }
                        }
                        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(list);
                        currencyWheel.setAdapter(arrayWheelAdapter);
                        currencyWheel.requestLayout();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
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
     * Last step: pushes all data through PushManager while the loading dialog is still showing.
     * Success opens SettingCurrencyActivity and closes this screen; failure only closes it. Either
     * way the dialog is dismissed first.
     */
    private void pushDataAndOpenSettings() {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushFail(String message) {
                loadingDialog.dismissAllowingStateLoss();
                CurrencyInitActivity.this.finish();
                LogUtils.logDebug("CurrencyFirstSettingActivity", "onPushFail:" + message);
            }

            @Override
            public void onPushSuccess(List<PushResultWrapper> result) {
                loadingDialog.dismissAllowingStateLoss();
                LogUtils.logDebug("CurrencyFirstSettingActivity", "onPushSuccess");
                Intent intent = new Intent(CurrencyInitActivity.this, SettingCurrencyActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Converts all locally stored records to the given currency key through the record repository.
     * On success it posts ShowEvent2 and moves on to pushing data, leaving the loading dialog up.
     * On failure it dismisses the dialog and closes the screen.
     */
    private void saveCurrentCurrency(String key) {
        final ResultObserver<Boolean> result = new ResultObserver<Boolean>() {
            @Override
            protected void onFailure(String errMsg) {
                loadingDialog.dismissAllowingStateLoss();
                CurrencyInitActivity.this.finish();
            }

            @Override
            protected void onSuccess(Boolean data) {
                EventBusHelper.postEvent(new ShowEvent2());
                pushDataAndOpenSettings();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        };
        HelperRegistry.getRecordRepository().observeUpdateAllCurrency(key)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result);
    }

    /**
     * Reads the wheel's current item and asks the user to confirm, naming that currency in the
     * message. Confirming records event 189 and calls submitCurrencySelection, which reads the
     * wheel again rather than using this currency.
     */
    private void confirmCurrencyChange() {
        final Currency currency = currencies.get(currencyWheel.getCurrentItem());
        if (currency == null) return;
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("注意");
            tipDialog.setPositiveText("确定", true);
            tipDialog.setNegativeText("取消", true);
        }
        tipDialog.setMessage("原来所有的记账金额都会变成\" " + currency.name + "\"哦,确定吗？");
        tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String tag) {
                StatisticsHelper.trackEvent(189);
                submitCurrencySelection();
            }
        });
    }

    /**
     * Reached only after the user accepts the 解除 dialog. A successful server check leads to the
     * same confirmation as the enabled path, and a failure shows the error.
     */
    private void confirmAfterServerCheck() {
        RetrofitManager.getInstance().getAuthApi().checkServerCurrency()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new HttpResultCallback<DataResult>() {
                @Override
                protected void onFailure(String errMsg) {
                    ToastUtils.showError(errMsg);
                }

                @Override
                protected void onSuccess(DataResult data) {
                    confirmCurrencyChange();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
    }

    /**
     * Sends the selected key as current_currency to the server. Only after the server accepts it
     * is the cached user updated and saved, and then local records are converted. If the server
     * call fails, the screen simply closes.
     */
    private void submitCurrencySelection() {
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());

        final int selectIndex = currencyWheel.getCurrentItem();
        if (selectIndex < 0 || selectIndex >= currencies.size()) {
            ToastUtils.showInfo("数据错误，请重新设置");
            return;
        }
        final Currency currency = currencies.get(selectIndex);
        final User user = CurrentUser.getCurrentUser();
        Map<String, String> map = new HashMap<>();
        map.put("current_currency", currency.key);
        RetrofitManager.getInstance().getAuthApi().updateUserInfoMap(map)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new HttpResultCallback<DataResult>() {
                @Override
                protected void onFailure(String errMsg) {
                    CurrencyInitActivity.this.finish();
                }

                @Override
                protected void onSuccess(DataResult data) {
                    user.setCurrent_currency(currency.key);
                    CurrentUser.saveUser(user);
                    saveCurrentCurrency(user.getCurrent_currency());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
    }

    /**
     * Creates the loading dialog and the backing list before loading. Click handlers and callbacks
     * dereference both, so this has to run before any of them.
     */
    @Override
    protected void initListener2() {
        loadingDialog = new LoadingDialog();
        currencies = new ArrayList<>();
        loadCurrencies();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成 is ignored until currencies are loaded, so the chain never starts from an
                // empty list.
                if (currencies.size() == 0) return;
                checkLocalCurrencyUpdate();

            }
        });

        findViewById(R.id.tv_audit_pass_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(188);
                // Passes the current wheel selection's key, or an empty string when nothing is
                // loaded; the result is handled in onActivityResult.
                Intent intent = new Intent(CurrencyInitActivity.this, SelectCurrencyActivity.class);
                if (currencies.size() == 0) {
                    intent.putExtra("intent_select_currency_key", "");
                } else {
                    Currency currency = currencies.get(currencyWheel.getCurrentItem());
                    intent.putExtra("intent_select_currency_key", currency.key);
                }
                startActivityForResult(intent, REQUEST_SELECT_CURRENCY);
            }
        });
        TextView tvComplete = findViewById(R.id.tv_right);
        tvComplete.setText("完成");
        tvComplete.setTextColor(Color.parseColor("#ff6854"));

        previewText = findViewById(R.id.tv_show);
        currencyWheel = (WheelView) findViewById(R.id.wheelCurrency);
        currencyWheel.setDividerType(WheelView.DividerType.WRAP);//设置分割线的类型
        currencyWheel.setTextColorOut(getResources().getColor(R.color.desc));//分割线以外的文字颜色
        currencyWheel.setDividerColor(Color.parseColor("#ff6b54"));
        currencyWheel.setTextColorCenter(getResources().getColor(R.color.first_title));//设置选中项的颜色
        currencyWheel.setCyclic(false);//是否循环滚动
        // Keeps the preview line in step with scrolling; the index maps straight into currencies.
        currencyWheel.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Currency currency = currencies.get(index);
                if (currency == null) return;
                previewText.setText("餐饮 10.00 → 餐饮 " + currency.symbol + "10.00");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result with extras is treated as a currency pick under intent_currency,
        // and the request code is not checked. The cast expects a Currency or null, and
        // showCurrencyPreview ignores null.
        if (resultCode != RESULT_OK) return;
        if (data == null || data.getExtras() == null) return;
        showCurrencyPreview((Currency) data.getExtras().getSerializable("intent_currency"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies a currency delivered to an already running instance through the same preview
        // path.
        if (intent == null || !intent.hasExtra("intent_currency")) return;
        showCurrencyPreview((Currency) intent.getSerializableExtra("intent_currency"));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_currency_list;
    }
}
