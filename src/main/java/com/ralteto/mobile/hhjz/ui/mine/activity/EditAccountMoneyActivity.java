/*
 * Edits an account's balance with a custom calculator keyboard. The account arrives as a
 * Serializable extra; its money is shown with the currency symbol and loaded into the keyboard as
 * the starting value. Keyboard callbacks keep moneyValue, the plain amount to save, in step with
 * the text shown, while isPositive and isInputting track calculator state. Save stores the amount
 * and modification time on the account and calls the presenter only when the formatted amount has
 * changed. showUpdatedAccount then posts an AccountSwitchEvent and closes the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.AccountSwitchEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.contract.EditAccountMoneyContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.EditAccountMoneyPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

public class EditAccountMoneyActivity extends MvpBaseActivity<EditAccountMoneyContract.IPresenter> implements EditAccountMoneyContract.IView {
    /**
     * Intent extra key carrying the Account to edit.
     */
    public static String EXTRA_ACCOUNT = "account";

    private EditText moneyEdit;
    private QnKeyboardView keyboardView;
    /**
     * Set on the first digit key and never cleared, so the reset check in onNumClick runs at most
     * once.
     */
    private boolean isInputting;
    private Account account;
    /**
     * Gate for the confirm handler: starts true when the stored balance is zero or more, is set
     * again by each onResult, and is cleared once a confirm is applied.
     */
    private boolean isPositive;
    private String currencySymbol;
    /**
     * Plain amount without the currency symbol; stays "0.00" when no account or no valid balance
     * was loaded.
     */
    private String moneyValue = "0.00";

    @Override
    protected void initView() {

        moneyEdit = findViewById(R.id.et_money);
        keyboardView = findViewById(R.id.keyboardView);

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (account == null) {
                    return;
                }
                // An amount the confirm refused (it toasts why) is not saved either.
                if (!AmountValidator.isValidAmount(moneyValue)) {
                    return;
                }

                // The old balance is kept to compare against and is also passed to the presenter
                // alongside the updated account.
                String money = account.getMoney();
                moneyEdit.setText(RecordAmountUtils.formatMoneyWithSymbol(moneyValue, currencySymbol));
                if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                    account.money = "0.00";
                } else {
                    account.money = moneyValue;
                }
                account.mtime = DateUtils2.getCurrentSeconds();

                // Both values go through NumberUtils.format before comparing, so an unchanged
                // balance just closes the screen with no presenter call. Double.valueOf requires
                // both strings to be numeric.
                if (NumberUtils.format(Double.valueOf(account.money)).equals(NumberUtils.format(Double.valueOf(money)))) {
                    finish();
                } else {
                    presenter.updateAccountMoney(account, money);
                }
            }
        });

        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        keyboardView.setOnConfirmClickListener(result -> {
            LogUtils.logDebug("EditAccountMoneyActivity", "result:" + result);
            if (isPositive) {
                moneyValue = result;
                moneyEdit.setText(RecordAmountUtils.formatMoneyWithSymbol(result, currencySymbol));
                isPositive = false;
                if (!AmountValidator.isValidAmount(result)) {
                    return;
                }
            }
        });
        keyboardView.setOnResultCallBackListener(new QnKeyboardView.OnResultCallBackListener() {
            @Override
            public void onResult(String result, String aNumber) {
                isPositive = true;
                moneyEdit.setText(currencySymbol + aNumber);
                moneyValue = result;
                LogUtils.logDebug("EditAccountMoneyActivity", "aNumber:" + result);
            }

            @Override
            public void onClear() {

            }
        });
        keyboardView.setOnNumClickListener(new QnKeyboardView.OnNumClickListener() {
            @Override
            public void onNumClick(String action) {
                // On the first digit key only: if the text does not end in "+", "-" or ".", the
                // calculator is reset so typing replaces the prefilled balance instead of
                // extending it. Empty text is treated as "0.0" so the last-character checks never
                // index an empty string.
                if (!isInputting) {
                    String moneyStr = moneyEdit.getText().toString();
                    if (TextUtils.isEmpty(moneyStr)) {
                        moneyStr = "0.0";
                    }
                    if (!TextUtils.equals("+", moneyStr.substring(moneyStr.length() - 1)) &&
                            !TextUtils.equals("-", moneyStr.substring(moneyStr.length() - 1)) &&
                            !TextUtils.equals(".", moneyStr.substring(moneyStr.length() - 1))) {
                        keyboardView.resetCalculator();
                    }
                    isInputting = true;
                }
            }
        });
    }

    @Override
    protected void initListener2() {
        // Without the extra the fields keep their defaults and the save handler returns early.
        account = (Account) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return;
        }
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(account.getCurrency());

        // If account.money is not numeric, the first Double.valueOf throws before any field
        // changes, leaving the box empty and moneyValue at "0.00".
        try {
            moneyEdit.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.format(Double.valueOf(account.money)),currencySymbol));
            moneyEdit.setSelection(moneyEdit.getText().toString().length());
            moneyValue = NumberUtils.format(Double.valueOf(account.money));
            // Seeds the keyboard so calculations continue from the stored balance.
            keyboardView.setResult(moneyValue);
            isPositive = Double.valueOf(account.money) >= 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_account_money;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public EditAccountMoneyContract.IPresenter createPresenter() {
        return new EditAccountMoneyPresenter();
    }

    @Override
    public void showUpdatedAccount(Account account) {
        // Posting AccountSwitchEvent with the updated account lets other screens pick up the new
        // balance.
        ToastUtils.showToast("修改金额成功", true);
        EventBusHelper.postEvent(new AccountSwitchEvent(account));
        finish();
    }
}
