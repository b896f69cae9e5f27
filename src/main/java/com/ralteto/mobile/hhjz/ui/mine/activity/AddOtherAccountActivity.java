/*
 * Creates a new account or edits and deletes an existing one, chosen by the "page_type" extra.
 * Page type 1 starts from an AccountTypeEntity, the user's current currency and a balance of
 * "0.00"; page type 2 starts from a serialized Account. initListener2 reads the extras, fills the
 * views through showAccountInfo, then sets the delete button and currency drawable. Taps reach
 * onClick, which calls the presenter: editAccount for a new account, saveAccount for an update,
 * checkAccount before a currency change, and addAccount after delete confirmation. The presenter
 * answers through the show* callbacks, which toast, post an event-bus event and finish on success.
 * The fields currencyCode and money hold the edited values that the keyboard callback, the
 * currency picker result and both save methods share.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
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
import com.ralteto.mobile.hhjz.ui.mine.contract.AddAccountContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.AddAccountPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.Objects;

public class AddOtherAccountActivity extends AccountBaseActivity<AddAccountPresenter> implements AddAccountContract.IView {

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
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
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * 1 means create and 2 means edit; read from the extras with default 1, it also picks the save
     * path and the delete button's visibility.
     */
    private int pageType;
    private Account account;
    /**
     * The currency key being edited; replaced by onActivityResult and written into the account on
     * save.
     */
    private String currencyCode;
    /**
     * Balance text being edited; set to "0.00" or the account's money at start and replaced by the
     * amount keyboard callback.
     */
    private String money;
    private AccountTypeEntity accountTypeEntity;
    /**
     * Time in milliseconds of the last delete tap that passed the one-second guard in
     * confirmDelete.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_add_other_account;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields and click handlers through
        // AddOtherAccountActivity_ViewBinding; until this runs those fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener2() {
        Bundle args = getIntent().getExtras();
        // With no extras the method returns at once, so pageType stays 0 and no views are filled.
        if (args == null) {
            return;
        }
        pageType = args.getInt("page_type", 1);
        if (pageType == 1) {
            // Create mode needs the "account_type_entity" parcelable, because its name is read on
            // the next lines without a null check.
            accountTypeEntity = args.getParcelable("account_type_entity");
            currencyCode = CurrentUser.getCurrentUser().getCurrent_currency();
            money = "0.00";
            showAccountInfo(getDefaultTitle(), accountTypeEntity.getName(), money, currencyCode);
        } else if (pageType == 2) {
            // In edit mode a missing account still opens the screen, with "0.00" as money and null
            // as currency code.
            account = (Account) args.getSerializable("account_entity");
            currencyCode = account == null ? null : account.getCurrency();
            money = account == null ? "0.00" : account.getMoney();
            showAccountInfo("设置", getAccountName(), getAccountMoney(), getAccountCurrency());
        }
        setCurrencyViewVisible(rl_currency);
        updateAccountTypeView();
        setVisibleForType(tvDelete, pageType);
        updateCurrencyDrawable();
    }

    private String getAccountMoney() {
        return account != null ? account.getMoney() : "";
    }

    private String getAccountName() {
        return account != null ? account.getName() : "";
    }

    private String getAccountCurrency() {
        return account != null ? account.getCurrency() : "";
    }

    private String getDefaultTitle() {
        // The investment type name is used as it is after "新建"; any other name also gets "账户"
        // appended, so a type named "X" gives "新建X账户".
        return accountTypeEntity != null ? ("投资账户".equals(accountTypeEntity.getName()) ? "新建" + accountTypeEntity.getName() : "新建" + accountTypeEntity.getName() + "账户") : "";
    }

    /**
     * Writes page_type into the caller's bundle, so args must be non-null and the caller's bundle
     * is changed.
     */
    public static void start(Context context, int pageType, Bundle args) {
        Intent intent = new Intent(context, AddOtherAccountActivity.class);
        args.putInt("page_type", pageType);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public void showAccountInfo(String title, String name, String money, String currency) {
        tvTitle.setText(title);
        etAccountName.setText(name);
        try {
            // Puts the cursor after the last character; any exception here is only logged, so the
            // rest of the display still runs.
            etAccountName.setSelection(etAccountName.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The currency key must resolve to a Currency, since its name and symbol are read without
        // a null check.
        Currency byKey = HelperRegistry.getCurrencyRepository().findByKey(currency);
        tv_currency.setText(byKey.name);
        tvMoney.setText(RecordAmountUtils.formatMoneyWithSymbol(money, byKey.symbol));
    }

    private void updateAccountTypeView() {
        if (pageType == 1) {
            if (accountTypeEntity != null) {
                tv_account_type.setText(accountTypeEntity.getName());
            }
        } else if (account != null) {
            // Edit mode resolves the type name from the account's numeric type; an unknown type
            // leaves the label empty.
            AccountTypeEntity findAccountType = AccountTypeLookup.findAccountType(this, account.getAccount_type());
            tv_account_type.setText(findAccountType == null ? "" : findAccountType.getName());
        }
    }

    @Override
    public void setVisibleForType(View view, int type) {
        // Only edit mode (type 2) shows the view; every other type hides it with GONE.
        if (type == 2) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCheckResult(boolean isCanSelectCurrency, String msg) {
        // When the presenter allows a currency change the picker opens with the current key;
        // otherwise a non-empty msg shows a dialog whose confirm calls loadDefaults, and an empty
        // msg does nothing.
        if (isCanSelectCurrency) {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("intent_is_add_account", true);
            intent.putExtra("intent_select_currency_key", currencyCode);
            startActivityForResult(intent, REQUEST_CODE_B);
        } else if (!TextUtils.isEmpty(msg)) {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("提示");
            dialog.setMessage(msg);
            dialog.setPositiveText("解除", true);
            dialog.setNegativeText("取消", true);
            dialog.show(getSupportFragmentManager(), "checkIsLoginOtherDevice");
            dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String tag) {
                    presenter.loadDefaults();
                }
            });
        }
    }

    @Override
    public void showAccountSaved(boolean isSuccess, Account account) {
        if (isSuccess) {
            ToastUtils.show("新建账户成功", true);
        } else {
            ToastUtils.show("新建账户失败", false);
        }
        // On success the new account is posted as AccountHolder, SelectAccountTypeActivity is
        // started, the instances of it held by ActivityStack are finished, and this screen closes.
        if (isSuccess) {
            EventBusHelper.postEvent(new AccountHolder(account));
            SelectAccountTypeActivity.start(this);
            ActivityStack.getInstance().finishActivitiesOf(SelectAccountTypeActivity.class);
            finish();
        }
    }

    @Override
    public void showNoCurrency() {
        ToastUtils.showText("账户名不能为空");
    }

    @Override
    public void showInputError() {
        ToastUtils.showText("该账户名已经存在");
    }

    @Override
    public void showDeleteResult(boolean isSuccess, Account account) {
        if (isSuccess) {
            ToastUtils.show("账户删除成功", true);
        } else {
            ToastUtils.show("账户删除失败", false);
        }
        // On success the deleted account goes out as AccountEvent2 and the detail screen is closed
        // along with this one.
        if (isSuccess) {
            EventBusHelper.postEvent(new AccountEvent2(account));
            ActivityStack.getInstance().finishActivitiesOf(AccountDetailActivity.class);
            finish();
        }
    }

    @Override
    public void showUpdateResult(boolean isSuccess, Account account) {
        if (isSuccess) {
            ToastUtils.show("账户更新成功", true);
        } else {
            ToastUtils.show("账户更新失败", false);
        }
        // On success the updated account goes out as AccountEvent before the screen closes.
        if (isSuccess) {
            EventBusHelper.postEvent(new AccountEvent(account));
            finish();
        }
    }

    @Override
    public void showAddSuccess() {
        // Opens the same currency picker as showCheckResult, marked as an add-account request and
        // preselecting currencyCode.
        Intent intent = new Intent(this, SelectCurrencyActivity.class);
        intent.putExtra("intent_is_add_account", true);
        intent.putExtra("intent_select_currency_key", currencyCode);
        startActivityForResult(intent, REQUEST_CODE_B);
    }

    @Override
    public AddAccountPresenter createPresenter() {
        return new AddAccountPresenter();
    }

    @OnClick({R.id.tv_back, R.id.rl_account_money, R.id.tv_save, R.id.tv_delete, R.id.rl_currency})
    public void onClick(View v) {
        // Looked up on every tap but used only by the amount keyboard case.
        String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currencyCode);
        switch (v.getId()) {
            case R.id.rl_currency:
                presenter.checkAccount(account);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_account_money:
                // The keyboard starts from the current money; the callback only stores the
                // confirmed amount, which the next save writes into the account.
                AmountKeyboardHelper.showAmountKeyboard(this, tvTitle, tvMoney, symbol, money, false, new AmountKeyboardHelper.AmountCallback() {
                    @Override
                    public void onAmountConfirmed(String amount) {
                        money = amount;
                    }
                });
                break;
            case R.id.tv_save:
                // Only page type 2 updates; any other value, including 0, goes down the create
                // path.
                if (pageType == 2) {
                    updateAccount();
                } else {
                    saveNewAccount();
                }

                break;
            case R.id.tv_delete:
                StatisticsHelper.trackEvent(88);
                confirmDelete();
                break;
        }
    }

    private void saveNewAccount() {
        // Without an account type entity nothing is saved.
        if (accountTypeEntity == null) {
            return;
        }
        Account account = new Account();
        account.setUuid(FileNameUtil.getDeviceId());
        account.setUser_id(CurrentUser.getUserId());
        account.setSort(0);
        account.setAccount_type(accountTypeEntity.getAccount_type());
        account.setName(etAccountName.getText().toString().trim());
        account.setCurrency(currencyCode);
        account.setContent(accountTypeEntity.getName() + "余额");
        account.setMoney(money);
        account.setImg_id(Integer.valueOf(accountTypeEntity.getImage_id()));
        // The gradient colours come from the lookup and stay unset when the type is not found.
        AccountTypeEntity findAccountType = AccountTypeLookup.findAccountType(this, accountTypeEntity.getAccount_type());
        if (findAccountType != null) {
            account.setFrom_color(findAccountType.getFrom_color());
            account.setTo_color(findAccountType.getTo_color());
        }
        // ctime and mtime get the same second count, so a new record starts unmodified.
        account.setCtime(DateUtils2.getCurrentSeconds());
        account.setMtime(account.getCtime());
        presenter.editAccount(account);
    }

    private void updateAccount() {
        if (account == null) {
            return;
        }
        // The old money and the currency-changed flag are taken before the account is overwritten,
        // so the presenter sees both states; an account in CNY with currencyCode USD gives
        // isNeedUpdate true.
        String moneyFormat = account.getMoney();
        boolean isNeedUpdate = !Objects.equals(account.getCurrency(), currencyCode);
        account.setName(etAccountName.getText().toString().trim());
        account.setCurrency(currencyCode);
        account.setMoney(money);
        account.setMtime(DateUtils2.getCurrentSeconds());
        presenter.saveAccount(account, moneyFormat, isNeedUpdate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the currency picker is handled; data is then read without a null
        // check.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_B) {
            Currency currency = (Currency) data.getSerializableExtra("intent_currency");
            if (currency != null) {
                tv_currency.setText(currency.name);
                // The money text is redrawn with the picked symbol before currencyCode is
                // replaced, so formatWithCurrency receives the code held before the pick.
                tvMoney.setText(formatWithCurrency(money, currencyCode, currency.symbol));
                currencyCode = currency.key;
            }
        }
    }

    private void updateCurrencyDrawable() {
        // When the presenter reports the currency as not consistent, the currency label loses all
        // its compound drawables.
        if (!presenter.isCurrencyConsistent(account)) {
            tv_currency.setCompoundDrawables(null, null, null, null);
        }
    }

    private void confirmDelete() {
        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
            return;
        }
        // The timestamp moves only when a tap passes the guard, so taps kept inside the second do
        // not extend the wait.
        lastClickTime = System.currentTimeMillis();
        // An account of type 1 named "现金" is refused with a toast before any dialog opens.
        if (account.getAccount_type() == 1 && "现金".equals(account.getName())) {
            ToastUtils.show("默认现金账户不可删除", false);
            return;
        }
        TipDialog dialog = new TipDialog();
        dialog.setTitle("再见!");
        dialog.setMessage("删除账户后将无法恢复,你已下定决心了吗？");
        dialog.setNegativeText("取消", true);
        dialog.setPositiveText("确定", true);
        dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        // Confirming runs deleteAccount, and its callback leads to onDeleteVerified.
        dialog.setConfirmListener(tag -> {
            deleteAccount(account, verified -> onDeleteVerified(verified));
        });
    }

    private void onDeleteVerified(boolean verified) {
        // Passes the current account to presenter.addAccount once the deleteAccount callback
        // fires.
        presenter.addAccount(account);
    }

}
