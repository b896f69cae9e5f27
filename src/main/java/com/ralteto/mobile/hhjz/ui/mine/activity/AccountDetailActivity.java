/*
 * Shows one account's detail screen: a header card with balance or debt figures and a year
 * switcher, above a list of monthly groups of records for the selected year. initListener2 reads
 * the Account from the intent, picks the starting year and asks the presenter for the detail
 * totals, that year's records and the account update; showBalance, showMonthlyTotal and showMonths
 * then fill the screen. EventBus events about records and accounts all lead to loadMonthBeans,
 * which asks the presenter for the monthly data again. The account field, selectedYear and the
 * monthBeans list are shared by these callbacks, and monthBeans is the same list instance the
 * adapter was built on, so it is changed in place and never replaced.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaeger.library.StatusBarUtil;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.AccountMoney;
import com.ralteto.mobile.hhjz.event.AccountEvent;
import com.ralteto.mobile.hhjz.event.AccountSwitchEvent;
import com.ralteto.mobile.hhjz.event.RecordDiffEvent;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordPairEvent;
import com.ralteto.mobile.hhjz.event.RecordSwapEvent;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.mine.adapter.PacketRecordAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.MonthBean;
import com.ralteto.mobile.hhjz.ui.mine.contract.AccountDetailContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.AccountDetailPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountDetailActivity extends MvpBaseActivity<AccountDetailContract.IPresenter> implements AccountDetailContract.IView {



    /**
     * Key under which start stores the Account and initListener2 reads it back.
     */
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * Set from the intent in initListener2 and replaced in showAccount; loadMonthBeans, showMonths
     * and showMonthlyTotal return early while it is null.
     */
    private Account account;


    /**
     * This view and the other un-annotated views live in the header inflated in initView, so they
     * are looked up there and not bound by ButterKnife.
     */
    private TextView tvEditAlreadyCredit;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    private TextView tvAlreadyCredit;

    private TextView tvResidualCredit;
    private TextView tvBillDay;
    private TextView tvYear;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private ViewGroup accountTopBg;
    private TextView tvAlreadyCreditKey, tvResidualCreditKey, tvBillDayKey;
    /**
     * Year whose records are shown. initListener2 replaces this starting value when an account is
     * present, and the year buttons keep it within 1970..2118.
     */
    private int selectedYear = 2018;

    /**
     * The adapter is constructed on this exact list, so its positions match adapter positions
     * minus the one header view. Month headers have item type 0; the click handler also expects
     * Record items in it.
     */
    private List<MultiItemEntity> monthBeans = new ArrayList<>();
    private PacketRecordAdapter adapter;
    private String currencySymbol;

    /**
     * Normalized end of the given year, used as the upper bound of the record query.
     */
    private long getEndMillis(int year) {
        return DateUtils2.normalizeTime(DateUtils2.getEndTimeOfYear(year));
    }

    /**
     * Normalized start of the given year, used as the lower bound of the record query.
     */
    private long getStartMillis(int year) {
        return DateUtils2.normalizeTime(DateUtils2.getStartTimeOfYear(year));
    }

    /**
     * Builds the title from a name plus a suffix (empty, or a month such as "5月"). A name that is
     * exactly "储蓄卡" (debit card) or "信用卡" (credit card) is used as is; otherwise type 2 appends
     * the debit-card word and type 3 the credit-card word, so name "Work" with type 3 and "5月"
     * gives "Work信用卡5月". The type always comes from the account field, even when s is taken from
     * another Account, as in updateAccountEvent.
     */
    private void setTitle(String s, String time) {

        if (s == null || TextUtils.isEmpty(s)) {
            return;
        }
        if (TextUtils.equals("储蓄卡", s) || TextUtils.equals("信用卡", s)) {
            tvTitle.setText(String.format("%s%s", s, time));
        } else if (account.account_type == 2) {
            tvTitle.setText(String.format("%s%s", s + "储蓄卡", time));
        } else if (account.account_type == 3) {
            tvTitle.setText(String.format("%s%s", s + "信用卡", time));
        } else {
            tvTitle.setText(String.format("%s%s", s, time));
        }
    }

    /**
     * Passes the Account as a serializable extra, matching getSerializableExtra in initListener2.
     */
    public static void start(Context context, Account account) {
        Intent starter = new Intent(context, AccountDetailActivity.class);
        starter.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(starter);
    }


    /**
     * Credit accounts label the three header values as current debt, remaining credit and bill
     * day; other accounts as balance, outflow and inflow, which matches the order showBalance and
     * showMonthlyTotal fill them in.
     */
    private void updateCreditLabels() {
        if (account.isCredit()) {
            tvAlreadyCreditKey.setText("当前欠款");
            tvResidualCreditKey.setText("剩余额度");
            tvBillDayKey.setText("账单日");
        } else {
            tvAlreadyCreditKey.setText("账户余额");
            tvResidualCreditKey.setText("流出");
            tvBillDayKey.setText("流入");
        }
        // The account's colors are hex strings without the leading '#'; a missing or malformed
        // color makes parseColor throw, which is caught, and the header keeps its previous
        // background.
        try {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // 12dp is converted to pixels because GradientDrawable takes its radius in pixels.
            bg.setCornerRadius(DensityUtils.dp2px(12f));
            bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            bg.setColors(new int[]{Color.parseColor("#" + account.getFrom_color()), Color.parseColor("#" + account.getTo_color())});
            accountTopBg.setBackground(bg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the account and repeats the three presenter requests from initListener2 for the
     * year already selected; the year, labels and currencySymbol are not recomputed. A null
     * account is ignored.
     */
    @Override
    public void showAccount(Account account) {
        if (account == null) {
            return;
        }
        this.account = account;
        presenter.loadDetail(CurrentUser.getUserId(), account.uuid, account.isCredit());
        presenter.loadRecords(CurrentUser.getUserId(), account.uuid, account.isCredit(), getStartMillis(selectedYear), getEndMillis(selectedYear));
        presenter.updateAccount(account, selectedYear);
    }


    @Override
    public void showMonths(List<MonthBean> monthBeans) {
        adapter.notifyDataSetChanged();

		// Sorts the caller's list in place, latest month first: months 3, 11, 7 become 11, 7, 3.
		// Subtraction is safe here because month values are small.
		Collections.sort(monthBeans, new Comparator<MonthBean>() {
            @Override
            public int compare(MonthBean o1, MonthBean o2) {
                return o2.month - o1.month;
            }
        });

		// The list is cleared and refilled instead of reassigned, because the adapter holds a
		// reference to this same instance.
		this.monthBeans.clear();
        this.monthBeans.addAll(monthBeans);
        if (this.monthBeans.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        if (account == null) {
            return;
        }

        // Same year rule as initListener2: once now is past the bill end of the current calendar
        // year, the following year counts as current.
        int currentYear;
        long time = System.currentTimeMillis();
        if (time > getBillEndTime(account, DateUtils2.getCurrentYear())) {
            currentYear = DateUtils2.getCurrentYear() + 1;
        } else {
            currentYear = DateUtils2.getCurrentYear();
        }
        // Only in that current year is the first month, the row right after the header view,
        // expanded automatically.
        if (selectedYear == currentYear && this.monthBeans.size() > 0) {
            adapter.expand(1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * For credit accounts, returns the bill day in December of the given year at 23:59:59 local
     * time: bill_day 0 means the 1st, 29 means the last day (the 31st), and any other value is
     * used as the day, so year 2024 with bill_day 10 gives 10 Dec 2024 23:59:59. Other accounts
     * use the end of the calendar year.
     */
    private long getBillEndTime(Account account, int year) {

        if (account.isCredit()) {
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            long time = 0;
            Calendar calendar = Calendar.getInstance();
            // clear() resets every field, so milliseconds stay 0 and no field keeps the current
            // time.
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            if (account.bill_day == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            } else if (account.bill_day == 29) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, account.bill_day);
            }

            // The actual maximums are 23, 59 and 59, which gives the last second of the bill day.
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            time = calendar.getTimeInMillis();

            LogUtils.logDebug("AccountDetailPresenter", "getEndTimeByYear0 :" + time);

            return time;
        } else {
            LogUtils.logDebug("AccountDetailPresenter", "getEndTimeByYear1 :" + DateUtils2.getEndTimeOfYear(year));
            return DateUtils2.getEndTimeOfYear(year);
        }
    }

    @Override
    public AccountDetailContract.IPresenter createPresenter() {
        return new AccountDetailPresenter();
    }

    /**
     * Common reload path for all the event handlers; nothing happens before an account is known.
     */
    public void loadMonthBeans() {
        if (account == null) {
            return;
        }
        presenter.loadMonthly(CurrentUser.getUserId(), account.uuid);
    }

    @Override
    public void showMonthlyTotal(AccountMoney accountMoney) {
        if (account == null) {
            return;
        }
        String unitName = HelperRegistry.getCurrencyRepository().getSymbolByKey(account.getCurrency());
        // For credit accounts the third slot shows the bill day number; otherwise the second slot
        // shows outflow (the expand field) and the third shows inflow, each formatted with the
        // currency symbol.
        if (accountMoney.isCredit) {
            tvBillDay.setText(String.valueOf(account.bill_day));
        } else {
            // 非信用账户显示流出与流入
            tvResidualCredit.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(accountMoney.expand), unitName));
            tvBillDay.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(accountMoney.income), unitName));
        }
    }

    @Override
    protected void initListener2() {
        // Registers before the null check, so registration stays paired with the unconditional
        // unregister in onDestroy even when no account was passed.
        EventBusHelper.register(this);
        account = (Account) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return;
        }
        // Must be set before the list is scrolled, because the scroll listener formats month sums
        // with it.
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(account.getCurrency());
        // adapter is created in initView, so this depends on initView having run first.
        adapter.setPeriodMode(account.isCredit());

        // 改变标签
        updateCreditLabels();

        // Example: a credit account with bill_day 15 opened on 20 December is past 15 December
        // 23:59:59, so the screen starts on next year.
        long time = System.currentTimeMillis();
        if (time > getBillEndTime(account, DateUtils2.getCurrentYear())) {
            selectedYear = DateUtils2.getCurrentYear() + 1;
        } else {
            selectedYear = DateUtils2.getCurrentYear();
        }
        tvYear.setText(String.valueOf(selectedYear));
        presenter.loadDetail(CurrentUser.getUserId(), account.uuid, account.isCredit());
        presenter.loadRecords(CurrentUser.getUserId(), account.uuid, account.isCredit(), getStartMillis(selectedYear), getEndMillis(selectedYear));
        presenter.updateAccount(account, selectedYear);
    }

    /**
     * Every record or account event below reloads the monthly data; none of them changes
     * selectedYear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTransferRecordEvent(RecordDiffEvent recordDiffEvent) {
        loadMonthBeans();
    }



    /**
     * Credit: debt = expand - income and remaining credit = credit_limit - debt, so expand 800,
     * income 300 and limit 5000 show debt 500 and remaining 4500. Other accounts: balance = income
     * - expand. Unlike showMonthlyTotal, this reads account without a null check.
     */
    @Override
    public void showBalance(AccountMoney accountMoney) {
        String unitName = HelperRegistry.getCurrencyRepository().getSymbolByKey(account.getCurrency());

        if (accountMoney.isCredit) {
            double result = accountMoney.expand - accountMoney.income;
            tvAlreadyCredit.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(result), unitName));
            tvResidualCredit.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(Double.valueOf(account.credit_limit) - result), unitName));
        } else {
            double result = accountMoney.income - accountMoney.expand;
            tvAlreadyCredit.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(result),unitName ));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordEvent(RecordHolder recordHolder) {
        loadMonthBeans();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteTransferRecordEvent(RecordSwapEvent recordSwapEvent) {
        loadMonthBeans();
    }

    /**
     * Inflates the header card, collects its views, attaches it to the adapter and wires the list
     * and header listeners.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);

        rvRecord.setLayoutManager(new LinearLayoutManager(this));

        // The list's parent is used only for layout parameters; attachToRoot is false because the
        // header is added through addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_credit_account, (ViewGroup) rvRecord.getParent(), false);
        tvEditAlreadyCredit = (TextView) headerView.findViewById(R.id.tv_edit_already_credit);
        tvAlreadyCreditKey = (TextView) headerView.findViewById(R.id.tv_already_credit_key);
        tvResidualCreditKey = (TextView) headerView.findViewById(R.id.tv_residual_credit_key);
        tvBillDayKey = (TextView) headerView.findViewById(R.id.tv_bill_day_key);

        tvAlreadyCredit = (TextView) headerView.findViewById(R.id.tv_already_credit);
        tvResidualCredit = (TextView) headerView.findViewById(R.id.tv_residual_credit);
        accountTopBg = (ViewGroup) headerView.findViewById(R.id.account_top_bg);
        tvBillDay = (TextView) headerView.findViewById(R.id.tv_bill_day);

        TextView tvPreYear = (TextView) headerView.findViewById(R.id.tv_pre_year);
        TextView tvNextYear = (TextView) headerView.findViewById(R.id.tv_next_year);


        tvYear = (TextView) headerView.findViewById(R.id.tv_year);


        adapter = new PacketRecordAdapter(monthBeans);
        adapter.addHeaderView(headerView);
        rvRecord.setAdapter(adapter);

        // The adapter passes a position that already excludes the header, so it indexes monthBeans
        // directly; the size guard drops positions beyond the list. Only Record items open a
        // detail screen: flow 2 opens TransferBillDetailActivity, every other flow opens
        // BillDetailActivity.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                StatisticsHelper.trackEvent(85);
                if (position >= monthBeans.size()) {
                    return;
                }
                Object object = monthBeans.get(position);
                if (object instanceof Record) {
                    Record record = (Record) object;
                    Intent intent;
                    if (record.flow == 2) {
                        intent = new Intent(AccountDetailActivity.this, TransferBillDetailActivity.class);
                    } else {
                        intent = new Intent(AccountDetailActivity.this, BillDetailActivity.class);
                    }
                    intent.putExtra("record", record);
                    startActivity(intent);
                }
            }
        });
        // Keeps the title bar in step with the first visible row.
        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) rvRecord.getLayoutManager();
                int position = manager.findFirstVisibleItemPosition();
                // Adapter position 0 is the header card: the title shows only the account name and
                // the month summary is hidden.
                if (position == 0) {
                    if (account != null) {
                        setTitle(account.name, "");
                        tvContent.setVisibility(View.GONE);
                    }
                } else {
                    // Subtracts one for the header, so first visible position 3 reads
                    // monthBeans[2]. Only month headers (type 0) update the title, so while child
                    // rows are at the top the last month's title stays.
                    MultiItemEntity multiItemEntity = monthBeans.get(position - 1);
                    if (multiItemEntity.getItemType() == 0) {
                        MonthBean header = (MonthBean) multiItemEntity;
                        setTitle(account.name,header.month + "月");
                        tvContent.setVisibility(View.VISIBLE);
                        // Credit accounts show the month's bill ("本月账单") from outflow without a
                        // symbol; others show income ("收") and spending ("支") with the currency
                        // symbol.
                        if (account.isCredit()) {
                            tvContent.setText(String.format("本月账单%s", NumberUtils.formatAmount(header.outflow)));
                        } else {
                            tvContent.setText(String.format("收%s/支%s", RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(header.inflow), currencySymbol),
                                    RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatAmount(header.outflow),currencySymbol)));
                        }

                    }
                }

            }
        });


        // Steps back one year, read from the displayed text rather than the field, and reloads the
        // records and account for it; the detail totals are not reloaded.
        tvPreYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(87);
                // Stops at 1970, so the year never goes below it.
                if (selectedYear <= 1970) {
                    return;
                }
                selectedYear = Integer.valueOf(tvYear.getText().toString()) - 1;
                tvYear.setText(String.valueOf(selectedYear));
                presenter.loadRecords(CurrentUser.getUserId(), account.uuid, account.isCredit(), getStartMillis(selectedYear), getEndMillis(selectedYear));
                presenter.updateAccount(account, selectedYear);
            }
        });
        tvNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(87);

                // Stops at 2118, the upper end of the range.
                if (selectedYear >= 2118) {
                    return;
                }
                selectedYear = Integer.valueOf(tvYear.getText().toString()) + 1;
                tvYear.setText(String.valueOf(selectedYear));
                presenter.loadRecords(CurrentUser.getUserId(), account.uuid, account.isCredit(), getStartMillis(selectedYear), getEndMillis(selectedYear));
                presenter.updateAccount(account, selectedYear);
            }
        });
        // Opens the balance editor for this account.
        tvEditAlreadyCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(84);
                Intent intent = new Intent(AccountDetailActivity.this, EditAccountMoneyActivity.class);
                intent.putExtra(EditAccountMoneyActivity.EXTRA_ACCOUNT, account);
                startActivity(intent);
            }
        });

    }


    /**
     * Back finishes the screen. The raw id 2131300949 opens an editor chosen by account_type: 2,
     * 3, 7 or 8 each select a specific editor (7 and 8 share one), any other type opens
     * AddOtherAccountActivity. Each editor receives the account under "account_entity" and
     * page_type 2.
     */
    @OnClick({R.id.tv_back, 2131300949})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // 返回按钮
                break;
            case 2131300949:
                // 编辑
                StatisticsHelper.trackEvent(86);
                switch (account.account_type) {
                    case 2: {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("account_entity", account);

                        mBundle.putInt("page_type", 2);
                        Intent startIntent = new Intent(this, AddDepositAccountActivity.class);
                        startIntent.putExtras(mBundle);
                        this.startActivity(startIntent);
                    }
                    break;
                    case 3: {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("account_entity", account);

                        mBundle.putInt("page_type", 2);
                        Intent startIntent = new Intent(this, AddCreditAccountActivity.class);
                        startIntent.putExtras(mBundle);
                        this.startActivity(startIntent);
                    }
                    break;
                    case 7:
                    case 8: {

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("account_entity", account);

                        mBundle.putInt("page_type", 2);
                        Intent startIntent = new Intent(this, AddMaYiHuaBeiAccountActivity.class);
                        startIntent.putExtras(mBundle);
                        this.startActivity(startIntent);
                    }
                    break;
                    default: {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("account_entity", account);

                        mBundle.putInt("page_type", 2);
                        Intent startIntent = new Intent(this, AddOtherAccountActivity.class);
                        startIntent.putExtras(mBundle);
                        this.startActivity(startIntent);
                    }
                    break;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_account;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    /**
     * Unregisters the EventBus registration made at the start of initListener2.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    /**
     * Reloads, scrolls back to the header and retitles from the event's account name with no month
     * suffix; the account field itself is not replaced here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountEvent(AccountEvent accountEvent) {
        loadMonthBeans();
        rvRecord.scrollToPosition(0);
        setTitle(accountEvent.account.name, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountMoneyEvent(AccountSwitchEvent accountSwitchEvent) {
        loadMonthBeans();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordEvent(RecordUpdateEvent recordUpdateEvent) {
        loadMonthBeans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTransferRecordEvent(RecordPairEvent recordPairEvent) {
        loadMonthBeans();
    }
}
