/*
 * Lets the user create a deposit-card account or edit an existing one by choosing bank, name,
 * opening balance and currency, then hands the record to an AddAccountPresenter. The page_type
 * extra read in initListener2 picks the mode: 1 starts from a chosen bank entity, 2 edits the
 * serialized account kept in the account field, and any other value starts a custom card. The
 * shared fields currencyCode, money and bankImgId hold the current choices. The picker screens and
 * the amount keyboard update them, and the save click reads them. The presenter reports back
 * through the IView callbacks, which show a toast and, on success, post an event-bus message and
 * close the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralteto.mobile.hhjz.ui.mine.presenter.AddAccountPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.Objects;

public class AddDepositAccountActivity extends AccountBaseActivity<AddAccountPresenter> implements AddAccountContract.IView {

    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_account_type)
    TextView tv_account_type;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.rl_currency)
    RelativeLayout rl_currency;
    @BindView(R.id.rl_account_type)
    RelativeLayout rl_account_type;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;

    /**
     * Image id for the account when no bank entity supplies one. It is kept as text and parsed
     * with Integer.valueOf on save, so it must stay numeric.
     */
    private String bankImgId = "43";
    /**
     * Mode taken from the page_type extra. The value 2 means edit, and the save click branches on
     * it. It stays 0 when the screen opens without extras.
     */
    private int pageType;
    /**
     * Key of the chosen currency. It comes from the user's current currency or from the edited
     * account, and is replaced after a pick in the currency picker.
     */
    private String currencyCode;
    /**
     * Balance as decimal text. It starts at 0.00 for new accounts and is overwritten by the amount
     * keyboard callback.
     */
    private String money;
    /**
     * Account being edited. It is assigned only in mode 2, so for new accounts it is null and the
     * getters below return empty text.
     */
    private Account account;
    /**
     * Millisecond time of the last delete tap that showDeleteDialog accepted.
     */
    private long lastDeleteClickTime = 0;

    /**
     * Builds a new type-2 account from the form and the shared fields and passes it to
     * presenter.editAccount. The local account shadows the field, which stays unchanged. mtime
     * copies ctime, so a new record starts as unmodified.
     */
    private void saveDepositAccount() {
        Account account = new Account();
        account.setUuid(FileNameUtil.getDeviceId());
        account.setUser_id(CurrentUser.getUserId());
        account.setSort(0);
        account.setAccount_type(2);
        account.setContent("储蓄卡余额");
        account.setBank_name(tvBankName.getText().toString().trim());
        account.setCurrency(currencyCode);
        account.setName(etAccountName.getText().toString().trim());
        account.setImg_id(Integer.valueOf(bankImgId));
        account.setCtime(DateUtils2.getCurrentSeconds());
        account.setMtime(account.getCtime());
        account.setMoney(money);

        // Gradient colours come from the type-2 lookup. If the lookup returns null, the colour
        // fields stay unset.
        AccountTypeEntity entity = AccountTypeLookup.findAccountType(this, 2);
        if (entity != null) {
            account.setFrom_color(entity.getFrom_color());
            account.setTo_color(entity.getTo_color());
        }

        presenter.editAccount(account);
    }

    private void showDeleteDialog() {
        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - lastDeleteClickTime < 1000) {
            return;
        }
        lastDeleteClickTime = System.currentTimeMillis();
        // The confirm listener is attached after show. Confirming leads to onDeleteConfirmed.
        TipDialog dialog = new TipDialog();
        dialog.setTitle("再见!");
        dialog.setMessage("删除账户后将无法恢复,你已下定决心了吗？");
        dialog.setNegativeText("取消", true);
        dialog.setPositiveText("确定", true);
        dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        dialog.setConfirmListener(s -> onDeleteConfirmed(s));
    }

    /**
     * These four getters read the edited account and return an empty string in create mode, where
     * account is null.
     */
    private String getAccountMoney() {
        return this.account != null ? this.account.getMoney() : "";
    }

    private String getAccountName() {
        return this.account != null ? this.account.getName() : "";
    }

    private String getBankName() {
        return this.account != null ? this.account.getBank_name() : "";
    }

    private String getCurrencyCode() {
        return this.account != null ? this.account.getCurrency() : "";
    }

    private String getEntityName(BankEntity entity) {
        return entity != null ? entity.getName() : "";
    }

    /**
     * Final step of the delete flow: passes the held account to presenter.addAccount.
     */
    private void deleteAccount(boolean success) {
        presenter.addAccount(this.account);
    }

    /**
     * Removal runs only after the base class's delete check calls back.
     */
    private void onDeleteConfirmed(String confirmed) {
        // The lambda calls the one-argument overload above. The base class's two-argument
        // deleteAccount decides when that happens.
        deleteAccount(account, success -> deleteAccount(success));
    }

    private void setDepositTypeText() {
        tv_account_type.setText("储蓄卡");
    }

    /**
     * When the presenter reports the account's currency as not consistent, this clears the
     * compound drawables of the currency text.
     */
    private void updateCurrencyArrow() {
        if (!presenter.isCurrencyConsistent(account)) {
            tv_currency.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Save in edit mode. It does nothing when no account was loaded.
     */
    private void updateAccount() {
        if (this.account == null) {
            return;
        }
        // The old balance and the currency change are captured before the fields are overwritten.
        // Afterwards account.currency already equals currencyCode, so the comparison would always
        // come out false. Objects.equals treats two null codes as equal.
        String oldBalance = this.account.getMoney();
        boolean currencyChanged = !Objects.equals(this.account.currency, currencyCode);

        this.account.bank_name = tvBankName.getText().toString().trim();
        this.account.name = etAccountName.getText().toString().trim();
        this.account.money = money;
        // Integer.valueOf throws NumberFormatException if bankImgId is not numeric.
        this.account.img_id = Integer.valueOf(bankImgId);
        this.account.currency = currencyCode;
        presenter.saveAccount(this.account, oldBalance, currencyChanged);
    }

    /**
     * Fills the title, bank name, account name and balance, and puts the cursor at the end of the
     * name. The balance is formatted with the symbol of the currency found by key.
     */
    private void setHeaderAndFields(String titleText, String bankName,
                                    String accountName, String money,
                                    String currencyCode) {
        try {
            tvTitle.setText(titleText);
            tvBankName.setText(bankName);
            etAccountName.setText(accountName);
            etAccountName.setSelection(etAccountName.getText().length());

            Currency currency = HelperRegistry.getCurrencyRepository().findByKey(currencyCode);
            tv_currency.setText(currency.name);

            final String symbol = currency.symbol;
            tvMoney.setText(RecordAmountUtils.formatMoneyWithSymbol(money, symbol));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the currency picker for a new account with currencyCode preselected. The choice
     * returns in onActivityResult under REQUEST_CODE_B.
     */
    @Override
    public void showAddSuccess() {
        Intent intent = new Intent(AddDepositAccountActivity.this, SelectCurrencyActivity.class);
        intent.putExtra("intent_is_add_account", true);
        intent.putExtra("intent_select_currency_key", currencyCode);
        startActivityForResult(intent, REQUEST_CODE_B);
    }

    /**
     * Shows a toast either way. Only on success does it post an AccountHolder event, open
     * SelectAccountTypeActivity, close instances of it through ActivityStack and finish this
     * screen. On failure the form stays open.
     */
    @Override
    public void showAccountSaved(boolean success, Account account) {
        if(success){
            ToastUtils.show("新建账户成功", true);
        }else{
            ToastUtils.show("新建账户失败", false);
        }

        if(success){
            EventBusHelper.postEvent(new AccountHolder(account));
            SelectAccountTypeActivity.start(this);
            ActivityStack.getInstance().finishActivitiesOf(SelectAccountTypeActivity.class);
            finish();
        }
    }

    @Override
    public AddAccountPresenter createPresenter() {
        return new AddAccountPresenter();
    }

    @Override
    public void showInputError() {
        ToastUtils.showToast("该账户名已经存在");
    }

    /**
     * On success posts an AccountEvent with the saved account and closes the screen. On failure it
     * shows only the toast.
     */
    @Override
    public void showUpdateResult(boolean success, Account account) {
        if(success){
            ToastUtils.show("账户更新成功", true);
        }else{
            ToastUtils.show("账户更新失败", false);
        }
        if(success){
            EventBusHelper.postEvent(new AccountEvent(account));
            finish();
        }
    }

    /**
     * Reads the launch extras and fills the form for the mode. Without extras it returns before
     * any field setup and leaves the defaults in place. Example: page_type 2 with no account extra
     * gives a null currencyCode, money 0.00 and bankImgId 43, and the text fields get empty
     * strings.
     */
    @Override
    protected void initListener2() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        pageType = bundle.getInt("page_type", 1);
        if (pageType == 1) {
            BankEntity bankEntity = bundle.getParcelable("bank_entity");
            currencyCode = CurrentUser.getCurrentUser().getCurrent_currency();
            money = "0.00";
            bankImgId = bankEntity != null ? bankEntity.getImg_id() : "43";
            setHeaderAndFields("新建储蓄卡账户", getEntityName(bankEntity), getEntityName(bankEntity), money, currencyCode);
        } else if (pageType == 2) {
            account = (Account) bundle.getSerializable("account_entity");
            currencyCode = account == null ? null : account.currency;
            money = account != null ? account.money : "0.00";
            bankImgId = account != null ? String.valueOf(account.getImg_id()) : "43";
            setHeaderAndFields("设置", getBankName(), getAccountName(), getAccountMoney(), getCurrencyCode());
        } else {
            currencyCode = CurrentUser.getCurrentUser().getCurrent_currency();
            money = "0.00";
            setHeaderAndFields("新建储蓄卡账户", "自定义", "", "0.00", currencyCode);
        }

        setCurrencyViewVisible(rl_currency);
        setDepositTypeText();
        // The base class decides from pageType whether the delete button is visible.
        setVisibleForType(tvDelete, pageType);
        updateCurrencyArrow();
    }

    /**
     * Result of checkAccount from the currency row. Success opens the currency picker. Failure
     * with a message shows a dialog whose confirm button calls presenter.loadDefaults. Failure
     * with an empty message does nothing.
     */
    @Override
    public void showCheckResult(boolean success, String message) {
        if (success) {
            Intent intent = new Intent(AddDepositAccountActivity.this, SelectCurrencyActivity.class);
            intent.putExtra("intent_is_add_account", true);
            intent.putExtra("intent_select_currency_key", currencyCode);
            startActivityForResult(intent, REQUEST_CODE_B);
        } else {
            if(!TextUtils.isEmpty(message)){
                TipDialog dialog = new TipDialog();
                dialog.setTitle("提示");
                dialog.setMessage(message);
                dialog.setPositiveText("解除", true);
                dialog.setNegativeText("取消", true);
                dialog.show(getSupportFragmentManager(),"checkIsLoginOtherDevice");
                dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String string) {
                        presenter.loadDefaults();
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        // Binding must happen before any @BindView field is used.
        ButterKnife.bind(this);
        tvTitle.setText("新建储蓄卡账户");
    }

    /**
     * On success posts an AccountEvent2, closes every AccountDetailActivity in the stack and
     * finishes this screen.
     */
    @Override
    public void showDeleteResult(boolean success, Account account) {
        if(success){
            ToastUtils.show("账户删除成功", true);
        }else{
            ToastUtils.show("账户删除失败", false);
        }
        if(success){
            EventBusHelper.postEvent(new AccountEvent2(account));
            ActivityStack.getInstance().finishActivitiesOf(AccountDetailActivity.class);
            finish();
        }
    }

    @Override
    public void showNoCurrency() {
        ToastUtils.showToast("账户名不能为空");
    }

    /**
     * Handles both pickers and uses only RESULT_OK results. A bank pick copies the name into both
     * the bank and the account name fields, and takes the entity's image id when one is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_A) {
                String bankName = data.getStringExtra(BANK_NAME_KEY);
                tvBankName.setText(bankName);
                etAccountName.setText(bankName);
                BankEntity entity = data.getParcelableExtra("bank_entity");
                if (entity != null) {
                    bankImgId = entity.getImg_id();
                }
            } else if (requestCode == REQUEST_CODE_B) {
                Currency currency = (Currency) data.getSerializableExtra("intent_currency");
                if (currency != null) {
                    tv_currency.setText(currency.name);
                    // formatWithCurrency receives the previous currencyCode together with the new
                    // symbol, because the field is reassigned only on the next line.
                    tvMoney.setText(formatWithCurrency(money, currencyCode, currency.symbol));
                    this.currencyCode = currency.key;
                }
            }
        }
    }

    /**
     * One handler for all bound clicks. The symbol is looked up on every click, although only the
     * amount keyboard uses it.
     */
    @OnClick({R.id.tv_back, R.id.tv_delete, R.id.tv_save, R.id.tv_bank_name, R.id.rl_currency, R.id.rl_account_money})
    public void onClick(View v) {

        final String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currencyCode);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_bank_name:
                Intent intent = new Intent(this, SelectIssuingBankActivity.class);
                intent.putExtra("card_type", 2);
                startActivityForResult(intent, AccountBaseActivity.REQUEST_CODE_A);
                break;
            case R.id.rl_account_money:
                // The keyboard gets the current money and symbol. The callback stores the
                // confirmed amount back into money.
                AmountKeyboardHelper.showAmountKeyboard(
                        this, tvTitle, tvMoney, symbol, money, false,
                        new AmountKeyboardHelper.AmountCallback() {
                            @Override
                            public void onAmountConfirmed(String amount) {
                                AddDepositAccountActivity.this.money = amount;
                            }
                        }
                );
                break;
            case R.id.rl_currency:
                // A currency change goes through the presenter check first, and the picker opens
                // from showCheckResult.
                presenter.checkAccount(this.account);
                break;
            case R.id.tv_save:
                // Mode 2 updates the loaded account. Every other mode, including 0 when there are
                // no extras, creates a new one.
                if (pageType == 2) {
                    updateAccount();
                } else {
                    saveDepositAccount();
                }
                break;
            case R.id.tv_delete:
                StatisticsHelper.trackEvent(88);
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_add_deposit_card_account;
    }
}
