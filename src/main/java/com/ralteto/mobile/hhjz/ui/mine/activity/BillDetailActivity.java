/*
 * Shows one saved bookkeeping record and lets the user edit it in place. The record arrives as a
 * serializable intent extra, and initView and initListener2 fill the views from it. Each tap
 * handled in onClick opens a dialog or panel, and that dialog's callback changes fields on the
 * shared record field and passes it to BillDetailPresenter. The presenter answers through the
 * BillDetailContract.IView methods, chiefly showRecord, which swaps in the returned record,
 * redraws the amounts and broadcasts update events. Event bus subscribers react to record type
 * changes made on other screens by asking the presenter to reload category tabs. The record's flow
 * value decides what is editable: only flow 1 can change its type, and flow 3 cannot change
 * account or amounts.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent2;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.event.SelectEvent;
import com.ralteto.mobile.hhjz.event.IndexEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.contract.BillDetailContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.AccountSelectDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.CalendarSelectDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.RecordKeyboardDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.BillDetailPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.activity.CollectRecordTypeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordTypeEditActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.AddColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import com.ralteto.mobile.hhjz.ui.record.bean.SecondColumn;
import com.ralteto.mobile.hhjz.ui.record.dialog.EditDialog;
import com.ralteto.mobile.hhjz.ui.record.widget.remark.RemarkDialog;
import com.ralteto.mobile.hhjz.ui.record.widget.recordtype.QnRecordTypeView;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.DecimalInputFilter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillDetailActivity extends TakePhotoActivity<BillDetailPresenter> implements BillDetailContract.IView {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_image_remarks)
    ImageView iv_image_remarks;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.accountMoneyView)
    RelativeLayout accountMoneyView;
    @BindView(R.id.accountRateView)
    RelativeLayout accountRateView;
    @BindView(R.id.tv_account_currency_money)
    TextView tvAccountCurrencyMoney;
    @BindView(R.id.tv_account_rate)
    TextView tvAccountRate;

    @BindView(R.id.standardMoneyView)
    RelativeLayout standardMoneyView;
    @BindView(R.id.standardRateView)
    RelativeLayout standardRateView;
    @BindView(R.id.tv_standard_currency_money)
    TextView tvStandardCurrencyMoney;
    @BindView(R.id.tv_standard_rate)
    TextView tvStandardRate;

    @BindView(R.id.record_type_view)
    QnRecordTypeView record_type_view;
    @BindView(R.id.rl_record_type_view)
    RelativeLayout rl_record_type_view;
    /**
     * Remark, date, account and currency dialogs are created lazily on first use and then reused;
     * their listeners are replaced on every opening so they act on the current record.
     */
    private RemarkDialog remarkDialog;
    private CalendarSelectDialog dateDialog;
    private AccountSelectDialog accountDialog;
    private RecordKeyboardDialog currencyConvertDialog;
    /**
     * The record being edited. Every dialog callback mutates it directly, and showRecord(Record,
     * boolean) replaces it with the presenter's copy.
     */
    private Record record;
    /**
     * Holds a newly picked remark photo (path and generated key) until the remark is saved. It is
     * created in initView, tied to the record's uuid, table name and user, and it stays null when
     * the intent carried no record.
     */
    private RecordImage remarkImage;
    private Unbinder unbinder;
    /**
     * Currency symbols cached by updateAmountViews and reused by the amount labels.
     * recordCurrencySymbol is also overwritten when the user picks another currency in the
     * keyboard dialog.
     */
    private String accountCurrencySymbol;
    private String rateCurrencySymbol;
    private String recordCurrencySymbol;
    /**
     * False right after the currency dialog opens or confirms, and true once the user has pressed
     * a number key since then.
     */
    private boolean amountChanging;

    /**
     * Fired when a record type is added on another screen. It reloads the panel tab for that
     * type's category.
     */
    @Subscribe
    public void addRecordTypeEvent(RecordTypeEvent2 event) {
        LogUtils.logDebug("BillDetailActivity", "AddRecordTypeEvent");
        presenter.switchNoteTab(event.type.category_id);
    }

    /**
     * Fired when a record type is deleted on another screen. It passes the event's typeId to
     * switchNoteTab so the panel reloads.
     */
    @Subscribe
    public void deleteRecordTypeEvent(RecordTypeEvent event) {
        presenter.switchNoteTab(event.typeId);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_bill_detail;
    }

    /**
     * Clears the picked image from remarkImage, from the record and from the remark dialog. No
     * presenter method is called here; the cleared image is only stored when the remark is next
     * saved. This relies on the remark dialog having been created, which happens on the first
     * remarks tap.
     */
    @Subscribe
    public void deleteRemarkImage(IdTextEvent event) {
        remarkImage.imageKey = null;
        remarkImage.imagePath = null;
        record.image = null;
        remarkDialog.clearImage();
    }

    /**
     * The common category gets an in-place update of its columns, while any other category has its
     * column list replaced outright.
     */
    @Override
    public void showColumns(int cateId, List<List<ISecondColumn>> list) {
        if (cateId == SecondColumn.COMMON_CATE_ID)
            record_type_view.updateSecondColumns(cateId, list);
        else
            record_type_view.replaceSecondColumns(cateId, list);
    }

    /**
     * Each case first records an analytics event code, then acts. Flow 3 records return early on
     * the account, amount and currency-amount taps, and the type name only opens the picker for
     * flow 1.
     */
    @OnClick({R.id.tv_delete, R.id.ll_remarks, R.id.tv_account, R.id.tv_time, R.id.tv_name, R.id.tv_money, R.id.tv_back, R.id.record_type_empty_view, R.id.tv_account_currency_money, R.id.tv_standard_currency_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account:
                StatisticsHelper.trackEvent(70);
                if (record.getFlow() == 3) {
                    return;
                } else {
                    showAccountPicker();
                }
                break;
            case R.id.tv_time:
                StatisticsHelper.trackEvent(69);
                showDatePicker();
                break;
            // 设置备注
            case R.id.ll_remarks:
                StatisticsHelper.trackEvent(66);
                showRemarkDialog();
                break;
            case R.id.tv_name:
                StatisticsHelper.trackEvent(68);
                if (record.flow == 1) {
                    openRecordTypePicker();
                }
                break;
            case R.id.tv_delete:
                StatisticsHelper.trackEvent(65);
                // Deletion runs only from the positive button's confirm callback; the remark
                // string that callback receives is ignored.
                TipDialog tipDialog = new TipDialog();
                tipDialog.setTitle("提示");
                tipDialog.setMessage("确定要删除这笔记录吗？");
                tipDialog.setNegativeText("取消", true);
                tipDialog.setPositiveText("确定", true);
                tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String remark) {
                        deleteRecord();
                    }
                });
                break;
            case R.id.tv_money:
                StatisticsHelper.trackEvent(67);
                if (record.getFlow() == 3) {
                    return;
                }
                showCurrencyConvertDialog();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.record_type_empty_view:
                hideRecordTypePanel();
                break;
            case R.id.tv_account_currency_money:
                if (record.getFlow() == 3) {
                    return;
                } else {
                    // The account-currency amount is editable only when it is held in a different
                    // currency from the record. updateAmountViews uses the same test to decide
                    // whether to draw the arrow on this row.
                    if (Objects.equals(record.getRecord_currency(), record.getAccount_currency())) {
                        return;
                    }
                    editAccountMoney();
                }
                break;
            case R.id.tv_standard_currency_money:
                if (record.getFlow() == 3) {
                    return;
                } else {
                    // Same rule for the standard (rate) currency amount: it is editable only when
                    // its currency differs from the record currency.
                    if (Objects.equals(record.getRecord_currency(), record.getRate_currency())) {
                        return;
                    }
                    editStandardMoney();
                }
                break;
        }
    }

    /**
     * Slides the type panel down by 280dp over 500 ms. Both views become GONE only when the
     * animation ends, so the slide stays visible until then.
     */
    private void hideRecordTypePanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(record_type_view, "translationY", 0.0F, DensityUtils.dip2px(this, 280.0F));
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                record_type_view.setVisibility(View.GONE);
                rl_record_type_view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * The record is read back in initView with getSerializableExtra under the same "record" key,
     * so both sides must keep that key in step.
     */
    public static void launch(Context context, Record record) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("record", record);
        context.startActivity(intent);
    }

    /**
     * Stamps both the deletion time and the modification time with the same current seconds, then
     * lets the presenter delete the record. The presenter answers through showRecordDeleted.
     */
    private void deleteRecord() {
        record.dtime = DateUtils2.getCurrentSeconds();
        record.mtime = record.dtime;
        presenter.deleteRecord(record);
    }

    /**
     * Opens a text dialog for correcting the amount held in the account currency. The input is
     * rejected when it is empty, longer than 13 characters, or not above zero. Otherwise the
     * record is updated and saved without a remark change.
     */
    private void editAccountMoney() {
        EditDialog editDialog = new EditDialog();
        editDialog.setTitle("更正金额");
        editDialog.setHint("输入金额");
        editDialog.setInputFilter(new DecimalInputFilter(8, Integer.MAX_VALUE, Integer.MAX_VALUE));
        editDialog.setPositiveText("确定", true);
        editDialog.setNegativeText("取消", true);
        editDialog.setConfirmListener(new EditDialog.ConfirmListener() {
            @Override
            public void onConfirm(String amount) {
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showToast("请输入金额");
                    return;
                }
                if (amount.length() > 13) {
                    ToastUtils.showToast("数字太大，不得超过13位");
                    return;
                }
                // Text that fails to parse leaves money at 0. The positive check below then
                // refuses it with the same toast as a typed zero.
                double money = 0.0;
                try {
                    money = Double.valueOf(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any value at or below 1e-12 counts as zero or negative. For example, "0.00"
                // parses to 0 and is refused.
                if (money <= 1e-12) {
                    ToastUtils.showToast("金额必须大于0");
                    return;
                }
                StatisticsHelper.trackEvent(197);
                updateAccountMoney(record, money);
                if (Objects.equals(record.getRate_currency(), record.getAccount_currency())) {
                    //同步修改标准货币  其他货币=标准货币，其他  货币汇率=1
                    updateStandardMoney(record, money);
                }
                // Saving comes after both amount updates, so one save carries the account amount
                // and, when the currencies match, the standard amount too.
                presenter.saveRecord(record, false);
            }
        });
        editDialog.show(getSupportFragmentManager(), "account_currency_edit");
    }

    /**
     * Mirror of editAccountMoney for the amount held in the rate (standard) currency. It uses the
     * same validation, and when the rate and account currencies match it also updates the account
     * amount before saving.
     */
    private void editStandardMoney() {
        EditDialog editDialog = new EditDialog();
        editDialog.setTitle("更正金额");
        editDialog.setHint("输入金额");
        editDialog.setInputFilter(new DecimalInputFilter(8, Integer.MAX_VALUE, Integer.MAX_VALUE));
        editDialog.setPositiveText("确定", true);
        editDialog.setNegativeText("取消", true);
        editDialog.setConfirmListener(new EditDialog.ConfirmListener() {
            @Override
            public void onConfirm(String amount) {
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showToast("请输入金额");
                    return;
                }
                if (amount.length() > 13) {
                    ToastUtils.showToast("数字太大，不得超过13位");
                    return;
                }
                double money = 0.0;
                try {
                    money = Double.valueOf(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (money <= 1e-12) {
                    ToastUtils.showToast("金额必须大于0");
                    return;
                }
                updateStandardMoney(record, money);
                if (Objects.equals(record.getRate_currency(), record.getAccount_currency())) {
                    //同步修改账户货币  其他货币=标准货币，其他  货币汇率=1
                    updateAccountMoney(record, money);
                }
                StatisticsHelper.trackEvent(196);
                presenter.saveRecord(record, false);
            }
        });
        editDialog.show(getSupportFragmentManager(), "standard_currency_edit");
    }

    /**
     * Derives a new exchange rate as money divided by the record amount, rounded through a
     * "0.0000" format and parsed back as a float. For example, an account amount of 72 on a record
     * amount of 10 gives a rate of 7.2, labelled "1$=7.2000¥" when those are the cached symbols.
     * If the record amount cannot be parsed, the rate falls back to 0. Only record fields and
     * labels change here; the caller saves.
     */
    private void updateAccountMoney(Record record, double money) {
        double rate;
        try {
            float recordMoney = Float.valueOf(record.getRecord_money());
            //新的汇率=账户货币/记账金额
            rate = Float.valueOf(NumberUtils.formatNumber(Double.valueOf(money / recordMoney), "0.0000")).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            rate = 0.0;
        }
        record.setAccount_money(money);
        record.setAccount_exchange_rate(rate);
        record.mtime = DateUtils2.getCurrentSeconds();

        tvAccountCurrencyMoney.setText(String.format("%s%s", NumberUtils.formatMoney(money), accountCurrencySymbol));
        tvAccountRate.setText(String.format("1%s=%s%s", recordCurrencySymbol,
                NumberUtils.formatNumber(Double.valueOf(rate), "0.0000"), accountCurrencySymbol));

    }

    /**
     * The account label updates at once. The chosen account and the record are then handed to the
     * presenter, which replies through the view callbacks.
     */
    private void showAccountPicker() {
        if (accountDialog == null) {
            accountDialog = new AccountSelectDialog(this);
        }
        accountDialog.setSelectedUuid(record.account_id);
        accountDialog.setAccountListener(new AccountSelectDialog.AccountSelectListener() {
            @Override
            public void onAccountSelected(Account account) {
                tvAccount.setText(account.name);
                presenter.loadAccountRecord(account, record);
                accountDialog.dismiss();
            }
        });
        accountDialog.show();
    }

    /**
     * Prefills the keyboard with the formatted record amount and resets the main label to the
     * record currency's symbol. As a result, any unconfirmed edits from a previous opening are
     * dropped on screen.
     */
    private void showCurrencyConvertDialog() {
        if (currencyConvertDialog == null) {
            currencyConvertDialog = new RecordKeyboardDialog(this);
        }
        currencyConvertDialog.setCurrencyEnabled(true);
        currencyConvertDialog.setCurrencyWithName(record.getRecord_currency(), record.getAccount_currency());
        String record_money = NumberUtils.formatMoney(Double.valueOf(record.record_money));
        recordCurrencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRecord_currency());
        setMoneyText(record_money, recordCurrencySymbol);
        amountChanging = false;
        currencyConvertDialog.setAmountResult(record_money);
        currencyConvertDialog.setRecordListener(new RecordKeyboardDialog.OnRecordActionListener() {
            @Override
            public void onSubmit(String expression, String amount, String result) {
                // Only previews the keyboard's amount in the main label; nothing is saved here.
                setMoneyText(amount, recordCurrencySymbol);
            }

            @Override
            public void onCurrencySelected(String currencyCode) {
                // Re-renders the label with the new symbol. The old symbol and any "+" are
                // stripped from the current text first. For example, "+12.00$" becomes "12.00",
                // which an income record then shows as "+12.00¥".
                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currencyCode);
                if (!Objects.equals(symbol, recordCurrencySymbol)) {
                    String money = tvMoney.getText().toString().trim().replace("+", "");
                    if (money.endsWith(recordCurrencySymbol)) {
                        money = money.substring(0, money.length() - recordCurrencySymbol.length());
                    }
                    recordCurrencySymbol = symbol;
                    setMoneyText(money, recordCurrencySymbol);
                }
            }

            @Override
            public void onConfirm(String amount, String currencyCode) {
                amountChanging = false;
                setMoneyText(amount, recordCurrencySymbol);
                // An invalid or non-positive amount keeps the dialog open with the typed text
                // displayed, and nothing is saved.
                if (!AmountValidator.isPositiveAmount(amount)) {
                    return;
                }
                // A record without an account cannot be updated from here. The toast asks the user
                // to set an account first, and the dialog stays open.
                if (TextUtils.isEmpty(record.getAccount_id())) {
                    ToastUtils.showToast("请先设置账户");
                    return;
                }

                // The presenter applies the amount and currency to the record and its account. The
                // dialog is dismissed only after that call is made.
                presenter.updateRecordAndAccount(record, amount, currencyCode, false);
                currencyConvertDialog.dismiss();
            }
        });
        currencyConvertDialog.setNumberClickListener(new RecordKeyboardDialog.OnNumberClickListener() {
            @Override
            public void onNumberClick(String amount) {
                // The first key press after opening replaces the prefilled record amount instead
                // of extending it. The flag is cleared in onConfirm and whenever the dialog opens.
                if (!amountChanging) {
                    currencyConvertDialog.resetKeyboard();
                    currencyConvertDialog.setAmountResult(amount);
                    amountChanging = true;
                }
            }
        });
        currencyConvertDialog.show();
    }

    /**
     * Preloads the record's text and image into the dialog. Saving copies both back onto the
     * record together with a new modification time.
     */
    private void showRemarkDialog() {
        if (remarkDialog == null) {
            remarkDialog = new RemarkDialog(this);
        }
        remarkDialog.setRemark(record.content);
        remarkDialog.setImage(record.image);
        remarkDialog.setCallback(new RemarkDialog.RemarkCallback() {
            @Override
            public void onSave(String remark, String imagePath) {
                tvRemark.setText(remark);
                record.image = imagePath;
                record.content = remark;
                record.mtime = DateUtils2.getCurrentSeconds();
                // remarkImage carries any newly picked photo so the presenter can store it
                // together with the record.
                presenter.updateRecord(record, remarkImage);
            }

            @Override
            public void onRequestImage() {
                // The picked photo comes back asynchronously through onImagesSelected.
                requestCameraPermission(true);
            }
        });
        remarkDialog.show();
    }

    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new CalendarSelectDialog(this);
        }
        // rtime is stored in seconds, so it is multiplied by 1000 to give the dialog milliseconds.
        dateDialog.setSelectedDate(record.rtime * 1000L);
        dateDialog.setDateListener(new CalendarSelectDialog.DateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean scrolling) {
                LogUtils.logDebug("BillDetailActivity", "onRecordCalendarClick :" + calendar.getTimeInMillis());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                // Month and day are zero-padded by hand: month 3 and day 5 become "03" and "05".
                String monthStr = month < 10 ? "0" + month : String.valueOf(month);
                int day = calendar.get(Calendar.DATE);
                String dayStr = day < 10 ? "0" + day : String.valueOf(day);
                tvTime.setText(String.format(Locale.CHINA, "%d-%s-%s", year, monthStr, dayStr));
                // The chosen date goes back to seconds. The update is saved without a remark
                // change, and the dialog closes.
                record.rtime = DateUtils2.millisToSeconds(calendar.getTimeInMillis());
                record.mtime = DateUtils2.getCurrentSeconds();
                presenter.updateRecord(record, false);
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    /**
     * Shows the panel first, then asks the presenter for the category list. The list arrives
     * through showCategories and the column callbacks.
     */
    private void openRecordTypePicker() {
        showRecordTypePanel();
        if (record == null) {
            return;
        }
        presenter.refreshNotes();
    }

    private void showRecordTypePanel() {
        // Returning while the panel is visible stops a repeated tap from restarting the slide.
        if (record_type_view.getVisibility() == View.VISIBLE) {
            return;
        }
        record_type_view.setVisibility(View.VISIBLE);
        rl_record_type_view.setVisibility(View.VISIBLE);
        // Slides up from 280dp below its place, the reverse of hideRecordTypePanel.
        ObjectAnimator animator = ObjectAnimator.ofFloat(record_type_view, "translationY", DensityUtils.dip2px(this, 280.0F), 0.0F);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Binds views and registers for events before anything else, because the subscribers and views
     * are used by later callbacks. When the record extra is missing, the method returns before
     * creating remarkImage or the panel listener, and initListener2 returns early as well.
     */
    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        EventBusHelper.registerIfNotRegistered(this);
        record = (Record) getIntent().getSerializableExtra("record");
        if (record == null) {
            return;
        }
        remarkImage = new RecordImage();
        remarkImage.record_id = record.uuid;
        remarkImage.tableName = "record";
        remarkImage.userId = record.user_id;
        record_type_view.setSecondRecordTypeAdapter(getSupportFragmentManager());
        // Handles taps in the type panel. Add entries open another screen, and record type entries
        // retype this record.
        record_type_view.setOnAccountItemClickListener(new QnRecordTypeView.OnSecondColumnClickListener() {
            @Override
            public void onSecondColumnClick(ISecondColumn data) {
                if (data == null)
                    return;
                // An add entry for the common category opens the collection screen with that
                // category id. Any other add entry opens the type editor for its Category.
                if (data.isAdd()) {
                    AddColumn addColumn = (AddColumn) data;
                    Intent intent;
                    if (addColumn.isCommon()) {
                        intent = new Intent(BillDetailActivity.this, CollectRecordTypeActivity.class);
                        intent.putExtra(Constants.CATEGORY_POSITION, addColumn.getCateId());
                    } else {
                        Category category = HelperRegistry.getCategoryController().getCategory(addColumn.getCateId());
                        intent = new Intent(BillDetailActivity.this, RecordTypeEditActivity.class);
                        intent.putExtra("category", category);
                    }
                    startActivity(intent);
                } else if (data instanceof RecordType) {
                    RecordType recordType = (RecordType) data;
                    record.category_id = recordType.getCategory_id();
                    record.record_type = recordType.uuid;
                    record.mtime = DateUtils2.getCurrentSeconds();
                    Category category = HelperRegistry.getCategoryController().getCategory(recordType.getCategory_id());
                    // The income flag follows the category. If the category is not found, the
                    // previous flag is kept.
                    if (category != null)
                        record.income = category.income;
                    showRecordTypeName(recordType.content);
                    showRecordTypeIcon(recordType.uuid);
                    presenter.updateRecord(record, false);
                    hideRecordTypePanel();
                }
            }
        });
        KeyboardUtils.hideSoftKeyboard(this);
    }

    /**
     * Only the first photo is used. Its path and a file name generated from that path go into
     * remarkImage, and the remark dialog previews it if the dialog exists. Nothing is saved until
     * the remark is saved.
     */
    @Override
    public void onImagesSelected(List<String> photos) {
        if (photos == null || photos.isEmpty()) return;
        String photoPath = photos.get(0);
        remarkImage.imagePath = photoPath;
        remarkImage.imageKey = FileNameUtil.generateImageFileName(photoPath);
        if (remarkDialog != null) {
            remarkDialog.setImage(photoPath);
            remarkDialog.showImage(photoPath);
        }

    }

    /**
     * Runs after initView. It fills the amount rows, the remark image and the account name, then
     * sets the title area according to the record's flow.
     */
    @Override
    protected void initListener2() {
        if (record == null) {
            return;
        }
        updateAmountViews();

        updateRemarkImage(record.image);
        // Loads data for the record's account_id. The presenter's reply arrives through
        // showAccount, which sets the account label.
        presenter.loadRecordById(record.account_id);
        // Flow 2 and flow 3 get a fixed icon and label, shown as a transfer and a balance change.
        // Flow 1 shows its record type icon here and gets its name later through showRecordType.
        switch (record.flow) {
            case 2:
                Drawable drawable = getResources().getDrawable(R.drawable.zhuanzhang);
                tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvName.setText("转账");
                break;
            case 1:
                showRecordTypeIcon(record.record_type);
                presenter.loadRecord(record.record_type);
                break;
            case 3:
                Drawable pingzhang = getResources().getDrawable(R.drawable.pingzhang);
                tvName.setCompoundDrawablesWithIntrinsicBounds(pingzhang, null, null, null);
                tvName.setText("余额变更");
                break;
        }
    }


    /**
     * Fills the main amount and the four secondary rows from the record. The secondary rows appear
     * only when the user has more than one currency and the record, account and rate currencies
     * are not all the same. An arrow marks each secondary amount that onClick lets the user edit.
     */
    private void updateAmountViews() {
        try {
            rateCurrencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRate_currency());
            accountCurrencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getAccount_currency());
            recordCurrencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRecord_currency());

            // record_money is a string. If it does not parse, the NumberFormatException skips the
            // rest of this method, leaving the date and remark labels as they were.
            setMoneyText(NumberUtils.formatMoney(Double.valueOf(record.record_money)), recordCurrencySymbol);
            //当有两种以上的货币时，才可以显示
            if (CurrentUser.getCurrentUser().hasCurrency()) {
                //如果其他账户，其他币种，货币汇率相等，不显示其他货币
                if (RecordAmountUtils.allEqual(record.getRecord_currency(), record.getAccount_currency(), record.getRate_currency())) {
                    standardRateView.setVisibility(View.GONE);
                    standardMoneyView.setVisibility(View.GONE);
                    accountMoneyView.setVisibility(View.GONE);
                    accountRateView.setVisibility(View.GONE);
                } else {

                    standardMoneyView.setVisibility(View.VISIBLE);
                    standardRateView.setVisibility(View.VISIBLE);
                    accountMoneyView.setVisibility(View.VISIBLE);
                    accountRateView.setVisibility(View.VISIBLE);
                    //有两种以上货币时，才可更正资金
                    if (Objects.equals(record.getRecord_currency(), record.getRate_currency())) {
                        tvStandardCurrencyMoney.setCompoundDrawables(null, null, null, null);
                    } else {
                        Drawable next = getResources().getDrawable(R.drawable.wallet_next);
                        next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight());

                        tvStandardCurrencyMoney.setCompoundDrawables(null, null, next, null);
                    }
                    if (Objects.equals(record.getRecord_currency(), record.getAccount_currency())) {
                        tvAccountCurrencyMoney.setCompoundDrawables(null, null, null, null);
                    } else {
                        Drawable next = getResources().getDrawable(R.drawable.wallet_next);
                        next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight());

                        tvAccountCurrencyMoney.setCompoundDrawables(null, null, next, null);
                    }

                    tvStandardCurrencyMoney.setText(String.format("%s%s", NumberUtils.formatMoney(Double.valueOf(record.getRate_money().doubleValue())), rateCurrencySymbol));
                    tvStandardRate.setText(String.format("1%s=%s%s", recordCurrencySymbol, NumberUtils.formatNumber(Double.valueOf(record.getRate().doubleValue()), "0.0000"), rateCurrencySymbol));

                    tvAccountCurrencyMoney.setText(String.format("%s%s", NumberUtils.formatMoney(Double.valueOf(record.getAccount_money().doubleValue())), accountCurrencySymbol));
                    tvAccountRate.setText(String.format("1%s=%s%s", recordCurrencySymbol, NumberUtils.formatNumber(Double.valueOf(record.getAccount_exchange_rate().doubleValue()), "0.0000"), accountCurrencySymbol));
                }
            } else {
                standardRateView.setVisibility(View.GONE);
                standardMoneyView.setVisibility(View.GONE);
                accountMoneyView.setVisibility(View.GONE);
                accountRateView.setVisibility(View.GONE);
            }
            // Flow 3 records cannot change account or amounts, so all edit arrows are removed even
            // if they were set above.
            if (record.getFlow() == 3) {
                tvAccount.setCompoundDrawables(null, null, null, null);
                tvStandardCurrencyMoney.setCompoundDrawables(null, null, null, null);
                tvAccountCurrencyMoney.setCompoundDrawables(null, null, null, null);
            }
            tvTime.setText(DateUtils2.formatDateFromSeconds(record.rtime));
            tvRemark.setText(record.content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the standard rate as money divided by the record amount, rounded through a "0.0000"
     * format. For example, 14.5 on a record amount of 10 gives 1.45, labelled "1.4500". If parsing
     * fails, the rate stays 0. Only record fields and labels change here; the caller saves.
     */
    private void updateStandardMoney(Record record, double money) {
        double rate = 0.0;
        try {
            //汇率=标准货币/记账金额
            rate = Double.valueOf(NumberUtils.formatNumber(money / Double.valueOf(record.getRecord_money()).doubleValue(), "0.0000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        record.setRate_money(money);
        record.setRate(rate);
        record.mtime = DateUtils2.getCurrentSeconds();

        tvStandardCurrencyMoney.setText(String.format("%s%s", NumberUtils.formatMoney(money), rateCurrencySymbol));
        tvStandardRate.setText(String.format("1%s=%s%s", recordCurrencySymbol,
                NumberUtils.formatNumber(Double.valueOf(rate), "0.0000"), rateCurrencySymbol));

    }

    /**
     * The empty-remark icon is hidden once there is remark text or an image. The thumbnail is
     * loaded with rounded corners and falls back to the remarks drawable while loading or on
     * error. Both checks require remarkImage, so without a record extra the icon stays visible and
     * no thumbnail is shown.
     */
    private void updateRemarkImage(String imagePath) {
        //是否有备注
        if ((remarkImage != null && (!TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(record.content)))) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
        }
        if (remarkImage != null && !TextUtils.isEmpty(imagePath)) {
            iv_image_remarks.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(this).loadUrl(imagePath).setPlaceholderResId(R.drawable.remarks).setErrorResId(R.drawable.remarks).centerCrop().setTransformation(new RoundedCornersTransform(8)).into(iv_image_remarks);
        } else {
            iv_image_remarks.setVisibility(View.GONE);
        }
        // The thumbnail is an 84dp square, aligned right with a 20dp top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtils.dp2px(84.0F);
        layoutParams.height = DensityUtils.dp2px(84.0F);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DensityUtils.dp2px(20.0F);
        // With an image but no text, the thumbnail sits under the divider; otherwise it sits under
        // the remark text.
        if (TextUtils.isEmpty(record.content) && remarkImage != null && !TextUtils.isEmpty(imagePath)) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.divider);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_remark);
        }
        iv_image_remarks.setLayoutParams(layoutParams);
    }


    public void onLoadFinished(boolean isFinished) {

    }

    /**
     * Tells other screens which record was removed through a RecordHolder event, then closes this
     * screen.
     */
    @Override
    public void showRecordDeleted(Record record) {
        EventBusHelper.postEvent(new RecordHolder(record));
        finish();
    }

    public void onRecordSaved(Record record) {

    }

    public void onSyncComplete() {

    }

    /**
     * The category list is passed on even when it is null or empty; the first tab is selected only
     * when there is at least one category.
     */
    @Override
    public void showCategories(List<Category> notetypes) {
        record_type_view.setCategories(notetypes);
        if (notetypes == null || notetypes.size() == 0)
            return;
        record_type_view.setSelectCategory(0);
    }

    @Override
    public void showAccounts(List<Account> accounts) {

    }

    @Override
    public void showCurrencies(List<Currency> currencies) {

    }

    /** A record shown without a remark change. */
    @Override
    public void showRecord(Record record) {
        showRecord(record, false);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
    }

    @Override
    public void dismissLoading() {
        hideProgress();
    }

    /**
     * Adopts the presenter's record, refreshes the remark image when asked, redraws the amounts,
     * and then broadcasts SelectEvent and RecordUpdateEvent so other screens can refresh.
     */
    @Override
    public void showRecord(Record record, boolean updateRemark) {
        this.record = record;
        if (updateRemark) {
            // A photo picked on this screen takes precedence over the record's stored image path.
            if (TextUtils.isEmpty(remarkImage.imagePath)) {
                updateRemarkImage(record.image);
            } else {
                updateRemarkImage(remarkImage.imagePath);
            }
        }
        updateAmountViews();
        ToastUtils.show("账单更新成功！", true);
        EventBusHelper.postEvent(new SelectEvent());
        EventBusHelper.postEvent(new RecordUpdateEvent(record));
    }

    /**
     * A null account leaves the label unchanged.
     */
    @Override
    public void showAccount(Account account) {
        if (account == null) {
            return;
        }
        tvAccount.setText(account.name);
    }

    @Override
    public void showSecondColumns(List<List<List<ISecondColumn>>> secondColumns) {
        record_type_view.setSecondColumns(secondColumns);
    }

    /**
     * Only the name is set here; the icon comes from showRecordTypeIcon.
     */
    @Override
    public void showRecordType(RecordType recordType) {
        if (recordType == null) {
            return;
        }
        showRecordTypeName(recordType.content);
    }

    @Override
    public void showInteraction(Interaction interaction) {

    }

    /**
     * Unbinds views and leaves the event bus after the base class has torn down, so no event
     * handler touches released views afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    public BillDetailPresenter createPresenter() {
        return new BillDetailPresenter();
    }

    /**
     * Names longer than 7 characters are cut to 7 and get "..." added; for example, a 10-character
     * name shows its first 7 characters followed by "...".
     */
    private void showRecordTypeName(String title) {
        if (!TextUtils.isEmpty(title) && title.length() > 7) {
            title = title.substring(0, 7) + "...";
        }
        tvName.setText(title);
    }

    /**
     * Passes the event's index to switchNoteTab so the panel reloads that tab.
     */
    @Subscribe
    public void updateRecordTypeEvent(IndexEvent event) {
        presenter.switchNoteTab(event.index);
    }

    /**
     * Runs on the main thread. It reloads this record's type name, then refreshes the changed
     * type's category tab and the common tab, which may also list the type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordTypeEvent(RecordTypeChangeEvent event) {
        LogUtils.logDebug("BillDetailActivity", "updateRecordTypeEvent");
        presenter.loadRecord(record.record_type);
        presenter.switchNoteTab(event.type.category_id);
        presenter.switchNoteTab(SecondColumn.COMMON_CATE_ID);
    }

    /**
     * An unknown uuid falls back to an empty RecordType. The placeholder drawable is used when the
     * parser finds no image id.
     */
    private void showRecordTypeIcon(String typeUuid) {
        RecordType local = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), typeUuid);
        if (local == null) {
            local = new RecordType();
        }
        RecordTypeParser parser = RecordTypeResources.loadRecordTypeParser(this, local.img_id);
        if (parser.imgNameId == 0) {
            parser.imgNameId = R.drawable.place_holder;
        }
        Drawable drawable = getResources().getDrawable(parser.imgNameId);
        tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);


    }

    /**
     * Income records get a "+" prefix. Callers pass the record currency symbol here despite the
     * parameter name.
     */
    public void setMoneyText(String money, String standardCurrencySymbol) {

        tvMoney.setText(String.format("%s%s%s",
                record.isIncome() ? "+" : "", money, standardCurrencySymbol));
    }

    /**
     * Hands this activity to the base class as the MVP view.
     */
    @Override
    protected MvpView getViewImpl() {
        return this;
    }
}
