/*
 * Runs a bottom-sheet style screen that builds one bookkeeping record from a custom amount keypad,
 * an account, a currency, a date, a record type, a remark with optional image and a set of
 * selected stars. initView creates the Record and its RecordImage, binds the views and wires the
 * listeners. initListener2 then asks the presenter for data, which comes back through this view's
 * show methods and fills the widgets and the record. The panel area shows the keypad, calendar,
 * account list, currency list or type picker, swapped by visibility and slid in by
 * showAnimationView. Confirming a positive amount validates and saves the record; showRecord or
 * showInteraction then posts an EventBus message and closes the screen.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.event.IndexEvent;
import com.ralteto.mobile.hhjz.event.InteractionEvent;
import com.ralteto.mobile.hhjz.event.RecordEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.rx.QnKeyboardRx;
import com.ralteto.mobile.hhjz.ui.record.bean.AddColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.SecondColumn;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordNoteContract;
import com.ralteto.mobile.hhjz.ui.record.presenter.RecordNotePresenter;
import com.ralteto.mobile.hhjz.ui.record.widget.UStarHeadView;
import com.ralteto.mobile.hhjz.ui.record.widget.account.QnAccountView;
import com.ralteto.mobile.hhjz.ui.record.widget.calendar.QnCalendarView;
import com.ralteto.mobile.hhjz.ui.record.widget.currency.QnCurrencyView;
import com.ralteto.mobile.hhjz.ui.record.widget.remark.RemarkDialog;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;
import com.ralteto.mobile.hhjz.ui.record.widget.recordtype.QnRecordTypeView;
import com.ralteto.mobile.hhjz.ui.role.dialog.UStarSelectDialog;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RecordNoteActivity extends TakePhotoActivity<RecordNotePresenter> implements RecordNoteContract.RecordNoteView {

    /**
     * Intent extra holding a time in milliseconds. When present, setupDateView uses it as the
     * record date and opens the screen on the type picker instead of the keypad.
     */
    public static final String TIME_MILLIONS_EXTRA = "time_millions";
    /**
     * Extra key under which the tapped Category is passed to RecordTypeEditActivity.
     */
    public static final String CATEGORY_EXTRA = "category";

    /**
     * Amount string last reported by the keypad. It must stay parseable as a number, because
     * submitRecord and the account click handler both parse it as a double to compare with zero.
     */
    private String amount = "0.00";
    private RecordType recordType;
    /**
     * Record being edited. It is created in initView by createRecordImage before any presenter
     * callback writes into it, and submitRecord replaces it with the amount-applied clone.
     */
    private Record currentRecord;
    /**
     * Image attached to currentRecord. It shares the record's uuid and user id, gets its path and
     * key from the image picker, and is cleared by IdTextEvent.
     */
    private RecordImage recordImage;
    private Account account;
    private RemarkDialog remarkDialog;
    private UStarSelectDialog starDialog;
    /**
     * Stars chosen in the star dialog. The list is passed back to the dialog as the preselection
     * each time it opens.
     */
    private List<UStar> stars = new ArrayList<>();
    private KPSwitchFSPanelLinearLayout panelRoot;
    /**
     * Last measured panel height, starting at 0. layoutListener compares against it so the
     * keyboard view is only told about real changes.
     */
    private int panelHeight;
    /**
     * Kept so onDestroy can remove layoutListener from the same observer it was added to.
     */
    private ViewTreeObserver panelRootObserver;
    private TextView dateView;
    private TextView moneyView;
    private TextView remarksView;
    private TextView typeNameView;
    private TextView accountTextView;
    private UStarHeadView starHeadView;
    private QnKeyboardView keyboardView;
    private QnAccountView accountView;
    private QnCurrencyView currencyView;
    private QnRecordTypeView recordTypeView;
    private QnCalendarView calendarView;
    private View unTypesView;

    // Passes the panel's height on to the keyboard whenever it changes
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int height = panelRoot.getMeasuredHeight();
            LogUtils.logDebug("mPanelRoot", "height：" + height);
            if (height != panelHeight) {
                panelHeight = height;
                keyboardView.setSelectedIndex(panelHeight);
            }
        }
    };

    @Override
    protected void initParams(Bundle saveInstanceState) {
        super.initParams(saveInstanceState);
        // The enter transition is only overridden here on API 29 and below, while finish applies
        // the same animation pair on every version.
        if (Build.VERSION.SDK_INT <= 29) {
            overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_record;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public RecordNotePresenter createPresenter() {
        return new RecordNotePresenter();
    }

    @Override
    protected void initListener2() {
        // Three presenter requests: options, categories, then the category selection for the
        // current user. Their results arrive asynchronously through the show methods below.
        presenter.loadOptions();
        presenter.loadCategories();
        presenter.selectCategory(CurrentUser.getUserId());
    }

    @Override
    public void showInteraction(Interaction interaction) {
        // Hands the interaction to subscribers and closes this screen.
        EventBusHelper.post(new InteractionEvent(interaction));
        finish();
    }

    @Subscribe
    public void addRecordTypeEvent(RecordTypeEvent2 event) {
        // Fired for a newly added type. The presenter is asked, through selectCurrency, to refresh
        // that type's category id. The type then becomes current, the record's type and category
        // are updated and the panel returns to the keypad.
        presenter.selectCurrency(event.type.category_id);
        recordType = event.type;
        if (recordType != null) {
            typeNameView.setText(recordType.getContent());
            currentRecord.record_type = event.type.getUuid();
            currentRecord.category_id = event.type.getCategory_id();
            selectRecordType(event.type);
        }
    }

    @Subscribe
    public void deleteRecordTypeEvent(RecordTypeEvent event) {
        // A deleted type's own category and the common category are both refreshed, so neither
        // list keeps showing it.
        presenter.selectCurrency(event.recordType.category_id);
        presenter.selectCurrency(SecondColumn.COMMON_CATE_ID);
    }

    @Subscribe
    public void updateRecordTypeEvent(RecordTypeChangeEvent event) {
        // Here event.index is passed as the category id to refresh, together with the common
        // category.
        presenter.selectCurrency(event.index);
        presenter.selectCurrency(SecondColumn.COMMON_CATE_ID);
    }

    @Subscribe
    public void updateRecordTypeSortEvent(IndexEvent event) {
        presenter.selectCurrency(event.index);
    }

    @Subscribe
    public void deleteRemarkImage(IdTextEvent event) {
        recordImage.imageKey = null;
        recordImage.imagePath = null;
        RecordNoteActivity.this.currentRecord.image = null;
        if (!isDestroyed()) {
            if (null != remarkDialog) {
                remarkDialog.clearImage();
            }
        }
    }

    @Override
    public void setSaveEnabled(boolean enable) {
    }

    @Override
    public void dismissLoading() {
        ToastUtils.showSuccess("更新成功！");
        presenter.loadOptions();
    }


    @Override
    public void showAccounts(List<Account> list) {
        // The list is handed to accountView before the null check. For selection, the account uuid
        // saved under "selected_account" in the "record" preferences wins. Example: if it matches
        // the third item, selected becomes 2, that account fills the label and the record, and
        // accountView.setSelectedPos(2) runs. With no saved uuid or no match, the first account is
        // used but no position is marked. An empty list leaves the previous account untouched.
        accountView.setNewData(list);
        if (list == null) {
            return;
        }
        // Prefer the last used account, else fall back to the first one
        String selected_account = SpUtils.getByName("record").getString("selected_account");
        int selected = -1;
        if (!TextUtils.isEmpty(selected_account)) {
            for (int i = 0; i < list.size(); i++) {
                if (selected_account.equals(list.get(i).uuid)) {
                    selected = i;
                    accountTextView.setText(list.get(i).name);
                    if (currentRecord == null) {
                        // Guards a callback arriving while no record exists. Normally initView has
                        // already created one.
                        createRecord();
                    }
                    currentRecord.account_id = list.get(i).uuid;
                    account = list.get(i);
                    break;
                }
            }

        }

        if (selected == -1) {
            if (list.size() > 0) {
                accountTextView.setText(list.get(0).name);
                if (currentRecord == null) {
                    createRecord();
                }
                currentRecord.account_id = list.get(0).uuid;
                account = list.get(0);
            }
        } else {
            accountView.setSelectedPos(selected);
        }
        if (account != null) {
            // The record's currency follows the chosen account, which also resets the money
            // label's symbol.
            setCurrency(account.getCurrency());
        }
        // Requests the options again once the account is settled.
        presenter.loadOptions();
    }

    @Override
    public void showCurrencies(List<Currency> list) {
        // Preselects the current account's currency key, or an empty string when no account is
        // known yet.
        currencyView.setData(list, account == null ? "" : account.getCurrency());
        if (account != null) {
            setCurrency(account.getCurrency());
        }
    }

    @Override
    public void showCategories(List<Category> list) {
        recordTypeView.setCategories(list);
        if (list == null || list.size() == 0) {
            return;
        }
        // The first category is selected whenever at least one exists.
        recordTypeView.setSelectCategory(0);
    }

    @Override
    public void showSecondColumns(List<List<List<ISecondColumn>>> listList) {
        recordTypeView.setSecondColumns(listList);

        // The default type is taken from the first column on the first page of the third entry.
        // Fewer than three entries, or an empty page, leave the type unset. Unlike
        // selectRecordType, this does not switch the panel to the keypad.
        if (listList == null || listList.size() <= 2) return;

        List<List<ISecondColumn>> pages = listList.get(2);
        if (pages == null || pages.size() <= 0) return;
        List<ISecondColumn> firstPage = pages.get(0);
        if (firstPage == null || firstPage.size() <= 0) return;

        ISecondColumn column = firstPage.get(0);
        // An add column or any other non-RecordType column in that slot is ignored, so the label
        // keeps its previous text.
        if (column instanceof RecordType) {
            RecordType recordType = (RecordType) column;
            typeNameView.setText(recordType.content);
            currentRecord.record_type = recordType.uuid;
            currentRecord.category_id = recordType.category_id;
            this.recordType = recordType;
        }
    }

    @Override
    public void showColumns(int categoryId, List<List<ISecondColumn>> secondColumns) {
        // The common category's columns are updated in place, while any other category's columns
        // are replaced wholesale.
        if (categoryId == SecondColumn.COMMON_CATE_ID) {
            recordTypeView.updateSecondColumns(categoryId, secondColumns);
        } else {
            recordTypeView.replaceSecondColumns(categoryId, secondColumns);
        }
    }

    @Override
    public void showRecord(Record record) {
        // Subscribers receive a clone of the saved record, and the screen closes right after.
        EventBusHelper.post(new RecordEvent(record.clone()));
        finish();
    }

    @Override
    protected void initView() {
        // Registered before anything else so the record-type events are received. It is undone in
        // onDestroy.
        EventBusHelper.register(this);

        bindViews();
        // Also creates currentRecord, so it must run before setupDateView, which writes rtime and
        // need_reply into the record.
        createRecordImage();

        setupKeyboard();
        setupDateView();
        setupAccountListeners();
        setupCurrencyListener();
        setupRecordTypeView();
        setupRemarks();
        setupCloseOnTouch();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebug("RecordNoteActivity2", "onConfigurationChanged");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back release, while the panel is visible and the soft keyboard is shown, the keyboard is
        // hidden from the focused view. The key is consumed so the activity does not close.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (panelRoot.getVisibility() == View.VISIBLE) {
                if (KeyboardUtils.isKeyboardShown(this)) {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // ViewTreeObserver throws when used after it is no longer alive, hence the isAlive check
        // before removing the listener.
        if (null != panelRootObserver && panelRootObserver.isAlive()) {
            panelRootObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        // An open remark dialog is dismissed before its reference is dropped.
        if (null != remarkDialog && remarkDialog.isShowing()) {
            remarkDialog.dismiss();
        }
        remarkDialog = null;

        LogUtils.logDebug("RecordNoteActivity2", "onDestroy");
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard first. The transition override after super.finish sets the
        // closing animation.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
    }

    @Override
    public void onAlbumError(String errorMsg) {
        super.onAlbumError(errorMsg);
    }

    @Override
    public void onAlbumCancelled() {
        super.onAlbumCancelled();
    }

    @Override
    public void onImagesSelected(List<String> paths) {
        // Only the first selected path is used. An empty path stores empty strings rather than
        // null. A real path keeps the path and derives imageKey from it through FileNameUtil.
        if (paths == null || paths.isEmpty()) return;
        String path = paths.get(0);
        if (TextUtils.isEmpty(path)) {
            recordImage.imageKey = "";
            recordImage.imagePath = "";
        } else {
            recordImage.imagePath = path;
            recordImage.imageKey = FileNameUtil.generateImageFileName(path);
        }
        // The remark dialog is updated only if it exists and the activity is still alive.
        // Otherwise the image waits in recordImage.
        if (!isDestroyed()) {
            if (null != remarkDialog) {
                remarkDialog.setImage(recordImage.imagePath);
                remarkDialog.showImage(recordImage.imagePath);
            }
        }
    }

    private void submitRecord() {
        // Checks run in order: an account id must be set, the amount must not equal zero, and the
        // type label must be neither empty nor the "编辑" placeholder. Each failure shows a toast
        // and stops. Example: an untouched amount of "0.00" compares equal to 0 and is rejected
        // before the type check.
        String typeName = typeNameView.getText().toString().trim();
        String account_id = currentRecord.account_id;
        if (account_id == null || account_id.equals("")) {
            ToastUtils.show("请选择一个账户");
            return;
        }
        if (NumberUtils.compare(Double.valueOf(amount), 0) == 0) {
            ToastUtils.show("金额不能为0");
            return;
        }
        if (TextUtils.equals("编辑", typeName) || TextUtils.isEmpty(typeName)) {
            ToastUtils.show("请选择一个分类");
            return;
        }

        try {
            // applyRecordAmount works on a clone, so if it throws, its message is toasted and
            // currentRecord stays as it was. It is only replaced on success.
            currentRecord = RecordAmountUtils.applyRecordAmount(currentRecord.clone(), account, this.amount);
        } catch (Exception e) {
            ToastUtils.show(e.getMessage());
            return;
        }
        // The record, account, type, image and raw amount go to the presenter together, with the
        // literal arguments 1 and "0" passed through unchanged.
        presenter.saveRecord(1, currentRecord,
                account,
                recordType,
                recordImage,
                amount, "0");
    }


    private void selectRecordType(RecordType recordType) {
        // Picking a type also switches the panel back to the keypad.
        typeNameView.setText(recordType.content);
        currentRecord.record_type = recordType.uuid;
        currentRecord.category_id = recordType.category_id;
        showKeyboard();
    }


    private void bindViews() {
        dateView = findViewById(R.id.tv_date);
        moneyView = findViewById(R.id.tv_money);
        remarksView = findViewById(R.id.tv_remarks);
        typeNameView = findViewById(R.id.tv_type_name);
        accountTextView = findViewById(R.id.tv_account);
        starHeadView = findViewById(R.id.uStarHeadView);
        accountView = findViewById(R.id.account_view);
        currencyView = findViewById(R.id.currency_view);
        calendarView = findViewById(R.id.calendar_view);

        keyboardView = findViewById(R.id.keyboardView);
        recordTypeView = findViewById(R.id.record_type_view);
        unTypesView = findViewById(R.id.record_unTypes_view);

        panelRoot = findViewById(R.id.panel_root);
        panelRootObserver = panelRoot.getViewTreeObserver();
        // Listens to panelRoot layouts so height changes reach keyboardView. The listener is
        // removed in onDestroy.
        panelRootObserver.addOnGlobalLayoutListener(layoutListener);

    }

    private void setupAccountListeners() {
        // Choosing an account updates the field, record, label and highlight. The currency follows
        // the account only while the amount is still zero, so an amount already typed keeps its
        // currency. The keypad comes back after 300 ms, and the uuid is stored so showAccounts
        // preselects it next time.
        accountView.setOnAccountItemClickListener(new QnAccountView.OnAccountItemClickListener() {
            @Override
            public void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
                Account account = (Account) adapter.getData().get(position);
                RecordNoteActivity.this.account = account;
                currentRecord.account_id = account.uuid;
                accountTextView.setText(account.name);
                accountTextView.setBackgroundResource(R.drawable.radius_15_select_bg);
                if (NumberUtils.compare(Double.parseDouble(amount), 0) == 0) {
                    setCurrency(account.getCurrency());
                }
                presenter.loadOptions();
                postDelayed(300, new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                });
                SpUtils.getByName("record").putString("selected_account", account.uuid);
            }
        });

        // Clicks are throttled to one per second. The account list opens only if it is not already
        // showing, and the other panels are hidden first.
        addDisposable(
                RxView.clicks(accountTextView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (accountView.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                                keyboardView.setVisibility(View.GONE);
                                calendarView.setVisibility(View.GONE);
                                currencyView.setVisibility(View.GONE);
                                accountView.setVisibility(View.VISIBLE);
                                showAnimationView(accountView);
                            }
                        })
        );
    }

    private void setupDateView() {
        Calendar calendar = Calendar.getInstance();
        // With the time extra, the calendar and record take that date (rtime in seconds),
        // need_reply is set to 0 and only the type picker is shown. Without the extra, today is
        // displayed but rtime is not set here.
        if (getIntent().hasExtra(TIME_MILLIONS_EXTRA)) {
            long time = getIntent().getLongExtra(TIME_MILLIONS_EXTRA, System.currentTimeMillis());
            calendarView.setSelectedDate(time);
            calendar.setTimeInMillis(time);
            dateView.setBackgroundResource(R.drawable.radius_15_select_bg);

            accountView.setVisibility(View.GONE);
            currencyView.setVisibility(View.GONE);
            calendarView.setVisibility(View.GONE);
            keyboardView.setVisibility(View.GONE);
            unTypesView.setVisibility(View.GONE);
            recordTypeView.setVisibility(View.VISIBLE);
            showAnimationView(recordTypeView);
            currentRecord.setNeed_reply(0);
            currentRecord.rtime = DateUtils2.millisToSeconds(time);
        }

        // Formats the date as two-digit month and day. Example: Calendar.MONTH 2 becomes month 3,
        // "03"; day 5 becomes "05"; the label reads "03.05".
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DATE);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        dateView.setText(String.format(Locale.CHINA, "%s.%s", monthStr, dayStr));

        addDisposable(
                RxView.clicks(dateView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Does nothing if the calendar is already showing. Otherwise the
                                // calendar replaces whichever panel was visible.
                                if (calendarView.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                                accountView.setVisibility(View.GONE);
                                currencyView.setVisibility(View.GONE);
                                keyboardView.setVisibility(View.GONE);
                                calendarView.setVisibility(View.VISIBLE);

                                showAnimationView(calendarView);
                            }
                        })
        );

        calendarView.setOnDateSelectedListener(new QnCalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                // Every date selection updates the label and rtime. Only a user click also
                // highlights the date field and returns to the keypad after 300 ms.
                int month = calendar.get(Calendar.MONTH) + 1;
                String monthStr = month < 10 ? "0" + month : String.valueOf(month);
                int day = calendar.get(Calendar.DATE);
                String dayStr = day < 10 ? "0" + day : String.valueOf(day);
                dateView.setText(String.format(Locale.CHINA, "%s.%s", monthStr, dayStr));

                currentRecord.rtime = DateUtils2.millisToSeconds(calendar.getTimeInMillis());
                if (isClick) {
                    dateView.setBackgroundResource(R.drawable.radius_15_select_bg);
                    postDelayed(300, new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    });
                }
            }
        });
    }

    private void setupCurrencyListener() {
        currencyView.setOnCurrencyItemClickListener(new QnCurrencyView.OnCurrencyItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen currency key drives the record, keypad and label, and then the keypad
                // is shown again.
                Currency currency = (Currency) adapter.getData().get(position);
                setCurrency(currency.key);
                showKeyboard();
            }

            @Override
            public void onUpdateClick() {
                // Asks the presenter to refresh exchange rates.
                presenter.updateCurrencyRate();
            }
        });
    }

    private void setupKeyboard() {
        // Tapping the amount brings the keypad back, throttled to one tap per second.
        addDisposable(
                RxView.clicks(moneyView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                showKeyboard();
                            }
                        })
        );

        addDisposable(
                QnKeyboardRx.confirmClicks(keyboardView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // The confirmed amount is stored and the label refreshed before
                                // validation. A value AmountValidator does not accept as positive
                                // only updates the label and is not submitted.
                                amount = s;

                                // The first confirm per user is tracked separately from later ones
                                if (!SpUtils.getByName("global").getBoolean("first_record_note_confirm" + CurrentUser.getUserId())) {
                                    StatisticsHelper.trackEvent(102);
                                    SpUtils.getByName("global").putBoolean("first_record_note_confirm" + CurrentUser.getUserId(), true);
                                } else {
                                    StatisticsHelper.trackEvent(101);
                                }

                                // The symbol comes from the record's currency key, so setCurrency
                                // must have run for a matching symbol.
                                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currentRecord.getRecord_currency());
                                moneyView.setText(String.format("%s%s", symbol, s));
                                if (!AmountValidator.isPositiveAmount(s)) return;

                                submitRecord();
                            }
                        })
        );

        keyboardView.setOnResultCallBackListener(new QnKeyboardView.OnResultCallBackListener() {
            @Override
            public void onResult(String amount, String displayResult) {
                // amount keeps the raw value used for saving, while the label shows displayResult,
                // which may be formatted differently.
                RecordNoteActivity.this.amount = amount;
                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currentRecord.getRecord_currency());
                moneyView.setText(String.format("%s%s", symbol, displayResult));
            }

            @Override
            public void onClear() {
                // This callback swaps the keypad out for the currency list rather than clearing
                // the amount.
                keyboardView.setVisibility(View.GONE);
                calendarView.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
                currencyView.setVisibility(View.VISIBLE);
                showAnimationView(currencyView);
            }
        });
    }

    private void createRecord() {
        // The uuid is taken from FileNameUtil.getDeviceId and the user id from the current user.
        // No other fields are set here.
        currentRecord = new Record();
        currentRecord.uuid = FileNameUtil.getDeviceId();
        currentRecord.user_id = CurrentUser.getUserId();
    }

    private void setupRecordTypeView() {
        // Hooks panelRoot into the kpswitch keyboard/panel handling for this activity, with no
        // listener.
        KeyboardUtil.attach(this, panelRoot, null);

        recordTypeView.setSecondRecordTypeAdapter(getSupportFragmentManager());
        recordTypeView.setOnAccountItemClickListener(new QnRecordTypeView.OnSecondColumnClickListener() {
            @Override
            public void onSecondColumnClick(ISecondColumn secondColumn) {
                if (secondColumn == null) {
                    return;
                }
                // An add column opens CollectRecordTypeActivity with the category id if it belongs
                // to the common category. Otherwise it opens RecordTypeEditActivity with the
                // Category looked up by that id. A RecordType becomes the current type; any other
                // column is ignored.
                if (secondColumn.isAdd()) {
                    AddColumn addColumn = (AddColumn) secondColumn;
                    Intent intent;
                    if (addColumn.isCommon()) {
                        intent = new Intent(RecordNoteActivity.this, CollectRecordTypeActivity.class);
                        intent.putExtra(Constants.EXTRA_CATE_ID, addColumn.getCateId());
                    } else {
                        Category category = HelperRegistry.getCategoryController().getCategory(addColumn.getCateId());
                        intent = new Intent(RecordNoteActivity.this, RecordTypeEditActivity.class);
                        intent.putExtra(CATEGORY_EXTRA, category);
                    }
                    startActivity(intent);
                } else if (secondColumn instanceof RecordType) {
                    recordType = (RecordType) secondColumn;
                    selectRecordType(recordType);
                }
            }
        });

        typeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the type picker unless it is already visible, hiding the untyped bar.
                if (recordTypeView.getVisibility() == View.VISIBLE)
                    return;

                unTypesView.setVisibility(View.GONE);
                recordTypeView.setVisibility(View.VISIBLE);
                showAnimationView(recordTypeView);
            }
        });

        starHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(212);
                // A single dialog is created lazily and reused, with the current stars preselected
                // each time it opens.
                if (starDialog == null) {
                    starDialog = new UStarSelectDialog(RecordNoteActivity.this);
                }
                starDialog.setSelectedStars(stars);
                starDialog.setSelectListener(new UStarSelectDialog.SelectListener() {
                    @Override
                    public void onSelected(List<UStar> selectedStars) {
                        // A null result is ignored, so the stars and the record keep their
                        // previous values.
                        if (selectedStars == null) return;
                        stars.clear();
                        stars.addAll(selectedStars);
                        starHeadView.setStars(RecordNoteActivity.this, selectedStars);

                        // Joins the stars' autokid values with commas and drops the trailing one.
                        // Example: "a" and "b" build "a,b," and end as "a,b". An empty selection
                        // stores "".
                        StringBuilder autokids = new StringBuilder();
                        for (UStar uStar : selectedStars) {
                            String autokid = uStar.getAutokid();
                            autokids.append(autokid.toString()).append(",");
                        }
                        if (autokids.length() > 0) {
                            autokids.deleteCharAt(autokids.toString().length() - 1);
                        }
                        currentRecord.setStar_autokids(autokids.toString());
                    }
                });
                starDialog.show();
            }
        });
    }

    private void setupRemarks() {
        addDisposable(
                RxView.clicks(remarksView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The remark dialog is built lazily and reused, and reloaded with
                                // the record's current text and image on every open.
                                if (isDestroyed()) {
                                    return;
                                }
                                if (null == remarkDialog) {
                                    remarkDialog = new RemarkDialog(RecordNoteActivity.this);
                                }
                                remarkDialog.setRemark(currentRecord.content);
                                remarkDialog.setImage(currentRecord.image);
                                remarkDialog.setCallback(new RemarkDialog.RemarkCallback() {
                                    @Override
                                    public void onSave(String remark, String imagePath) {
                                        // An empty remark restores the "添加备注" placeholder. The
                                        // icon shows whether an image path is set, and the record
                                        // receives both values even when they are empty.
                                        if (TextUtils.isEmpty(remark)) {
                                            remarksView.setText("添加备注");
                                        } else {
                                            remarksView.setText(remark);
                                        }
                                        Drawable d;
                                        if (TextUtils.isEmpty(imagePath)) {
                                            d = getResources().getDrawable(R.drawable.icon_unremarks);
                                        } else {
                                            d = getResources().getDrawable(R.drawable.icon_remarks);
                                        }
                                        remarksView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                                        currentRecord.content = remark;
                                        currentRecord.image = imagePath;
                                    }

                                    @Override
                                    public void onRequestImage() {
                                        // Image requests go through the camera permission flow of
                                        // the base activity.
                                        requestCameraPermission(true);
                                    }
                                });
                                remarkDialog.show();
                            }
                        })
        );
    }

    private void createRecordImage() {
        // createRecord runs first because the image copies the record's uuid and user id.
        createRecord();
        recordImage = new RecordImage();
        recordImage.record_id = currentRecord.uuid;
        recordImage.tableName = "record";
        recordImage.userId = currentRecord.user_id;

    }

    private void setCurrency(String currency) {
        // Every currency change updates the record, the keypad mode and currency, the money label
        // (symbol plus the current amount) and the list selection. It runs from account and
        // currency choices and from the presenter callbacks.
        currentRecord.setRecord_currency(currency);

        keyboardView.setCurrencyMode(true);
        keyboardView.setCurrency(currency);

        String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(currency);
        moneyView.setText(String.format("%s%s", symbol, amount));

        currencyView.setSelectedPos(currency);
    }

    private void setupCloseOnTouch() {
        // Tapping the empty area above the sheet closes the screen.
        findViewById(R.id.view_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showKeyboard() {
        // Returns early only when both the untyped bar and the keypad are already visible.
        // Otherwise every other panel is hidden and the keypad slides in.
        if (unTypesView.getVisibility() == View.VISIBLE && keyboardView.getVisibility() == View.VISIBLE) {
            return;
        }
        accountView.setVisibility(View.GONE);
        currencyView.setVisibility(View.GONE);
        calendarView.setVisibility(View.GONE);
        recordTypeView.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        unTypesView.setVisibility(View.VISIBLE);
        showAnimationView(keyboardView);
    }

    public void showAnimationView(View v) {
        // Moves the view from 300 dp below to its normal place over 500 ms. Only translationY is
        // animated, so callers must make the view visible first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", DensityUtils.dpToPx(this, 300), 0);
        animator.setDuration(500);
        animator.start();
    }
}
