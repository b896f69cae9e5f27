/*
 * Shows a form for creating (page type 1) or editing (page type 2) an account that has a credit
 * limit, a debt amount, a bill day and a payment day. initListener2 reads the intent extras and
 * seeds the state fields: the currency key, the credit limit string and the debt string. It then
 * fills the views, which ButterKnife binds in initView. The amount keyboard callbacks, the day
 * dialog and the currency picker result keep those fields and the views up to date. Saving copies
 * them into an Account for the presenter, and the presenter's IView callbacks show a toast, post
 * an EventBus event and close the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.AccountEvent;
import com.ralteto.mobile.hhjz.event.AccountEvent2;
import com.ralteto.mobile.hhjz.event.AccountHolder;
import com.ralteto.mobile.hhjz.helper.AccountTypeLookup;
import com.ralteto.mobile.hhjz.helper.AmountKeyboardHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.DateDialogHelper;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.AddAccountContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SimpleDateDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.AddAccountPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.Objects;

/**
 * 新建或编辑蚂蚁花呗账户
 */
public class AddMaYiHuaBeiAccountActivity extends AccountBaseActivity<AddAccountPresenter> implements
        SimpleDateDialog.OnDateSelectedListener, AddAccountContract.IView {

    @BindView(R.id.tv_debt_money)
    TextView tvDebtMoney;
    @BindView(R.id.tv_credit_money)
    TextView tvCreditMoney;
    @BindView(R.id.tv_bill_day)
    TextView tvBillDay;

    @BindView(R.id.tv_pay_day)
    TextView tvPayDay;

    @BindView(R.id.tv_account_type)
    TextView tv_account_type;

    @BindView(R.id.tv_currency)
    TextView tv_currency;

    @BindView(R.id.rl_currency)
    RelativeLayout rl_currency;

    @BindView(R.id.rl_account_type)
    RelativeLayout rl_account_type;

    @BindView(R.id.et_account_name)
    EditText etAccountName;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;

    /**
     * 1 means create and 2 means edit. Any other value, such as 0 when there are no extras, leaves
     * the form unfilled, and a save still goes down the create path because onClick checks only
     * for 2.
     */
    private int pageType;
    private AccountTypeEntity accountType;
    private Account account;
    /**
     * Set only by buildTitle on the create path, and parsed as an integer by saveNewAccount.
     */
    private String imageId;
    /**
     * Both amounts are kept as plain strings that start at "0.00". The save methods compare the
     * credit limit with that exact string to pick the content label.
     */
    private String creditLimit;// 信用额度
    private String debtMoney;// 欠款额
    /**
     * Holds a currency key, not a symbol. onClick and onActivityResult turn it into a symbol
     * through the currency repository.
     */
    private String currency = null;
    /**
     * Time in milliseconds of the last accepted delete tap, used to drop taps less than one second
     * apart.
     */
    private long lastClickTime = 0L;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_add_mayihuabei_account;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener2() {
        // With no extras this returns before anything is filled, so the views keep their layout
        // text.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle)
            return;
        pageType = bundle.getInt("page_type", 1);
        if (pageType == 1) {
            accountType = bundle.getParcelable("account_type_entity");
            // A new account starts in the user's current currency, with zero amounts, "月末" as the
            // bill day and an empty payment day.
            currency = CurrentUser.getCurrentUser().getCurrent_currency();
            creditLimit = "0.00";
            debtMoney = "0.00";
            tv_account_type.setText(getAccountTypeName());
            fillForm(buildTitle(), getAccountTypeName(), creditLimit,
                    debtMoney, "月末", "", currency);
        } else if (pageType == 2) {
            account = (Account) bundle.getSerializable("account_entity");
            // If the account extra is missing, each field falls back to a default. The getters
            // passed to fillForm return "" in that case, so the shown amounts can differ from the
            // stored "0.00".
            currency = null == account ? null : account.currency;
            creditLimit = null == account ? "0.00" : account.credit_limit;
            debtMoney = null == account ? "0.00" : account.money;
            tv_account_type.setText(null == account ? "蚂蚁花呗" : account.name);
            fillForm("设置", getAccountName(), getCreditLimit(), getMoney(),
                    formatDayOfMonth(null == account ? 0 : account.bill_day),
                    formatDayOrEmpty(null == account ? 0 : account.return_day), getCurrencyCode());

        }
        setCurrencyViewVisible(rl_currency);
        setVisibleForType(tvDelete, pageType);
        updateCurrencyDrawable();
    }

    @OnClick({R.id.tv_save, R.id.rl_credit_money, R.id.rl_debt_money, R.id.rl_bill_day,
            R.id.rl_pay_day, R.id.iv_close, R.id.tv_delete, R.id.rl_currency})
    public void onClick(View view) {
        // The symbol is looked up from the current key on every click, so the keyboard shows the
        // symbol of the latest currency choice.
        String currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currency);
        int id = view.getId();
        if (id == R.id.tv_save) {
            if (pageType == 2) {
                saveEditedAccount();
            } else {
                saveNewAccount();
            }
        } else if (id == R.id.rl_credit_money) {
            // The keyboard writes the formatted amount into tvCreditMoney, and the callback keeps
            // the raw string that the save methods later store.
            AmountKeyboardHelper.showAmountKeyboard(this, tvTitle, tvCreditMoney, currencySymbol,
                    creditLimit, false, new AmountKeyboardHelper.AmountCallback() {
                        @Override
                        public void onAmountConfirmed(String amount) {
                            creditLimit = amount;
                        }
                    });
        } else if (id == R.id.rl_debt_money) {
            AmountKeyboardHelper.showAmountKeyboard(this, tvTitle, tvDebtMoney, currencySymbol,
                    debtMoney, true, new AmountKeyboardHelper.AmountCallback() {
                        @Override
                        public void onAmountConfirmed(String amount) {
                            debtMoney = amount;
                        }
                    });
        } else if (id == R.id.rl_bill_day) {
            // Tag 0 is the bill day and tag 1 is the payment day, matching the tag that
            // onDateSelected checks. The current text is passed so the dialog can start from it.
            DateDialogHelper.showSimpleDateDialog(getSupportFragmentManager(), 0, tvBillDay.getText().toString());
        } else if (id == R.id.rl_pay_day) {
            DateDialogHelper.showSimpleDateDialog(getSupportFragmentManager(), 1, tvPayDay.getText().toString());
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_delete) {
            StatisticsHelper.trackEvent(88);
            showDeleteDialog();
        } else if (id == R.id.rl_currency) {
            // Currency selection does not open directly. The presenter checks the account first
            // and answers through showCheckResult.
            presenter.checkAccount(account);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both ways of opening the currency picker use REQUEST_CODE_B, so this branch handles
        // either one.
        if (resultCode == RESULT_OK && requestCode == AccountBaseActivity.REQUEST_CODE_B) {
            Currency selected_currency = (Currency) data.getSerializableExtra("intent_currency");
            if (selected_currency == null)
                return;
            tv_currency.setText(selected_currency.name);
            // formatWithCurrency gets the old key, still stored in currency, together with the new
            // symbol. The key is replaced only after both amounts are reformatted, so moving that
            // assignment earlier would pass the new key instead.
            tvCreditMoney.setText(formatWithCurrency(creditLimit, currency,
                    selected_currency.symbol));
            tvDebtMoney.setText(formatWithCurrency(debtMoney, currency,
                    selected_currency.symbol));
            currency = selected_currency.key;
        }
    }


    @Override
    public void onDateSelected(DialogFragment dialogFragment, String day, int tag) {
        // "月末" is shown as it is, and any other day gets a "每月" prefix, so "15" becomes "每月15".
        // parseDayOfMonth reads these texts back when saving.
        if ("月末".equals(day)) {
            if (tag == 0) {
                tvBillDay.setText(day);
            } else {
                tvPayDay.setText(day);
            }
        } else {
            if (tag == 0) {
                tvBillDay.setText(String.format("每月%s", day));
            } else {
                tvPayDay.setText(String.format("每月%s", day));
            }
        }
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public AddAccountPresenter createPresenter() {
        return new AddAccountPresenter();
    }


    @Override
    public void showInputError() {
        ToastUtils.showToast("该账户名已经存在");
    }

    @Override
    public void showNoCurrency() {
        ToastUtils.showToast("账户名不能为空");
    }

    @Override
    public void showAddSuccess() {
        // Opens the currency picker with the current key in the same way as a successful check in
        // showCheckResult. onActivityResult handles the result.
        Intent intent = new Intent(this, SelectCurrencyActivity.class);
        intent.putExtra("intent_is_add_account", true);
        intent.putExtra("intent_select_currency_key", currency);
        this.startActivityForResult(intent, AccountBaseActivity.REQUEST_CODE_B);
    }

    @Override
    public void showAccountSaved(boolean success, Account account) {
        if (success) {
            ToastUtils.show("新建账户成功", true);
        } else {
            ToastUtils.show("新建账户失败", false);
        }
        // On success the new account is posted as an AccountHolder before
        // SelectAccountTypeActivity is started, its instances on the stack are finished and this
        // screen closes. On failure only the toast appears.
        if (success) {
            EventBusHelper.postEvent(new AccountHolder(account));
            SelectAccountTypeActivity.start(this);
            ActivityStack.getInstance().finishActivitiesOf(SelectAccountTypeActivity.class);
            this.finish();
        }
    }

    @Override
    public void showUpdateResult(boolean success, Account account) {
        if (success) {
            ToastUtils.show("账户更新成功", true);
        } else {
            ToastUtils.show("账户更新失败", false);
        }
        if (success) {
            EventBusHelper.postEvent(new AccountEvent(account));
            this.finish();
        }
    }

    @Override
    public void showDeleteResult(boolean success, Account account) {
        if (success) {
            ToastUtils.show("账户删除成功", true);
        } else {
            ToastUtils.show("账户删除失败", false);
        }
        if (success) {
            // After a delete, any AccountDetailActivity on the stack is finished together with
            // this screen.
            EventBusHelper.postEvent(new AccountEvent2(account));
            ActivityStack.getInstance().finishActivitiesOf(AccountDetailActivity.class);
            this.finish();
        }
    }

    @Override
    public void showCheckResult(boolean success, String errorMsg) {
        if (success) {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("intent_is_add_account", true);
            intent.putExtra("intent_select_currency_key", currency);
            this.startActivityForResult(intent, AccountBaseActivity.REQUEST_CODE_B);
        } else {
            // A failed check with an empty message shows nothing.
            if (!TextUtils.isEmpty(errorMsg)) {
                TipDialog tipDialog = new TipDialog();
                tipDialog.setTitle("提示");
                tipDialog.setMessage(errorMsg);
                tipDialog.setPositiveText("解除", true);
                tipDialog.setNegativeText("取消", true);
                tipDialog.show(getSupportFragmentManager(), "checkIsLoginOtherDevice");
                tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String input) {
                        // The dialog's input text is ignored, and confirming only asks the
                        // presenter to load defaults.
                        presenter.loadDefaults();
                    }
                });
            }
        }
    }

    /**
     * These four getters return "" instead of null when no account was passed in.
     */
    private String getMoney() {
        return account != null ? account.money : "";
    }
    private String getAccountName() {
        return account != null ? account.name : "";
    }
    private String getCurrencyCode() {
        return account != null ? account.getCurrency() : "";
    }

    private String getCreditLimit() {
        return account != null ? account.credit_limit : "";
    }

    private String getAccountTypeName() {
        return accountType != null ? accountType.getName() : "";
    }

    /**
     * Besides building the title, for example "新建蚂蚁花呗账户" for a type named "蚂蚁花呗", this stores the
     * type's image id. saveNewAccount reads that id, so this must have run first.
     */
    private String buildTitle() {
        String title = "";
        if (accountType != null) {
            imageId = accountType.getImage_id();
            title = String.format("新建%s账户", accountType.getName());
        }
        return title;
    }

    /**
     * 展示删除对话框
     */
    private void showDeleteDialog() {
        // A tap less than 1000 ms after the last accepted one is ignored. For example, taps at
        // 5000 ms and 5600 ms differ by 600, so only the first opens the dialog.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            // 防止点击频率过快
            return;
        }
        lastClickTime = System.currentTimeMillis();
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("再见!");
        tipDialog.setMessage("删除账户后将无法恢复,你已下定决心了吗？");
        tipDialog.setNegativeText("取消", true);
        tipDialog.setPositiveText("确定", true);
        tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        // The listener is attached after show(), so it must be in place before the user confirms.
        tipDialog.setConfirmListener(input -> confirmDelete(input));
    }

    private void confirmDelete(String input) {
        // The typed input is not used. The account and a callback go to the two-argument
        // deleteAccount, and the callback hands the result on to the boolean overload below.
        deleteAccount(account, verifiedUser ->
                deleteAccount(verifiedUser));
    }

    private void deleteAccount(boolean verifiedUser) {
        presenter.addAccount(account);
    }

    private void updateCurrencyDrawable() {
        // When the presenter reports that the account's currency is not consistent, the compound
        // drawables on the currency label are cleared.
        if (!presenter.isCurrencyConsistent(account)) {
            tv_currency.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 保存对原有账户的编辑
     */
    private void saveEditedAccount() {
        // Without an account in edit mode, save does nothing.
        if (account == null) return;
        // The stored money is read before it is overwritten so the presenter gets the old value.
        // The change flag compares the keys with Objects.equals, so two null keys count as
        // unchanged.
        String oldMoney = account.getMoney();
        boolean change = !Objects.equals(account.currency, currency);
        account.name = etAccountName.getText().toString().trim();
        account.currency = currency;
        account.credit_limit = creditLimit;
        account.money = debtMoney;
        // The days come from the shown texts, so a text such as "每月15" or "月末" is turned back into
        // a number here.
        account.bill_day = parseDayOfMonth(tvBillDay.getText().toString());
        account.return_day = parseDayOfMonth(tvPayDay.getText().toString());
        // Only the exact string "0.00" counts as no limit, so an amount entered as "0" gets the
        // "剩余额度" label.
        if ("0.00".equals(creditLimit)) {
            account.setContent("未设置信用额度");
        } else {
            account.setContent("剩余额度");
        }
        presenter.saveAccount(account, oldMoney, change);
    }

    private void saveNewAccount() {
        if (accountType == null) return;
        Account account = new Account();
        // The device id is used as the account's uuid.
        account.setUuid(FileNameUtil.getDeviceId());
        account.setUser_id(CurrentUser.getUserId());
        account.setSort(0);
        account.setAccount_type(accountType.getAccount_type());
        account.setName(etAccountName.getText().toString().trim());
        account.setCurrency(currency);
        account.setCredit_limit(creditLimit);
        if ("0.00".equals(creditLimit)) {
            account.setContent("未设置信用额度");
        } else {
            account.setContent("剩余额度");
        }
        account.setMoney(debtMoney);
        account.setImg_id(Integer.valueOf(imageId));
        account.setBill_day(parseDayOfMonth(tvBillDay.getText().toString().trim()));
        account.setReturn_day(parseDayOfMonth(tvPayDay.getText().toString().trim()));
        // Gradient colours are copied from the matching account type when one is found. Otherwise
        // they stay unset.
        AccountTypeEntity accountTypeEntity = AccountTypeLookup.findAccountType(this, accountType.getAccount_type());
        if (accountTypeEntity != null) {
            account.setFrom_color(accountTypeEntity.getFrom_color());
            account.setTo_color(accountTypeEntity.getTo_color());
        }
        // Creation and modification times both start as the same value in seconds.
        account.setCtime(DateUtils2.getCurrentSeconds());
        account.setMtime(account.getCtime());
        presenter.editAccount(account);
    }


    /**
     * 填充对应的页面内容
     */
    public void fillForm(String title, String accountName, String creditLimit, String money,
                         String billDay, String returnDay, String currency) {
        // Only NumberFormatException is caught. It stops filling at the failing step, so views set
        // before it show the new text and the later ones keep their old text.
        try {
            tvTitle.setText(title);
            etAccountName.setText(accountName);
            // Moves the cursor to the end of the name that was just filled in.
            etAccountName.setSelection(etAccountName.getText().length());
            Currency c = HelperRegistry.getCurrencyRepository().findByKey(currency);
            tv_currency.setText(c.name);
            tvCreditMoney.setText(RecordAmountUtils.formatMoneyWithSymbol(creditLimit, c.symbol));
            tvDebtMoney.setText(RecordAmountUtils.formatMoneyWithSymbol(money, c.symbol));
            tvBillDay.setText(billDay);
            tvPayDay.setText(returnDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
