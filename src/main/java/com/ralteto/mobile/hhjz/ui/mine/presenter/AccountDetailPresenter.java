/*
 * Turns an account's records into per-month billing cycles, and pushes account, balance and
 * monthly data to an attached view. updateAccount computes a whole-year time window, subscribes to
 * the record stream for it, and maps each emission through getMonthBeans. getMonthBeans uses
 * getRecycleStart and getRecycleEnd to cut the year into cycles: calendar months for ordinary
 * accounts, and bill-day to bill-day periods for credit accounts. Every subscription is registered
 * through addDisposable, and monthsDisposable also tracks the current month stream so that a new
 * year replaces the old one.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.bean.AccountMoney;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmptyBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.MonthBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.RecordCycle;
import com.ralteto.mobile.hhjz.ui.mine.contract.AccountDetailContract;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountDetailPresenter extends MvpBasePresenter<AccountDetailContract.IView> implements AccountDetailContract.IPresenter {

    private final AccountRepository accountService;
    private final RecordRepository recordService;
    /**
     * Holds the subscription of the latest updateAccount call. It is disposed before the next call
     * subscribes, so an earlier year's emissions cannot overwrite the month list.
     */
    private Disposable monthsDisposable;

    /**
     * The repositories are taken from HelperRegistry once, so this presenter keeps the same
     * repository objects for its lifetime.
     */
    public AccountDetailPresenter() {
        accountService = HelperRegistry.getAccountRepository();
        recordService = HelperRegistry.getRecordRepository();
        this.init();
    }

    private void init() {

    }

    /**
     * Returns, in epoch seconds, the last second of the cycle that ends in the 0-based month
     * nowMonth of year. Credit accounts end on the bill day, where 0 means the first day and 29
     * means the month's last day, so 29 in a 30-day month gives the 30th. Other accounts end on
     * the month's last day.
     */
    private long getRecycleEnd(Account account, int year, int nowMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (account.isCredit()) {
            final int NOW_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, nowMonth);
            if (account.bill_day == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            } else if (account.bill_day == 29) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, account.bill_day);
            }
        } else {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, nowMonth);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        // getActualMaximum of these fields gives 23:59:59, so the cycle runs up to its final
        // second; getMonthBeans tests records against this value with <=.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        LogUtils.logDebug("AccountDetailPresenter", "getRecycleEnd nowMonth:" + nowMonth + "--" + (calendar.getTimeInMillis() / 1000));
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Returns, in epoch seconds, the first second of the cycle for the 0-based nowMonth. For
     * credit accounts this is the day after the previous month's bill day, so cycles meet without
     * overlapping. With bill_day 10 and nowMonth 2, the start is 00:00:00 on the 11th of month 1,
     * and getRecycleEnd gives 23:59:59 on the 10th of month 2.
     */
    private long getRecycleStart(Account account, int year, int nowMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (account.isCredit()) {
            final int NOW_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, nowMonth);
            // Stepping back one month from January (nowMonth 0) rolls into December of year - 1,
            // so a credit account's first cycle of a year starts in the previous year.
            calendar.add(Calendar.MONTH, -1);
            if (account.bill_day == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            } else if (account.bill_day == 29) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, account.bill_day);
            }
            // When the bill day is a month's last day, adding one day rolls into the first day of
            // the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, nowMonth);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        }
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        LogUtils.logDebug("AccountDetailPresenter", "getRecycleStart nowMonth:" + nowMonth + "--" + (calendar.getTimeInMillis() / 1000));
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Gives the start of the whole-year query window. For credit accounts it repeats the January
     * case of getRecycleStart, which is the day after December's bill day in the previous year,
     * and returns the Calendar millisecond value. Other accounts delegate to
     * DateUtils2.getYearStartTime.
     */
    private long getStartTimeByYear(Account account, int year) {
        if (account.isCredit()) {
            final int NOW_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.add(Calendar.MONTH, -1);
            if (account.bill_day == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            } else if (account.bill_day == 29) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, account.bill_day);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            LogUtils.logDebug("AccountDetailPresenter", "getStartTimeByYear0 :" + calendar.getTimeInMillis());
            return calendar.getTimeInMillis();
        } else {
            LogUtils.logDebug("AccountDetailPresenter", "getStartTimeByYear1 :" + DateUtils2.getYearStartTime(year));
            return DateUtils2.getYearStartTime(year);
        }
    }

    /**
     * Gives the end of the whole-year query window. For credit accounts this is December's bill
     * day at 23:59:59, returned as the Calendar millisecond value. Other accounts use
     * DateUtils2.getYearEndTime.
     */
    private long getEndTimeByYear(Account account, int year) {
        if (account.isCredit()) {
            final int NOW_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Calendar calendar = Calendar.getInstance();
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
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            LogUtils.logDebug("AccountDetailPresenter", "getEndTimeByYear0 :" + calendar.getTimeInMillis());
            return calendar.getTimeInMillis();
        } else {
            LogUtils.logDebug("AccountDetailPresenter", "getEndTimeByYear1 :" + DateUtils2.getYearEndTime(year));
            return DateUtils2.getYearEndTime(year);
        }
    }

    /**
     * Groups records, whose rtime is in epoch seconds, into MonthBean cycles numbered 1 to 12 for
     * year. It attaches each record as a sub-item and totals inflow and outflow per cycle. An
     * empty record list returns an empty list before any range is computed.
     */
    private List<MonthBean> getMonthBeans(Account account, List<Record> records, int year) {

        if (records.size() <= 0) {
            return new ArrayList<>();
        }
        int maxMonth;

        // Both branches pick the same bound: the current month for the current year, otherwise 12,
        // since Calendar.DECEMBER is 11.
        if (account.isCredit()) {
            if (year == DateUtils2.getCurrentYear()){
                maxMonth = DateUtils2.getCurrentMonth();
            }else {
                maxMonth = Calendar.DECEMBER + 1;
            }
        } else {
            if (year == DateUtils2.getCurrentYear()){
                maxMonth = DateUtils2.getCurrentMonth();
            }else {
                maxMonth = Calendar.DECEMBER + 1;
            }
        }

        // The earliest record decides the first cycle shown; the latest rtime is found in the same
        // pass.
        long maxTime = records.get(0).rtime;
        long minTime = records.get(0).rtime;
        for (Record record : records) {
            maxTime = Math.max(record.rtime, maxTime);
            minTime = Math.min(record.rtime, minTime);
        }
        int minYear = DateUtils2.yearOfEpochSeconds(minTime);
        int minMonth = DateUtils2.monthOfEpochSeconds(minTime);
        // Made one-based to match MonthBean.month and the minMonth - 1 that is passed back into
        // Calendar.MONTH below.
        minMonth += 1;
        if (account.isCredit()) {
            int billDay;
            int minDay = DateUtils2.dayOfMonthOfSeconds(minTime);
            int maxDay = DateUtils2.dayOfMonthOfSeconds(maxTime);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, minYear);
            calendar.set(Calendar.MONTH, minMonth-1);
            if (account.bill_day == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            } else if (account.bill_day == 29) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, account.bill_day);
            }
            // Reading the day back turns the codes 0 and 29 into a real day of the earliest
            // record's month; for example, 29 becomes 28 in a non-leap February.
            billDay = calendar.get(Calendar.DAY_OF_MONTH);
            // If the earliest record is from an earlier year, the list begins at cycle 1.
            // Otherwise a record dated after the bill day belongs to the next cycle: with bill day
            // 10 and the earliest record on the 15th of month 3, minMonth becomes 4.
            if (minYear < year) {
                minMonth = 1;
            } else {
                if (minDay > billDay) {
                    minMonth += 1;
                }
            }
            // Once today is past the bill day, today falls in the next month's cycle, so one more
            // cycle is shown.
            if (DateUtils2.getTodayDayOfMonth() > billDay) {
                maxMonth += 1;
            }
        }
        // The extra cycle can push maxMonth past 12. It is then clamped to 12, or set to 1 when
        // year lies after the current year.
        if (maxMonth > 12) {
            if (year > DateUtils2.getCurrentYear()){
                maxMonth = 1;
            }else {
                maxMonth = 12;
            }
        }
        LogUtils.logError("TAG", "minMonth = " +minMonth + " maxMonth = " +maxMonth);
        // The keys are the MonthBean objects themselves, and the returned list follows HashMap
        // iteration, which does not guarantee month order. If minMonth exceeds maxMonth, no cycle
        // is created and the result is empty.
        Map<MonthBean,List<Record>> map = new HashMap<>();
        for (int nowMonth = minMonth; nowMonth <= maxMonth; nowMonth++) {
            MonthBean monthBean = new MonthBean();
            monthBean.month = nowMonth;
            monthBean.currency = account.getCurrency();
            monthBean.billDay = account.isCredit() ? account.bill_day : 0;
            // nowMonth - 1 converts back to the 0-based month that the cycle helpers expect.
            // dateRange multiplies the seconds by 1000 before passing them to
            // TimeUtils.formatDate.
            monthBean.startTime = getRecycleStart(account, year, nowMonth - 1);
            monthBean.endTime = getRecycleEnd(account, year, nowMonth - 1);
            //设置展示日期范围
            monthBean.dateRange = TimeUtils.formatDate((monthBean.startTime * 1000), "MM.dd") + "-" + TimeUtils.formatDate((monthBean.endTime * 1000), "MM.dd");
            map.put(monthBean, new ArrayList<>());
        }

        // Both bounds are inclusive. Adjacent cycles do not overlap, so each record lands in at
        // most one cycle, and records outside every cycle are dropped.
        for (Record record : records) {
            List<MonthBean> keySet = new ArrayList<>(map.keySet());
            for (MonthBean monthBean : keySet) {
                LogUtils.logDebug("AccountDetailPresenter", "getRecordCycle nowMonth:" + monthBean.month + "--" + monthBean.startTime + "--" + monthBean.endTime + "--" + "record:" + record.rtime);
                if (record.rtime >= monthBean.startTime && record.rtime <= monthBean.endTime) {
                    map.get(monthBean).add(record);
                }
            }
        }

        LogUtils.logError("TAG", "1 = " +map.toString());

        for (Map.Entry<MonthBean, List<Record>> entry : map.entrySet()) {
            List<Record> values =  entry.getValue();
            MonthBean key = entry.getKey();
            // A cycle with no records gets a single EmptyBean sub-item and keeps its default
            // inflow and outflow.
            if (values.size() == 0) {
                EmptyBean emptyBean = new EmptyBean();
                key.addSubItem(emptyBean);
            } else {
                double inflow = 0;
                double outflow = 0;
                for (Record value : values) {
                    key.addSubItem(value);
                    // income == 1 counts as inflow; any other value counts as outflow.
                    if(value.income == 1){
                        inflow = inflow + Double.valueOf(value.account_money.doubleValue());
                    }else {
                        outflow = outflow + Double.valueOf(value.account_money.doubleValue());
                    }
                }
                key.inflow = inflow;
                key.outflow = outflow;
            }
        }
        return new ArrayList<>(map.keySet());
    }

    /**
     * Wraps the start and end seconds of the cycle for the 0-based nowMonth in a RecordCycle.
     */
    private RecordCycle createRecordCycle(Account account, int year, int nowMonth) {
        RecordCycle recordCycle = new RecordCycle();
        recordCycle.startTime = getRecycleStart(account, year, nowMonth);
        recordCycle.endTime = getRecycleEnd(account, year, nowMonth);
        return recordCycle;
    }

    /**
     * Fetches the account by book and name and shows it. Failures are only logged, and the view is
     * not told.
     */
    @Override
    public void loadMonthly(int bookId, String accountName) {
        accountService.requireAccountAsync(bookId, accountName)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Account>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("AccountDetailPresenter", "updateFromAccountMoney onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(Account account) {
                        if (isViewAttached()) {
                            getView().showAccount(account);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Subscribes to the account's money totals for the book and shows each emitted value as the
     * balance.
     */
    @Override
    public void loadDetail(int bookId, String accountUuid, boolean isCredit) {
        recordService.observeAccountMoney(bookId, accountUuid, isCredit)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<AccountMoney>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("AccountDetailPresenter", "getAccountOutAndIn onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(AccountMoney accountOutAndIn) {
                        if (isViewAttached()) {
                            getView().showBalance(accountOutAndIn);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Rebuilds the month list for year. It queries the window from getStartTimeByYear to
     * getEndTimeByYear for the current user, and converts each emitted record list with
     * getMonthBeans before showMonths.
     */
    @Override
    public void updateAccount(Account account, int year) {
        long startTime = getStartTimeByYear(account, year);
        long endTime = getEndTimeByYear(account, year);
        // Disposing the previous stream first means that switching years leaves only one live
        // month subscription.
        if (monthsDisposable != null) {
            monthsDisposable.dispose();
        }
        recordService.observeRecordsByAccountAndTime(CurrentUser.getUserId(), account.uuid, startTime, endTime, account.isCredit())
                .map(new Function<List<Record>, List<MonthBean>>() {
                    @Override
                    public List<MonthBean> apply(List<Record> records) throws Exception {
                        return getMonthBeans(account, records, year);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<MonthBean>>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("AccountDetailPresenter", "getRecordsByAccountId onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(List<MonthBean> monthBeans) {
                        if (isViewAttached()) {
                            getView().showMonths(monthBeans);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored as soon as the subscription starts, so the next updateAccount can
                        // cancel it. It is also registered with addDisposable, like the other
                        // streams.
                        monthsDisposable = d;
                        addDisposable(d);
                    }
                });
    }

    /**
     * Totals the account's money between startTime and endTime and shows the result as the monthly
     * total.
     */
    @Override
    public void loadRecords(int bookId, String accountUuid, boolean isCredit, long startTime, long endTime) {
        recordService.observeAccountMoneyInRange(bookId, accountUuid, isCredit, startTime, endTime)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<AccountMoney>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("AccountDetailPresenter", "getAccountOutAndIn onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(AccountMoney accountOutAndIn) {
                        if (isViewAttached()) {
                            getView().showMonthlyTotal(accountOutAndIn);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
