/*
 * Screen for recording a transfer of money from one account to another. Tapping the outgoing or
 * incoming account card opens a sliding account list, and the choice fills that side's name, icon
 * and balance. The calculator keyboard writes the same amount into both amount fields, prefixed
 * with the outgoing account's currency symbol. A draft Record and RecordImage collect the amount,
 * date, remark and photo, and submitTransfer checks them before handing them to the presenter. The
 * presenter answers through showAccounts, showCurrencies, showSuccess and showResult, and the
 * bottom container shows at most one of its four panels (accounts, keyboard, calendar, currency)
 * at a time.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.helper.AccountImageResolver;
import com.ralteto.mobile.hhjz.helper.AccountTypeLookup;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.TransferAccountContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.TransferAccountPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.widget.account.QnAccountView;
import com.ralteto.mobile.hhjz.ui.record.widget.calendar.QnCalendarView;
import com.ralteto.mobile.hhjz.ui.record.widget.currency.QnCurrencyView;
import com.ralteto.mobile.hhjz.ui.record.widget.remark.RemarkDialog;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.autotextview.AutoTextViewUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Transfer entry screen backed by TransferAccountPresenter, with photo picking inherited from
 * TakePhotoActivity for the remark image.
 */
public class TransferAccountActivity extends TakePhotoActivity<TransferAccountPresenter> implements TransferAccountContract.IView {

    private TextView descOut;
    private TextView descIn;
    private TextView nameOut;
    private TextView nameIn;
    private TextView moneyOut;
    private TextView moneyIn;
    private ImageView iconOut;
    private ImageView iconIn;
    private QnKeyboardView keyboardView;
    private QnCalendarView calendarView;
    private QnAccountView accountView;
    private QnCurrencyView currencyView;
    private TextView dateView;
    private TextView remarksView;
    /**
     * Bottom container that holds the keyboard, calendar, account and currency panels; it slides
     * up when a panel opens and down after a submit.
     */
    private LinearLayout recordView;
    private LinearLayout conditionLayout;

    private RemarkDialog remarkDialog;
    /**
     * Draft image row tied to the draft record through record_id; its path and key are set when a
     * photo is picked and cleared by deleteRemarkImage.
     */
    private RecordImage recordImage;
    /**
     * Draft transfer record built in initRecord; the date, remark, image and currency handlers all
     * write into this one object.
     */
    private Record record;

    private Account accountOut;
    private Account accountIn;
    /**
     * Chooses which side the next account-list pick fills: true for the outgoing card, false for
     * the incoming one; it is set each time a card is tapped.
     */
    private boolean isFromOut = true;


