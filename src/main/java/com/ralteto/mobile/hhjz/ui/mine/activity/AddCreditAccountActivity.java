/*
 * Drives a form that creates or edits a credit-card account. initListener2 picks one of three
 * modes from the page_type extra: 1 is a new card from a chosen bank, 2 edits an existing Account,
 * and any other value is a new custom card. It then seeds the currency, creditLimit and money
 * fields and fills the views through fillForm. onClick opens the bank picker, the currency check,
 * the amount keyboard and the date dialogs, and their results come back through onActivityResult,
 * the keyboard callbacks and onDateSelected. Those results stay in the fields until save, which
 * builds or mutates an Account and passes it to the presenter, whose outcome returns through the
 * show* callbacks.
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
import com.ralteto.mobile.hhjz.ui.mine.bean.BankEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.AddAccountContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SimpleDateDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.AddAccountPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.Objects;

public class AddCreditAccountActivity extends AccountBaseActivity<AddAccountPresenter> implements SimpleDateDialog.OnDateSelectedListener, AddAccountContract.IView{
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_bank_name)
    TextView tvBankName;

    @BindView(R.id.et_account_name)
    EditText etAccountName;

    @BindView(R.id.tv_credit_money)
    TextView tvCreditMoney;

    @BindView(R.id.tv_debt_money)
    TextView tvDebtMoney;

    @BindView(R.id.tv_bill_day)
    TextView tvBillDay;

    @BindView(R.id.tv_pay_day)
    TextView tvPayDay;

    @BindView(R.id.tv_currency)
    TextView tv_currency;

    @BindView(R.id.tv_account_type)
    TextView tv_account_type;

    @BindView(R.id.rl_currency)
    RelativeLayout rl_currency;

    @BindView(R.id.rl_account_type)
    RelativeLayout rl_account_type;

    /**
     * Key of the selected currency, not its display name; it is resolved to a symbol on every
     * click and written into the Account on save.
     */
    private String currency;

    /**
     * Credit limit kept as text; save compares it with exactly "0.00" to choose the account's
     * content text.
     */
    private String creditLimit;//信用额度

    /**
     * Remaining debt kept as text, starting at "0.00" for new cards and replaced by the amount
     * keyboard callback.
     */
    private String money;  // 余额

    /**
     * Mode read from page_type, default 1; only 2 makes save update instead of insert, and the
     * value also drives setVisibleForType for the delete button.
     */
    private int  pageType;

    /**
     * Account being edited; it stays null outside mode 2, so updateAccount then returns at once
     * and the presenter calls receive null.
     */
    private Account account;

    /**
     * Image id kept as text and parsed with Integer.valueOf on save, so a value supplied by a bank
     * entity or account must be a decimal integer; "43" stays when neither supplies one.
     */
    private String  imgId = "43";

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_add_credit_account;
    }

    @Override
    protected void initView() {
        // Must run before any bound field is read, since every view field is null until binding.
        ButterKnife.bind(this);

        tvTitle.setText("新建信用卡账户");
    }

    @Override
    protected void initListener2() {

        Bundle args = getIntent().getExtras();
        // Without extras the method returns here, leaving currency, creditLimit and money null and
        // skipping the currency row, type label, delete visibility and drawable setup below.
        if (args == null){
            return;
        }

        pageType = args.getInt("page_type", 1);

        if (pageType == 1){
            // The bank entity may be absent; then both the bank label and the account name become
            // empty and the default imgId stays.
            BankEntity bankEntity = (BankEntity)args.getParcelable("bank_entity");

            if (bankEntity != null){
                imgId = bankEntity.getImg_id();
            }

            // New cards start in the user's current currency with zero limit and zero debt; the
            // bill day shows 月末 and the pay day is empty.
            currency = CurrentUser.getCurrentUser().getCurrent_currency();
            creditLimit = "0.00";
            money = "0.00";

            fillForm("新建信用卡账户",
                    getBankEntityName(bankEntity),
                    getBankEntityName(bankEntity),
                    creditLimit,
                    money,
                    currency,
                    "月末","");

        }else if (pageType == 2){

            account = (Account)args.getSerializable("account_entity");

            if (account != null){
                imgId = String.valueOf(account.getImg_id());
            }

            // Each field falls back when account is null: currency to null, amounts to "0.00",
            // while the getters used by fillForm return "".
            currency =account == null?null:account.currency;
            creditLimit = account == null?"0.00":account.credit_limit;
            money = account == null?"0.00":account.money;

            // bill_day and return_day are formatted separately, with 0 passed in their place when
            // no account was supplied.
            fillForm("设置", getBankName(),
                    getAccountName(),
                    getCreditLimit(),
                    getAccountMoney(),
                    getCurrencyCode(),
                    formatDayOfMonth(account == null ? 0 : account.bill_day),
                    formatDayOrEmpty(account == null ? 0 : account.return_day));
        }else { //新建自定义账户

            // Custom card: the bank label reads 自定义 and the account name starts empty for the user
            // to type.
            currency = CurrentUser.getCurrentUser().getCurrent_currency();
            creditLimit = "0.00";
            money = "0.00";

            fillForm("新建信用卡账户",
                    "自定义",
                    "",
                    "0.00",
                    "0.00",
                    currency,
                    "月末","");
        }

        // These steps run in every mode once the fields are seeded.
        setCurrencyViewVisible(rl_currency);
        showCreditCardType();
        setVisibleForType(tvDelete, pageType);
        updateCurrencyArrow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as leaving a picker without choosing, leaves the form
        // unchanged.
        if (resultCode == RESULT_OK){

            if (requestCode == REQUEST_CODE_A){// 银行卡

                // The chosen bank name overwrites both the bank label and the account name,
                // replacing any name already typed.
                String bankName = data.getStringExtra(BANK_NAME_KEY);
                tvBankName.setText(bankName);
                // 账户名称与开户银行名称保持一致。
                etAccountName.setText(bankName);

                BankEntity bankEntity = (BankEntity)data.getParcelableExtra("bank_entity");
                if (bankEntity != null){
                    imgId = bankEntity.getImg_id();
                }

            }else if (requestCode == REQUEST_CODE_B){//  币种

                Currency aCurrency = (Currency)data.getSerializableExtra("intent_currency");

                if (aCurrency != null){
                    tv_currency.setText(aCurrency.name);
                    // Both amount labels are reformatted with the previous currency key and the
                    // new symbol; only afterwards does currency take the new key, and a null
                    // currency extra changes nothing.
                    tvCreditMoney.setText(formatWithCurrency(creditLimit,currency, aCurrency.symbol));
                    tvDebtMoney.setText(formatWithCurrency(money,currency,aCurrency.symbol));
                    currency = aCurrency.key;
                }
            }
        }
    }

    @Override
    public void onDateSelected(DialogFragment fragment, String date, int type) {

        // String.format with %s returns the date text unchanged, so every branch writes the picked
        // text; type 0 targets the bill day and any other type the pay day.
        if ("月末".equals(date)){

            if (type == 0){ // 账单日期
                tvBillDay.setText(date);
            }else{   // 还款日期
                tvPayDay.setText(date);
            }
        }else{
            if (type == 0){  // 账单日期
                tvBillDay.setText(String.format("%s", date));
            }else{  // 还款日期
                tvPayDay.setText(String.format("%s", date));
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_bank_name, R.id.rl_currency,R.id.rl_credit_money,
            R.id.rl_debt_money,R.id.rl_bill_day,
            R.id.tv_save, R.id.tv_delete, R.id.rl_pay_day})
    public  void onClick(View view){

        // The symbol is looked up from the current key on every click, before the switch, so the
        // amount keyboard shows the latest currency choice.
        String currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currency);

        switch (view.getId()){

            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_bank_name:

                Intent intent = new Intent(this, SelectIssuingBankActivity.class);
                // The bank picker's answer returns as REQUEST_CODE_A in onActivityResult.
                intent.putExtra("card_type",  2);
                startActivityForResult(intent, REQUEST_CODE_A);

                break;

            case R.id.rl_currency:
                // The currency list is not opened here; the presenter checks the account first and
                // answers through showCheckResult.
                presenter.checkAccount(account);
                break;

            case R.id.rl_credit_money:  // 信用额度

                // The keyboard starts from the current creditLimit text; the callback only stores
                // the confirmed amount, which save reads later.
                AmountKeyboardHelper.showAmountKeyboard(this,
                        tvBillDay,
                        tvCreditMoney,
                        currencySymbol,
                        creditLimit,
                        false, new AmountKeyboardHelper.AmountCallback() {
                            @Override
                            public void onAmountConfirmed(String amount){
                                creditLimit = amount;
                            }
                        });

                break;

            case R.id.rl_debt_money: // 剩余欠款

                // Same flow for the debt amount, starting from money and storing the confirmed
                // value back into it.
                AmountKeyboardHelper.showAmountKeyboard(this,
                        tvBillDay,
                        tvDebtMoney,
                        currencySymbol,
                        money,
                        true, new AmountKeyboardHelper.AmountCallback() {
                            @Override
                            public void onAmountConfirmed(String amount){
                                money = amount;
                            }
                        });

                break;

            case R.id.rl_bill_day:

                // Type 0 tells onDateSelected to route the picked value to the bill day; the
                // label's current text is passed along.
                DateDialogHelper.showSimpleDateDialog(getSupportFragmentManager(),0,tvBillDay.getText().toString());
                break;

            case R.id.rl_pay_day: //还款

                DateDialogHelper.showSimpleDateDialog(getSupportFragmentManager(),1,tvPayDay.getText().toString());
                break;

            case R.id.tv_save: // 保存

                // Mode 2 mutates the loaded account; every other mode builds a new one.
                if (pageType == 2){
                    updateAccount();
                }else {
                    saveNewCreditAccount();
                }

                break;

            case R.id.tv_delete:
                // The statistics event is recorded on each tap, even when the one-second guard in
                // showDeleteConfirm then drops the dialog.
                StatisticsHelper.trackEvent(88);

                showDeleteConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public AddAccountPresenter createPresenter() {
        return new AddAccountPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    /**
     * 显示信用卡的类型
     */
    private void showCreditCardType() {
        tv_account_type.setText("信用卡");
    }

    private void updateCurrencyArrow() {
        // When the presenter reports the currency as consistent the row keeps its drawables;
        // otherwise all four compound drawables are cleared.
        if (presenter.isCurrencyConsistent(account)) {
            return;
        }
        tv_currency.setCompoundDrawables(null,null,null,null);
    }

    private void fillForm(String titleText, String name, String accountName,
                          String creditMoney, String debtMoney, String currencyKey,
                          String billDay, String payDay) {
        tvTitle.setText(titleText);
        tvBankName.setText(name);
        etAccountName.setText(accountName);
        // Places the cursor after the prefilled name.
        etAccountName.setSelection(etAccountName.getText().length());
        // The key is resolved to a Currency so the row shows its name and both amounts carry its
        // symbol.
        Currency currency = HelperRegistry.getCurrencyRepository().findByKey(currencyKey);
        tv_currency.setText(currency.name);
        tvCreditMoney.setText(RecordAmountUtils.formatMoneyWithSymbol(creditMoney, currency.symbol));
        // Only the debt amount is guarded: a NumberFormatException there is printed and the debt
        // label keeps its old text; the credit amount above is not wrapped.
        try {
            tvDebtMoney.setText(RecordAmountUtils.formatMoneyWithSymbol(debtMoney, currency.symbol));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvBillDay.setText(billDay);
        tvPayDay.setText(payDay);
    }

    /**
     * These getters each return "" when no account is loaded, so fillForm receives empty text
     * rather than a null from the account.
     */
    private String getAccountName() {
        if (account != null) {
            return account.getName();
        } else {
            return "";
        }
    }

    private String getAccountMoney() {
        return account != null ? account.money : "";
    }

    private String getCurrencyCode() {
        return account != null ? account.getCurrency() : "";
    }

    private String getBankName() {
        return account != null ? account.getBank_name() : "";
    }

    private String getCreditLimit() {
        return account != null ? account.credit_limit : "";
    }

    private String getBankEntityName(BankEntity bankEntity) {
        return bankEntity != null ? bankEntity.getName() : "";
    }

    @Override
    public void showNoCurrency() {
        ToastUtils.showToast("账户名不能为空");
    }

    @Override
    public void showInputError() {
        ToastUtils.showToast("该账户名已经存在");
    }

    @Override
    public void showAddSuccess() {
        // Opens the currency list in add mode with the current key, the same request as a passed
        // check, so the choice returns through onActivityResult.
        Intent intent = new Intent(this, SelectCurrencyActivity.class);
        intent.putExtra("intent_is_add_account", true);
        intent.putExtra("intent_select_currency_key", currency);
        startActivityForResult(intent, REQUEST_CODE_B);
    }

    @Override
    public void showCheckResult(boolean isOk, String errMsg) {
        if (isOk) {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("intent_is_add_account", true);
            intent.putExtra("intent_select_currency_key", currency);
            startActivityForResult(intent, REQUEST_CODE_B);
        } else {
            // A failed check with an empty message shows nothing; otherwise a dialog appears, and
            // confirming it calls presenter.loadDefaults.
            if (!TextUtils.isEmpty(errMsg)) {
                TipDialog dialog = new TipDialog();
                dialog.setTitle("提示");
                dialog.setMessage(errMsg);
                dialog.setPositiveText("解除",true);
                dialog.setNegativeText("取消",true);
                dialog.show(getSupportFragmentManager(), "checkIsLoginOtherDevice");
                dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String result) {
                        presenter.loadDefaults();
                    }
                });
            }
        }
    }

    @Override
    public void showAccountSaved(boolean success, Account account) {
        if (success) {
            ToastUtils.show("新建账户成功", true);
        } else {
            ToastUtils.show("新建账户失败", false);
        }
        // On success the new account is posted as AccountHolder, SelectAccountTypeActivity is
        // started, finishActivitiesOf is called for that class, and this screen closes; on failure
        // the form stays open.
        if (success) {
            EventBusHelper.postEvent(new AccountHolder(account));
            SelectAccountTypeActivity.start(this);
            ActivityStack.getInstance().finishActivitiesOf(SelectAccountTypeActivity.class);
            finish();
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
            // AccountEvent carries the edited account to subscribers; on failure the form stays
            // open for another try.
            EventBusHelper.postEvent(new AccountEvent(account));
            finish();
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
            // Deletion posts AccountEvent2 and calls finishActivitiesOf for AccountDetailActivity
            // before this screen closes.
            EventBusHelper.postEvent(new AccountEvent2(account));
            ActivityStack.getInstance().finishActivitiesOf(AccountDetailActivity.class);
            finish();
        }
    }

    private void saveNewCreditAccount() {
        Account account = new Account();
        // The uuid comes from the device id, sort starts at 0 and type 3 is fixed for credit
        // cards.
        account.setUuid(FileNameUtil.getDeviceId());
        account.setUser_id(CurrentUser.getUserId());
        account.setSort(0);
        account.setAccount_type(3);
        account.setBank_name(tvBankName.getText().toString().trim());
        account.setCurrency(currency);
        account.setName(etAccountName.getText().toString().trim());
        account.setCredit_limit(creditLimit);
        // The content text depends on an exact string match: "0.00" gives 未设置信用额度, while a limit
        // such as "5000.00" gives 剩余额度.
        if("0.00".equals(creditLimit)){
            account.setContent("未设置信用额度");
        }else {
            account.setContent("剩余额度");
        }
        account.setMoney(money);
        account.setImg_id(Integer.valueOf(imgId));
        // Day values are read back from the label text, so 月末 or a picked date goes through
        // parseDayOfMonth.
        account.setBill_day(parseDayOfMonth(tvBillDay.getText().toString().trim()));
        account.setReturn_day(parseDayOfMonth(tvPayDay.getText().toString().trim()));

        // Gradient colours come from the type-3 entry; if the lookup returns null they stay unset.
        AccountTypeEntity accountType = AccountTypeLookup.findAccountType(this, 3);
        if (accountType != null) {
            account.setFrom_color(accountType.getFrom_color());
            account.setTo_color(accountType.getTo_color());
        }

        // ctime and mtime share one clock reading, so a new account starts with equal timestamps.
        account.setCtime(DateUtils2.getCurrentSeconds());
        account.setMtime(account.getCtime());

        // The outcome of editAccount arrives at showAccountSaved.
        presenter.editAccount(account);
    }

    private void updateAccount() {

        if (account == null) {
            return;
        }

        // The old balance and the currency-changed flag are taken before the fields are
        // overwritten; after the assignments below the comparison would always be equal and the
        // old balance would be lost.
        String oldAccountMoney = account.getMoney();
        boolean isCurrencyChanged = !Objects.equals(this.account.currency, currency);
        this.account.bank_name = tvBankName.getText().toString().trim();
        this.account.currency = currency;
        this.account.name = etAccountName.getText().toString().trim();
        this.account.img_id = Integer.valueOf(imgId);
        this.account.credit_limit = creditLimit;
        this.account.money = money;
        this.account.bill_day = parseDayOfMonth(tvBillDay.getText().toString());
        this.account.return_day = parseDayOfMonth(tvPayDay.getText().toString());
        if("0.00".equals(this.account.credit_limit)){
            this.account.setContent("未设置信用额度");
        }else {
            this.account.setContent("剩余额度");
        }
        // The presenter receives the previous balance and whether the currency changed alongside
        // the edited account.
        presenter.saveAccount(this.account, oldAccountMoney, isCurrencyChanged);
    }

    private void onDeleteConfirmed(String text) {
        // deleteAccount reports through DeleteConfirmCallback, and its result is forwarded to
        // onVerifyResult.
        deleteAccount(account, new DeleteConfirmCallback() {
            @Override
            public void onResult(boolean isOk) {
                onVerifyResult(isOk);
            }
        });
    }

    private void onVerifyResult(boolean isOk) {
        presenter.addAccount(account);
    }

    /**
     * Time of the last accepted delete tap in epoch milliseconds; the initial 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    private void showDeleteConfirm() {
        // Taps within one second of the last accepted one are dropped: a tap at 5000 ms opens the
        // dialog, one at 5600 ms returns here, and one at 6200 ms opens it again.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("再见!");
        tipDialog.setMessage("删除账户后将无法恢复,你已下定决心了吗？");
        tipDialog.setNegativeText("取消",true);
        tipDialog.setPositiveText("确定",true);
        tipDialog.show(getSupportFragmentManager(),TipDialog.class.getName());
        // The listener is attached after show; confirming routes to onDeleteConfirmed, and
        // cancelling does nothing here.
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String text) {
                onDeleteConfirmed(text);
            }
        });
    }
}
