/*
 * Shared helpers for account screens: a two-step delete check, conversion between a day-of-month
 * value and its text, currency prefix handling and visibility rules. deleteAccount asks the
 * account repository whether records exist and, if the activity is still live, shows either a
 * refusal or a confirm dialog. Only confirmation reaches the caller's callback, which leaves the
 * deletion itself to the caller. Day values use 0 for none and 29 for month end, and
 * parseDayOfMonth, formatDayOfMonth and formatDayOrEmpty all share that convention.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.text.TextUtils;
import android.view.View;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;

import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账户操作的基类
 */
public abstract class AccountBaseActivity<P extends MvpPresenter> extends MvpBaseActivity<P> {
    public static final String ACCOUNT_TYPE_ENTITY_KEY = "account_type_entity";
    public static final String ACCOUNT_ENTITY_KEY = "account_entity";
    public static final String BANK_ENTITY_KEY = "bank_entity";
    public static String BANK_NAME_KEY = "bank_name";
    public static final String PAGE_TYPE_KEY = "page_type";
    public static String CURRENCY_NAME_KEY = "currency_name";
    public static int REQUEST_CODE_A = 111;
    public static int REQUEST_CODE_B = 222;

    /**
     * These page types are read by setVisibleForType, where only TYPE_EXPENSE shows the view.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_EXPENSE = 2;

    /**
     * The account is not deleted here; when it has no records and the user confirms, the callback
     * is called with false and the caller acts on it.
     */
    public void deleteAccount(Account account,DeleteConfirmCallback title){
        HelperRegistry.getAccountRepository().hasRecords(account).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>(){
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(Boolean result) {
                        // The answer arrives asynchronously, so the activity may already be
                        // finishing or destroyed; in that case no dialog is shown.
                        if (isDestroyed() || isFinishing()) return;
                        // true means the account still has records, so only an informational
                        // dialog with no confirm listener is shown.
                        if (result) {
                            TipDialog tipDialog = new TipDialog();
                            tipDialog.setTitle("提示");
                            tipDialog.setMessage("删除账户需将账户内的记录都删除，请先将账户内的所有记录都删除后再来删除账户吧");
                            tipDialog.setNegativeText("", false);
                            tipDialog.setPositiveText("我知道了", true);
                            tipDialog.show(getSupportFragmentManager(), "tipDialog");
                        } else {
                            TipDialog tipDialog = new TipDialog();
                            tipDialog.setTitle("提示");
                            tipDialog.setMessage("确定要删除账户吗？");
                            tipDialog.setNegativeText("取消", true);
                            tipDialog.setPositiveText("删除", true);
                            tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                @Override
                                public void onConfirmed(String text) {
                                    title.onResult(false);
                                }
                            });
                            tipDialog.show(getSupportFragmentManager(), "tipDialog");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is also handed to addDisposable from the base class.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Empty input gives 0 and "月末" gives 29; otherwise all non-digits are removed, so "15日" gives
     * 15, "31号" gives 31 with no range check, and text with no digits gives 29.
     */
    public  int parseDayOfMonth(String dayDesc) {
        try {
            if (TextUtils.isEmpty(dayDesc)) {
                return 0;
            } else if ("月末".equals(dayDesc)) {
                return 29;
            } else {
                Pattern pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(dayDesc);
                String tempDecs = matcher.replaceAll("");
                tempDecs = tempDecs.trim();
                if (TextUtils.isEmpty(tempDecs)) {
                    return 29;
                }
                // A digit run too long for int, such as eleven nines, throws NumberFormatException
                // and falls through to 29.
                return Integer.valueOf(tempDecs);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return 29;
    }

    /**
     * The inverse of parseDayOfMonth for non-empty days: 29 becomes "月末" and 0 becomes "0",
     * whereas formatDayOrEmpty maps 0 to "".
     */
    public  String formatDayOfMonth(int originDay) {
        if (originDay == 29) {
            return "月末";
        } else {
            return String.valueOf(originDay);
        }
    }

    /**
     * Null gives "". The prefix key is turned into a symbol by the currency repository, and one
     * leading copy is removed, so "¥12.50" with symbol "¥" gives "12.50"; any exception, such as a
     * null symbol passed to startsWith, leaves the amount unchanged.
     */
    public String stripCurrencyPrefix(String amount,String amountPrefix){
        if (amount == null) {
           return "";
        }
        try {
            //amount带着货币前缀
            String currencyShortTag = HelperRegistry.getCurrencyRepository().getSymbolByKey(amountPrefix);
            if (amount.startsWith(currencyShortTag)) {
                amount = amount.substring(currencyShortTag.length());
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return amount;
    }

    public  String formatDayOrEmpty(int originDay) {
        if (originDay == 29) {
            return "月末";
        } else if (originDay == 0) {
            return "";
        } else {
            return String.valueOf(originDay);
        }
    }

    /**
     * Removes the prefix belonging to amountPrefix and then formats the plain number with
     * currencySymbol, so the old and the new symbol may differ.
     */
    public String formatWithCurrency(String amount,String amountPrefix,String currencySymbol){
        String pureAmount = stripCurrencyPrefix(amount,amountPrefix);
        return RecordAmountUtils.formatMoneyWithSymbol(pureAmount, currencySymbol);
    }

    public void setVisibleForType(View view, int pageType) {
        if (pageType == TYPE_EXPENSE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setCurrencyViewVisible(View currencyView){
        if (currencyView == null) {
            return;
        }
        // The view is shown only when the current user reports hasCurrency; a null view is ignored
        // above.
        if (CurrentUser.getCurrentUser().hasCurrency()) {
            currencyView.setVisibility(View.VISIBLE);
        }else {
            currencyView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for deleteAccount; it is invoked only from the confirm button.
     */
    public interface DeleteConfirmCallback{
        void onResult(boolean success);
    }
}
