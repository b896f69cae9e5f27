/*
 * Lets the user set a budget amount with the custom QnKeyboardView and sends it to the server
 * through updateUserInfo, together with every other profile field of the current user. budgetView
 * shows the keyboard's expression while budgetValue holds the evaluated result. Save copies
 * budgetValue into budgetView before validation parses it back. On success the updated User is
 * stored through CurrentUser and CalendarBillActivity is started with CLEAR_TOP.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;

public class BudgetSettingActivity extends BaseActivity {
    private TextView titleBackView;
    private TextView titleSaveView;
    private TextView budgetView;
    private TextView symbolView;
    private QnKeyboardView keyboardView;
    /**
     * Last evaluated result from the keyboard; initData seeds it with the user's formatted budget.
     */
    private String budgetValue = "0.00";
    /**
     * False until the first digit press; after that first press it stays true for the life of the
     * activity.
     */
    private boolean inputStarted;
    /**
     * Created lazily and reused across repeated saves.
     */
    private LoadingDialog2 loadingDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_budget_setting;
    }

    @Override
    protected void initView() {
        titleBackView = findViewById(R.id.tv_back);
        titleSaveView = findViewById(R.id.tv_save);
        budgetView = findViewById(R.id.tv_budget);
        symbolView = findViewById(R.id.tv_symbol);
        keyboardView = findViewById(R.id.keyboardView);
    }

    @Override
    protected void initListener2() {
        initData();
        initListener();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        // The shown text may be an expression such as 12+3; replacing it with the evaluated result
        // lets saveBudget parse a plain number.
        budgetView.setText(budgetValue);
        saveBudget();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BudgetSettingActivity.class);
        context.startActivity(intent);
    }

    private void saveBudget() {
        try {
            // Empty, zero and negative amounts are rejected. Text that cannot be parsed throws
            // NumberFormatException, which the catch below answers with the same message.
            if (TextUtils.isEmpty(budgetView.getText().toString()) || Double.parseDouble(budgetView.getText().toString()) <= 0) {
                ToastUtils.show("预算金额必须大于0");
                return;
            }
            // The limit counts every character, so "12345678.90" (11 characters) passes while
            // "123456789.00" (12) is rejected.
            if (budgetView.getText().toString().length() > 11) {
                ToastUtils.show("金额太大放不下啦");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.show("预算金额必须大于0");
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
        // The budget is set on the User returned by CurrentUser before the request is made;
        // CurrentUser.saveUser runs only in the success callback.
        User user = CurrentUser.getCurrentUser();
        user.setBudget(Double.parseDouble(budgetView.getText().toString()));
        RetrofitManager.getInstance().getAuthApi().updateUserInfo(user.getHeadimage(),
                user.getNick(), user.getGender(), user.getProvince(), user.getCity(), user.getLocation(),
                user.getBirthday(), user.getTheyear(), user.getThemonth(), user.getTheday(), user.getBudget(), user.getIdentity(),
                user.getChat_group_name(), user.getLike_push()
        ).compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<DataResult>() {
            @Override
            protected void onFailure(String str) {
                // Failure only dismisses the dialog; the screen stays open so the user can retry.
                loadingDialog.dismiss();
            }

            @Override
            protected void onSuccess(DataResult dataResult) {
                loadingDialog.dismiss();
                CurrentUser.saveUser(user);
                Intent intent = new Intent(BudgetSettingActivity.this, CalendarBillActivity.class);
                // CLEAR_TOP removes activities above an existing CalendarBillActivity in the task;
                // this activity is not finished explicitly.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        double budget = CurrentUser.getCurrentUser().getBudget();
        // The same formatted budget seeds the display, budgetValue and the keyboard's result, so
        // saving without typing sends the current budget.
        budgetView.setText(NumberUtils.format(Double.valueOf(budget)));
        budgetValue = NumberUtils.format(budget);
        keyboardView.setResult(NumberUtils.format(budget));
        // The currency symbol is looked up by the user's current currency key.
        String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
        symbolView.setText(symbol);
    }

    private void initListener() {
        titleBackView.setOnClickListener(view -> onBackClick(view));
        keyboardView.setOnConfirmClickListener(new QnKeyboardView.OnConfirmClickListener() {
            @Override
            public void onConfirm(String content) {
                budgetView.setText(content);
            }
        });
        keyboardView.setOnResultCallBackListener(new QnKeyboardView.OnResultCallBackListener() {
            @Override
            public void onResult(String result, String expr) {
                // The expression is shown while the numeric result is kept separately for saving.
                budgetView.setText(expr);
                budgetValue = result;
            }

            @Override
            public void onClear() {

            }

        });
        keyboardView.setOnNumClickListener(new QnKeyboardView.OnNumClickListener() {
            @Override
            public void onNumClick(String value) {
                // Only the first digit press after opening takes this branch. Empty text is
                // treated as "0.0" so the last-character check has something to read. For example,
                // a seeded "100.00" ends in "0", so the calculator is reset and typing starts
                // fresh instead of appending.
                if (!inputStarted) {
                    String currentValue = budgetView.getText().toString();
                    if (TextUtils.isEmpty(currentValue)) {
                        currentValue = "0.0";
                    }
                    // Start a fresh input unless the shown text ends with an operator or decimal point
                    if (!TextUtils.equals("+", currentValue.substring(currentValue.length() - 1))
                            && !TextUtils.equals("-", currentValue.substring(currentValue.length() - 1))
                            && !TextUtils.equals(".", currentValue.substring(currentValue.length() - 1))) {
                        keyboardView.resetCalculator();
                    }
                    inputStarted = true;
                }
                // Shows the value the keyboard passes in for this press.
                budgetView.setText(value);
            }
        });

        titleSaveView.setOnClickListener(view -> onSaveClick(view));

    }
}
