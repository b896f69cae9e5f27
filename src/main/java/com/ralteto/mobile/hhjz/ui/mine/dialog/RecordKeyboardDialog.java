/*
 * A full-width dialog pinned to the bottom of the screen that swaps between a calculator keyboard
 * and a currency picker, passing what the user does to the listeners it was given. The setters for
 * currency, enable flag, amount and listeners are meant to run before the dialog is shown.
 * onCreate reads the currency settings once when it wires the views, and onStart resets the panel
 * to the keyboard with the stored amount on every show. Clearing the keyboard opens the picker,
 * and picking a currency switches back. The picker's update button pulls fresh rates from the
 * server, stores them and refreshes the list. The two currency subscriptions live in fields and
 * are disposed when the window detaches.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.ui.record.widget.currency.QnCurrencyView;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

//记一笔弹窗中的键盘部分
public class RecordKeyboardDialog extends RecordNoteDialog {
    private Context context;
    private QnCurrencyView currencyView;//币种
    private QnKeyboardView keyboardView;//数字键盘
    /**
     * Subscription to the currency list stream from loadCommonCurrencies; disposed and replaced on
     * each reload, and disposed on detach.
     */
    private Disposable commonCurrencyDisposable;
    /**
     * Subscription from the rate refresh started by fetchCurrencyRates; disposed on detach.
     */
    private Disposable rateUpdateDisposable;
    private OnRecordActionListener recordListener;
    /**
     * Comes from the setters or from a tap in the picker; every listener callback receives it, and
     * the picker uses it to find the row to highlight.
     */
    private String currencyCode;//当前币种Code
    private boolean currencyEnabled;//是否开启币种选择功能
    private String currencyName;
    /**
     * Pushed into the keyboard on every onStart, so setAmountResult before show decides the amount
     * that first appears.
     */
    private String amountResult = "0.00";

    private OnNumberClickListener numberClickListener;

    /**
     * onConfirm fires on the keyboard's confirm key, onSubmit relays the keyboard's two result
     * strings, and onCurrencySelected fires after a picker tap; the current currencyCode is passed
     * to each.
     */
    public interface OnRecordActionListener {
        void onSubmit(String result, String minusResult, String currencyCode);

        void onCurrencySelected(String currencyCode);

        void onConfirm(String result, String currencyCode);
    }
    public interface OnNumberClickListener {
        void onNumberClick(String number);
    }

    public RecordKeyboardDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Must run after setContentView, because every view is looked up by id; currencyEnabled is
     * read here only once, so changing it after onCreate does not change the keyboard mode.
     */
    private void initViews() {
        // 币种初始化
        currencyView = findViewById(R.id.currencyView);
        currencyView.setOnCurrencyItemClickListener(new QnCurrencyView.OnCurrencyItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If the tapped item is null, the previous code is kept, but the listener is still
                // told and the keyboard is still brought back.
                Currency currency = (Currency) adapter.getData().get(position);
                if (currency!=null){
                    currencyCode = currency.key;
                }
                if (recordListener!=null) recordListener.onCurrencySelected(currencyCode);
                keyboardView.setCurrency(currencyCode);
                // Returns to the keyboard; showKeyboard does nothing if the keyboard is already
                // visible, so the slide-in does not play twice.
                showKeyboard();
            }

            @Override
            public void onUpdateClick() {
                fetchCurrencyRates();
            }
        });
        // 数字键盘初始化
        keyboardView = findViewById(R.id.keyboardView);
        keyboardView.setCurrencyMode(currencyEnabled);
        if (currencyEnabled) {
            keyboardView.setCurrency(currencyCode);
        }
        keyboardView.setOnConfirmClickListener(new QnKeyboardView.OnConfirmClickListener() {
            @Override
            public void onConfirm(String result) {
                LogUtils.logDebug("RecordNoteFragment", "result: " + result);
                if (recordListener!=null)
                    recordListener.onConfirm(result,currencyCode);
            }
        });
        // The keyboard's clear callback is the only path in this class that opens the currency
        // picker: the keyboard hides and the picker slides up.
        keyboardView.setOnResultCallBackListener(new QnKeyboardView.OnResultCallBackListener() {
            @Override
            public void onClear() {
                keyboardView.setVisibility(View.GONE);
                currencyView.setVisibility(View.VISIBLE);
                animateIn(currencyView);
            }
            @Override
            public void onResult(String aNumber, String bNumber) {
                LogUtils.logDebug("RecordNoteFragment", "aNumber：  bNumber： " + bNumber);
                if (recordListener!=null)
                    recordListener.onSubmit(aNumber, bNumber, currencyCode);
            }
        }) ;
        keyboardView.setOnNumClickListener(new QnKeyboardView.OnNumClickListener() {
            @Override
            public void onNumClick(String number) {
                if (numberClickListener != null)
                    numberClickListener.onNumberClick(number);
            }
        });
    }

    public void setNumberClickListener(OnNumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

    public void setRecordListener(OnRecordActionListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setAmountResult(String amountResult) {
        this.amountResult = amountResult;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView. The window size and
        // position below are set only after the views are wired.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record_keyboard);
        initViews();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // A dim amount of 0 leaves the screen behind the dialog undarkened, so the page under it
        // stays readable.
        window.setDimAmount(0);//去黑影
        window.setWindowAnimations(R.style.dialogAnim);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Stops both currency subscriptions so their callbacks cannot reach views of a dialog that is
     * gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rateUpdateDisposable != null && !rateUpdateDisposable.isDisposed()) {
            rateUpdateDisposable.dispose();
        }
        if (commonCurrencyDisposable != null && !commonCurrencyDisposable.isDisposed()) {
            commonCurrencyDisposable.dispose();
        }
    }

    /**
     * On every show the panel goes back to the keyboard with amountResult, even if the picker was
     * open when the dialog was last hidden. The currency list is loaded again.
     */
    @Override
    public void onStart() {
        super.onStart();
        keyboardView.setResult(amountResult);
        currencyView.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        if (currencyEnabled) {
            keyboardView.setCurrency(currencyCode);
        }

        loadCommonCurrencies();
    }

    /**
     * The early return keeps the slide-in from replaying when the keyboard is already on screen.
     */
    private void showKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            return;
        }
        currencyView.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        animateIn(keyboardView);
    }

    //币种弹窗开启动画
    public void animateIn(View view) {
        // Slides the view from 230 dp below its place up to translationY 0 over 500 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", DensityUtils.dp2px(230), 0);
        translationY.setDuration(500);
        translationY.start();
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyEnabled(boolean currencyEnabled) {
        this.currencyEnabled = currencyEnabled;
    }

    public void setCurrencyWithName(String currencyCode, String currencyName) {
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
    }

    //拉取最新汇率
    public void fetchCurrencyRates() {
        // The server rates are saved only when the result reports success. flatMap then switches
        // to the repository stream either way, so the picker is refreshed from stored data even
        // after a failed result. The work runs on the io scheduler and results arrive on the main
        // thread.
        RetrofitManager.getInstance().getAuthApi().getCurrencyRate(1)
                .doOnNext(new Consumer<HttpResult<List<CurrencyRate>>>() {
                    @Override
                    public void accept(HttpResult<List<CurrencyRate>> listHttpResult) throws Exception {
                        if (listHttpResult.success){
                            HelperRegistry.getCurrencyRateRepository().saveRates(listHttpResult.data);
                        }
                    }
                })
                .flatMap(new Function<HttpResult<List<CurrencyRate>>, ObservableSource<List<Currency>>>() {
                    @Override
                    public ObservableSource<List<Currency>> apply(HttpResult<List<CurrencyRate>> listHttpResult)
                            throws Exception {
                        return HelperRegistry.getCurrencyRepository().observeAllCurrencies();
                    }
                }).compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<List<Currency>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rateUpdateDisposable = d;
                    }

                    @Override
                    protected void onSuccess(List<Currency> currencies) {
                        currencyView.setNewData(currencies);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("updateCurrencyRate", "onFailure:" + msg);
                    }
                });
    }

    //获取常用币种
    public void loadCommonCurrencies() {
        // Disposes the previous list subscription before subscribing again, so repeated onStart
        // calls do not stack observers that each reset the picker.
        if (commonCurrencyDisposable != null && !commonCurrencyDisposable.isDisposed()) {
            commonCurrencyDisposable.dispose();
        }
        // Users without the currency feature get no list. Any earlier subscription has already
        // been disposed above.
        if (!CurrentUser.getCurrentUser().hasCurrency()) return;

        HelperRegistry.getCurrencyRepository().observeAllCurrencies()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<Currency>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commonCurrencyDisposable = d;
                    }

                    @Override
                    protected void onSuccess(List<Currency> currencies) {

                        // The list is handed to the view before the null check, so a null result
                        // still reaches setData.
                        currencyView.setData(currencies,currencyName);
                        if (currencies==null) return;
                        // Objects.equals gives a null-tolerant match. For example, with keys A and
                        // B and currencyCode B, pos becomes 1; with code C, no key matches and pos
                        // stays -1.
                        int pos = -1;
                        for (int i = 0; i < currencies.size(); i++) {
                            if (Objects.equals(currencies.get(i).key,currencyCode)){
                                pos = i;
                                break;
                            }
                        }
                        currencyView.setSelectedPos(pos);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("getCommonCurrencyList", "onFailure:" + msg);
                    }
                });
    }

    /**
     * The null check covers calls made before onCreate has built the views.
     */
    public void resetKeyboard() {
        if (keyboardView != null) {
            keyboardView.resetCalculator();
        }
    }
}