    /**
     * 提交转账
     */
    private void submitTransfer() {
        // The amount is read from the incoming field, which always holds the same text as the
        // outgoing one because every keyboard callback sets both.
        String money = moneyIn.getText().toString();
        // The symbol is looked up from the record's currency, which is set from the outgoing
        // account when one is picked or from the currency panel.
        String currencySign = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRecord_currency());
        // strip the leading currency sign to get the bare amount
        if (money.startsWith(currencySign)) {
            // Example: with symbol "$" and text "$12.50", money becomes "12.50", the bare string
            // passed to the presenter.
            money = money.substring(currencySign.length());
        }
        // Catches an untouched or zeroed field; an amount with different formatting such as "0"
        // passes this check.
        if ("0.00".equals(money) || TextUtils.isEmpty(money)) {
            ToastUtils.showToast("要选择转账金额啊~", false);
            return;
        }
        if (accountOut == null) {
            ToastUtils.showToast("要选择转账账户啊~", false);
            return;
        }
        if (accountIn == null) {
            ToastUtils.showToast("要选择转账账户啊~", false);
            return;
        }
        // Accounts are compared by uuid, so the same account chosen on both sides is rejected even
        // if the objects differ.
        if (accountIn.uuid.equals(accountOut.uuid)) {
            ToastUtils.showToast("转入账户不能和转出账户相同", false);
            return;
        }
        // Hands over the draft record, both accounts, the image row and the bare amount; the
        // presenter reports back through showSuccess or showResult.
        presenter.addTransferRecord(record, accountIn, accountOut, recordImage, money);
        // The panel is hidden right after the hand-off, without waiting for the presenter's
        // answer.
        hideConditionLayout();
    }

    private void hideConditionLayout() {
        // Slides the bottom container from its resting position down by 300dp.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recordView,
                "translationY", 0.0F, DensityUtils.dp2px(300.0F));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The condition layout is hidden only once the slide ends, so the downward motion
                // stays visible.
                conditionLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void initAccountView() {
        // Starts at -1, which matches no list index.
        accountView.setSelectedPos(-1);
        accountView.setOnAccountItemClickListener(new QnAccountView.OnAccountItemClickListener() {
            @Override
            public void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row is read from the adapter's data list by position, and that list
                // comes from showAccounts.
                Account accountBean = (Account) adapter.getData().get(position);
                String currencySign = HelperRegistry.getCurrencyRepository().getSymbolByKey(accountBean.getCurrency());

                if (isFromOut) {
                    // The previous outgoing currency is kept so the old symbol can be removed from
                    // the amount text before the new one is added.
                    String currencyTmp = accountOut == null ? "" : accountOut.getCurrency();
                    accountOut = accountBean;
                    // A new outgoing account also resets the record currency, so any currency
                    // chosen earlier in the currency panel is replaced.
                    record.setRecord_currency(accountOut.currency);

                    nameOut.setText(accountBean.name);
                    loadAccountIcon(iconOut, accountBean);
                    descOut.setVisibility(View.VISIBLE);
                    descOut.setText(String.format("余额  %s", RecordAmountUtils.formatMoneyWithSymbol(accountBean.money, currencySign)));

                    // On the first outgoing pick there is no previous currency, so the new
                    // account's own currency is used to strip the prefix.
                    if (TextUtils.isEmpty(currencyTmp)) {
                        currencyTmp = accountOut.getCurrency();
                    }
                    // Example: the field shows "$20" under the old account; stripping "$" leaves
                    // "20", which is then shown behind the new account's symbol in both fields.
                    String money = RecordAmountUtils.stripCurrencyPrefix(moneyOut.getText().toString(), currencyTmp);
                    moneyOut.setText(String.format("%s%s", currencySign, money));
                    moneyIn.setText(String.format("%s%s", currencySign, money));

                } else {
                    // Choosing the incoming account changes only its own card; the amounts and
                    // currency stay those of the outgoing account.
                    accountIn = accountBean;
                    nameIn.setText(accountBean.name);
                    loadAccountIcon(iconIn, accountBean);
                    descIn.setVisibility(View.VISIBLE);
                    descIn.setText(String.format("余额  %s", RecordAmountUtils.formatMoneyWithSymbol(accountBean.money, currencySign)));

                }
                // After any pick the keyboard opens so the amount can be entered next.
                showKeyboardView();
                if (accountOut != null) {
                    // The keyboard is switched to currency mode only once an outgoing account
                    // exists, and always with that account's currency.
                    keyboardView.setCurrencyMode(true);
                    keyboardView.setCurrency(accountOut.getCurrency());
                }

            }
        });
    }

    private void initDateView() {
        // The record time defaults to the moment the screen is set up, so a transfer saved without
        // opening the calendar still has a date.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        // Month and day are padded to two digits; for 3 June the label reads "06.03".
        String monthValue = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayValue = day < 10 ? "0" + day : String.valueOf(day);
        dateView.setText(String.format(Locale.CHINA, "%s.%s", monthValue, dayValue));
        // initRecord must run first, since this line writes into the draft record.
        record.rtime = DateUtils2.toRecordTime(calendar.getTimeInMillis());

        // Clicks are throttled to one per second so quick double taps do not stack animations.
        addDisposable(RxView.clicks(dateView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Returns if the calendar is already open, so the slide-in does not
                        // replay.
                        if (calendarView.getVisibility() == View.VISIBLE) return;
                        accountView.setVisibility(View.GONE);
                        currencyView.setVisibility(View.GONE);
                        keyboardView.setVisibility(View.GONE);
                        calendarView.setVisibility(View.VISIBLE);
                        showAnimationView(calendarView);
                    }
                }));
        calendarView.setOnDateSelectedListener(new QnCalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean self) {
                int month = calendar.get(Calendar.MONTH) + 1;
                String monthValue = month < 10 ? "0" + month : String.valueOf(month);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String dayValue = day < 10 ? "0" + day : String.valueOf(day);
                dateView.setText(String.format("%s.%s", monthValue, dayValue));
                // Each selected date updates both the label and the record time, whatever the
                // value of self.
                record.rtime = DateUtils2.toRecordTime(calendar.getTimeInMillis());
                // Only when the listener reports self as true is the label styled and the keyboard
                // brought back.
                if (self) {
                    dateView.setBackgroundResource(R.drawable.radius_15_select_bg);
                    showKeyboardView();
                }

            }
        });
    }

    private void initCurrencyView() {
        currencyView.setOnCurrencyItemClickListener(new QnCurrencyView.OnCurrencyItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Currency currencyBean = (Currency) adapter.getData().get(position);
                // The chosen currency key goes to both the record and the keyboard, so the symbol
                // stripped in submitTransfer follows this choice.
                record.setRecord_currency(currencyBean.key);
                keyboardView.setCurrency(currencyBean.key);
                showKeyboardView();
            }

            @Override
            public void onUpdateClick() {
                // The refresh is left to the presenter, which is expected to send new data through
                // showCurrencies.
                presenter.updateCurrencyRate();
            }
        });
    }

    private void initKeyboardView() {
        keyboardView.setOnConfirmClickListener(new QnKeyboardView.OnConfirmClickListener() {
            @Override
            public void onConfirm(String money) {
                // Before an outgoing account is chosen, the symbol stays empty and the amount is
                // shown with no prefix.
                String currencySign = "";
                if (accountOut != null) {
                    currencySign = HelperRegistry.getCurrencyRepository().getSymbolByKey(accountOut.getCurrency());
                }
                moneyOut.setText(String.format("%s%s", currencySign, money));
                moneyIn.setText(String.format("%s%s", currencySign, money));
                // Both fields show the entered text before it is checked, so an invalid amount
                // stays visible but is not submitted.
                if (!AmountValidator.isValidAmount(money)) return;
                // Confirming a valid amount on the keyboard is what starts the submit; this screen
                // has no separate save button.
                submitTransfer();
            }
        });
        keyboardView.setOnResultCallBackListener(new QnKeyboardView.OnResultCallBackListener() {
            @Override
            public void onResult(String expression, String result) {
                String currencySign = "";
                if (accountOut != null) {
                    currencySign = HelperRegistry.getCurrencyRepository().getSymbolByKey(accountOut.getCurrency());
                }
                // Each live result from the keyboard is copied into both amount fields with the
                // same symbol, so they never differ.
                moneyOut.setText(String.format("%s%s", currencySign, result));
                moneyIn.setText(String.format("%s%s", currencySign, result));
            }

            @Override
            public void onClear() {
                // Shown when the keyboard reports a clear, telling the user that transfers use
                // only the outgoing account's currency.
                ToastUtils.show("转账仅支持使用转出账户的货币哦！");
            }
        });
    }

    private void initRemarkView() {
        addDisposable(RxView.clicks(remarksView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog is made once and reused, but its remark, image and callback
                        // are set again on every open so it shows the current draft.
                        if (remarkDialog == null) {
                            remarkDialog = new RemarkDialog(TransferAccountActivity.this);
                        }
                        remarkDialog.setRemark(record.content);
                        remarkDialog.setImage(record.image);
                        remarkDialog.setCallback(new RemarkDialog.RemarkCallback() {
                            @Override
                            public void onSave(String remark, String image) {
                                // An empty remark puts back the "添加备注" placeholder label rather
                                // than showing blank text.
                                if (TextUtils.isEmpty(remark)) {
                                    remarksView.setText("添加备注");
                                } else {
                                    remarksView.setText(remark);
                                }
                                Drawable drawable;
                                // The icon next to the label shows whether an image is attached.
                                if (TextUtils.isEmpty(image)) {
                                    drawable = getResources().getDrawable(R.drawable.icon_unremarks);
                                } else {
                                    drawable = getResources().getDrawable(R.drawable.icon_remarks);
                                }
                                remarksView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                // The remark and image are stored on the record only when the
                                // dialog saves; closing it without saving leaves the record as it
                                // was.
                                record.content = remark;
                                record.image = image;
                            }

                            @Override
                            public void onRequestImage() {
                                // The photo request goes through the base class, and the chosen
                                // file comes back in onImagesSelected.
                                requestCameraPermission(true);
                            }
                        });
                        remarkDialog.show();

                    }
                }));
    }

    private void initRecord() {

        record = new Record();
        // The record uuid is taken from FileNameUtil.getDeviceId(), and the image row copies it
        // below as its link to the record.
        record.uuid = FileNameUtil.getDeviceId();
        record.user_id = CurrentUser.getUserId();

        recordImage = new RecordImage();
        // The image row is tied to the draft by the record's uuid, the table name "record" and the
        // same user id.
        recordImage.record_id = record.uuid;
        recordImage.tableName = "record";
        recordImage.userId = record.user_id;
    }

    /**
     * Used for both cards despite the parameter name; the caller passes whichever ImageView
     * belongs to the picked side.
     */
    private void loadAccountIcon(ImageView iconOut, Account accountBean) {
        AccountTypeEntity entity = AccountTypeLookup.findAccountType(this, accountBean.getAccount_type());
        // Shows a placeholder when no entry matches the account's type, so an unknown type does
        // not leave a stale or empty icon.
        if (entity == null) {
            iconOut.setImageResource(R.drawable.place_holder);
        } else {
            ImageLoaderManager.withContext(this).loadResource(AccountImageResolver.getAccountImageResId(this, entity.getImage_id())).into(iconOut);
        }
    }

    private void showAccountView() {
        // Returns early when the account list is already showing, which avoids a repeated
        // slide-in.
        if (recordView.getVisibility() == View.VISIBLE &&
                accountView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The other three panels are hidden first, so only the account list is visible in the
        // container.
        keyboardView.setVisibility(View.GONE);
        calendarView.setVisibility(View.GONE);
        currencyView.setVisibility(View.GONE);
        accountView.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
        showAnimationView(accountView);
    }

    private void showKeyboardView() {
        // Same guard as showAccountView: nothing happens if the keyboard is already open.
        if (recordView.getVisibility() == View.VISIBLE &&
                keyboardView.getVisibility() == View.VISIBLE) {
            return;
        }
        accountView.setVisibility(View.GONE);
        calendarView.setVisibility(View.GONE);
        currencyView.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
        showAnimationView(keyboardView);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TransferAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showSuccess() {
        // Whenever the presenter reports success, this view sends presenter.submitTransfer again.
        presenter.submitTransfer();
    }

    @Override
    public void showResult(boolean isSuccess) {
        // Shows the success toast and closes the screen; the isSuccess argument is not read here.
        ToastUtils.showToast("转账成功", true);
        finish();
    }

    @Override
    public TransferAccountPresenter createPresenter() {
        return new TransferAccountPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_transfer_account;
    }

    @Override
    protected void initView() {
        // Views are bound before the init methods run, because those methods register listeners on
        // these fields.
        nameOut = findViewById(R.id.tv_name_out);
        nameIn = findViewById(R.id.tv_name_in);
        moneyOut = findViewById(R.id.tv_money_out);
        moneyIn = findViewById(R.id.tv_money_in);
        iconOut = findViewById(R.id.iv_icon_out);
        iconIn = findViewById(R.id.iv_icon_in);
        dateView = findViewById(R.id.tv_date);
        remarksView = findViewById(R.id.tv_remarks);
        recordView = findViewById(R.id.record_view);
        conditionLayout = findViewById(R.id.ll_condition);
        keyboardView = findViewById(R.id.keyboardView);
        calendarView = findViewById(R.id.calendarView);
        accountView = findViewById(R.id.accountView);
        currencyView = findViewById(R.id.currency_view);
        descOut = findViewById(R.id.tv_desc_out);
        descIn = findViewById(R.id.tv_desc_in);
        View settledOut = findViewById(R.id.cl_out);
        View settledIn = findViewById(R.id.cl_in);
        AutoTextViewUtils.fitText(moneyOut);
        AutoTextViewUtils.fitText(moneyIn);

        // initRecord must come first: initAccountView's listener and initDateView write into
        // record, and initDateView does so right away.
        initRecord();
        initAccountView();
        initKeyboardView();
        initDateView();
        initRemarkView();
        initCurrencyView();

        // Tapping the outgoing card sets isFromOut before the list opens, so the account listener
        // fills the outgoing side.
        addDisposable(RxView.clicks(settledOut)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        isFromOut = true;
                        showAccountView();
                    }
                }));

        addDisposable(RxView.clicks(settledIn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        isFromOut = false;
                        showAccountView();
                    }
                }));
        // Tapping either amount field opens the keyboard, the only way to type an amount.
        addDisposable(RxView.clicks(moneyOut)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showKeyboardView();
                    }
                }));

        addDisposable(RxView.clicks(moneyIn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showKeyboardView();
                    }
                }));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        KeyboardUtils.hideSoftInput(this);

        // Registers for bus events such as IdTextEvent in deleteRemarkImage; onDestroy
        // unregisters.
        EventBusHelper.register(this);

    }


    @Override
    protected void initListener2() {
        // Asks the presenter for this user's accounts, which arrive through showAccounts, and then
        // calls presenter.submitTransfer.
        presenter.loadAccounts(CurrentUser.getUserId());
        presenter.submitTransfer();
    }

    @Override
    public void onImagesSelected(List<String> results) {
        // Only the first chosen path is kept, and an empty or null result changes nothing.
        if (results != null && !results.isEmpty()) {
            String imagePath = results.get(0);
            recordImage.imagePath = imagePath;
            // The storage key is built from the local path by FileNameUtil.generateImageFileName.
            recordImage.imageKey = FileNameUtil.generateImageFileName(imagePath);
            if (remarkDialog != null) {
                // The dialog is updated only if it has already been opened once; otherwise it does
                // not exist yet.
                remarkDialog.setImage(recordImage.imagePath);
                remarkDialog.showImage(recordImage.imagePath);
            }
        }
    }

    /**
     * Bus handler that removes the picked remark image from the draft and from the dialog if one
     * exists.
     */
    @Subscribe
    public void deleteRemarkImage(IdTextEvent bean) {
        recordImage.imageKey = null;
        recordImage.imagePath = null;
        if (null != remarkDialog) {
            remarkDialog.clearImage();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft objects are dropped after the base teardown; nothing else in this class uses
        // them after onDestroy.
        record = null;
        recordImage = null;
        EventBusHelper.unregister(this);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match those written in onSaveInstanceState; the restored objects replace the
        // draft and account fields built during setup.
        recordImage = (RecordImage) savedInstanceState.getSerializable("recordImage");
        record = (Record) savedInstanceState.getSerializable("recordTmp");
        accountOut = (Account) savedInstanceState.getSerializable("accountOut");
        accountIn = (Account) savedInstanceState.getSerializable("accountIn");
        // Restores which side the next account pick fills, so a pending pick goes to the same
        // card.
        isFromOut = savedInstanceState.getBoolean("isFromOut");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("recordImage", recordImage);
        // The record is saved under "recordTmp", the key read back in onRestoreInstanceState.
        outState.putSerializable("recordTmp", record);
        outState.putSerializable("accountOut", accountOut);
        outState.putSerializable("accountIn", accountIn);
        outState.putBoolean("isFromOut", isFromOut);
    }

    @Override
    public void showCurrencies(List<Currency> currencies) {
        // Fills the currency panel with the list the presenter loaded or refreshed.
        currencyView.setNewData(currencies);
    }

    public void showAnimationView(View view) {
        // Slides a panel up from 250dp below its resting place to zero offset over half a second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", DensityUtils.dp2px(250.0F), 0.0F);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        // Replaces the account list; onAccountItemClick later reads rows from this data by
        // position.
        accountView.setNewData(accounts);
    }
}
