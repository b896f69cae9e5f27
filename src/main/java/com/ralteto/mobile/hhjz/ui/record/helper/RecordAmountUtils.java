/*
 * Fills in and recomputes the currency fields of Record objects, builds balance-adjustment
 * records, and provides a few money-formatting helpers. A record holds its amount as text in
 * record_money, in the original currency. It derives two converted amounts: account_money through
 * account_exchange_rate into the account currency, and rate_money through rate into the user's
 * current currency, each the rounded product of rate and amount. Rates arrive as strings from the
 * currency-rate repository and are parsed to double, and a parse failure becomes an
 * IllegalArgumentException. The record-updating methods only mutate and return the Record, while
 * insertBalanceRecord and updateAccountBalance also save through the repositories and log each
 * change to the bin-log controller.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import java.util.Objects;

/**
 * 记录金额/汇率处理工具类 - 处理账户、金额计算、汇率转换等纯工具方法
 */
public class RecordAmountUtils {

    /**
     * 根据记录信息和账户信息更新记录
     */
    public static Record applyRecordAmount(Record record, Account account, String record_money) throws Exception{
        // The amount is parsed before any rate lookup, so a bad amount fails with no field
        // changed; e.g. record_money "100" with an account rate of "0.5" gives account_money
        // round(50.0).
        String record_currency = record.getRecord_currency();
        double money;
        try {
            money = Double.valueOf(record_money);
        }catch(Exception e){
            throw new IllegalArgumentException("金额格式错误");
        }
        // With no record currency, the amount is copied unchanged into both converted fields with
        // rates of 1.0, and account_currency and rate_currency are left as they were.
        if (!TextUtils.isEmpty(record_currency)) {
            String account_rate = HelperRegistry.getCurrencyRateRepository().getRate(record_currency, account.currency);
            double account_exchange_rate;
            try {
                account_exchange_rate = Double.valueOf(account_rate);
            }catch(Exception e){
                throw new IllegalArgumentException("账户汇率格式错误");
            }
            record.setAccount_exchange_rate(account_exchange_rate);
            record.setAccount_currency(account.currency);
            record.setAccount_money(NumberUtils.round(account_exchange_rate * money));

            // The second conversion targets the current user's currency, independent of the
            // account currency used above.
            String home_rate = HelperRegistry.getCurrencyRateRepository().getRate(record_currency, CurrentUser.getUser().getCurrent_currency());
            double rate;
            try {
                rate = Double.valueOf(home_rate);
            }catch (Exception e){
                throw new IllegalArgumentException("本位币汇率格式错误");
            }
            record.setRate(rate);
            record.setRate_currency(CurrentUser.getUser().getCurrent_currency());
            record.setRate_money(NumberUtils.round(rate * money));
        }else {
            record.setAccount_exchange_rate(1.0);
            record.setAccount_money(money);
            record.setRate(1.0);
            record.setRate_money(money);
        }
        // record_money keeps the caller's string rather than the parsed double, so "100" stays
        // "100" instead of becoming "100.0".
        record.record_money = record_money;
        return record;
    }

    /**
     * 更新记录因切换账户
     */
    public static Record updateRecordForAccount(Record record, Account account) throws Exception {
        // A missing or deleted account only refreshes mtime; account_id and all amounts stay as
        // they were.
        if (account == null || account.isDeleted()) {
            record.mtime = DateUtils2.getCurrentSeconds();
            return record;
        }

        // When the user has no currency set, the amounts are left alone and only mtime and
        // account_id change below.
        if (CurrentUser.getUser().hasCurrency()) {
            String record_currency = record.getRecord_currency();
            // By default the record's stored rates are reused, turned into strings so both paths
            // parse text alike; both rates are looked up again only when the account currency
            // differs from the one on the record.
            String account_rate = String.valueOf(record.getAccount_exchange_rate());
            String rate = String.valueOf(record.getRate());
            if (!Objects.equals(record.getAccount_currency(), account.getCurrency())) {
                account_rate = HelperRegistry.getCurrencyRateRepository().getRate(record_currency, account.currency);
                rate = HelperRegistry.getCurrencyRateRepository().getRate(record_currency, CurrentUser.getUser().getCurrent_currency());
            }

            double money; // 原币金额
            double account_exchange_rate; // 账户汇率
            try {
                // A null or non-numeric record_money fails here under the same message as a bad
                // account rate.
                money = Double.valueOf(record.getRecord_money());
                account_exchange_rate = Double.valueOf(account_rate);
            } catch (Exception e) {
                throw new IllegalArgumentException("金额或者账户汇率格式错误");
            }
            record.setAccount_exchange_rate(account_exchange_rate);
            record.setAccount_currency(account.currency);
            record.setAccount_money(NumberUtils.round(account_exchange_rate * money));

            double rate_money; // 本位币汇率
            try {
                rate_money = Double.valueOf(rate);
            } catch (Exception e) {
                throw new IllegalArgumentException("本位币汇率格式错误");
            }
            record.setRate(rate_money);
            record.setRate_money(NumberUtils.round(rate_money * money));
        }
        record.mtime = DateUtils2.getCurrentSeconds();
        // account_id is reassigned only after all parsing succeeds, so a thrown exception leaves
        // it on the old account, though account fields set before a home-rate failure stay
        // changed.
        record.account_id = account.uuid;
        return record;
    }

    /**
     * 更新记录因切换账户汇率
     */
    public static Record updateRecordForAccountRate(Record record, Account account) throws Exception {
        // Same guard as updateRecordForAccount: a missing or deleted account only refreshes mtime.
        if (account == null || account.isDeleted()) {
            record.mtime = DateUtils2.getCurrentSeconds();
            return record;
        }

        if (CurrentUser.getUser().hasCurrency()) {
            String record_currency = record.getRecord_currency();
            String rate = String.valueOf(record.getRate());
            // Unlike updateRecordForAccount, the account rate is always fetched fresh, even when
            // the account currency has not changed.
            String account_rate = HelperRegistry.getCurrencyRateRepository().getRate(record_currency, account.currency);
            // Both rates convert from record_currency, so when the home currency equals the
            // account currency the fresh account rate also serves as the home rate; otherwise the
            // stored home rate is kept.
            if (Objects.equals(record.getRate_currency(), account.getCurrency())) {
                rate = account_rate;
            }

            double money; // 原币金额
            double account_exchange_rate; // 账户汇率
            try {
                money = Double.valueOf(record.getRecord_money());
                account_exchange_rate = Double.valueOf(account_rate);
            } catch (Exception e) {
                throw new IllegalArgumentException("金额或者账户汇率格式错误");
            }
            record.setAccount_exchange_rate(account_exchange_rate);
            record.setAccount_currency(account.currency);
            record.setAccount_money(NumberUtils.round(account_exchange_rate * money));

            double rate_money; // 本位币汇率
            try {
                rate_money = Double.valueOf(rate);
            } catch (Exception e) {
                throw new IllegalArgumentException("本位币汇率格式错误");
            }
            record.setRate(rate_money);
            record.setRate_money(NumberUtils.round(rate_money * money));
        }
        record.mtime = DateUtils2.getCurrentSeconds();
        record.account_id = account.uuid;
        return record;
    }

    /**
     * 平账式余额记录
     */
    public static Record insertBalanceRecord(Account account, String money) {
        // Builds a flow 3 record that reconciles the account's balance to money, then saves it and
        // logs an insert; the account object itself is not modified here.
        Record record = new Record();
        record.user_id = account.user_id;
        record.uuid = FileNameUtil.getDeviceId();
        record.flow = 3;
        record.account_id = account.uuid;
        record.ctime = DateUtils2.getCurrentSeconds();
        record.setCreate_time(System.currentTimeMillis());
        // rtime and mtime both copy ctime so the three timestamps match, while create_time takes
        // System.currentTimeMillis().
        record.rtime = record.mtime = record.ctime;

        // The compare==1 branches subtract money from account.money and the others do the reverse;
        // e.g. balance "100" and money "80" in the first form give record_money "20.0".
        int amount_compare = NumberUtils.compare(Double.valueOf(account.money), Double.valueOf(money));
        // For credit accounts the income value chosen for each compare result is swapped relative
        // to ordinary accounts.
        if (account.isCredit()) {
            if (amount_compare == 1) {
                record.income = 2;
                record.content = "平账支出";
                record.record_money = String.valueOf(Double.valueOf(account.money) - Double.valueOf(money));
            }
            else if (amount_compare == -1) {
                record.income = 1;
                record.content = "平账收入";
                record.record_money = String.valueOf(Double.valueOf(money) - Double.valueOf(account.money));
            }
        }
        else {
            if (amount_compare == 1) {
                record.income = 1;
                record.content = "平账收入";
                record.record_money = String.valueOf(Double.valueOf(account.money) - Double.valueOf(money));
            }
            else {
                record.income = 2;
                record.content = "平账支出";
                record.record_money = String.valueOf(Double.valueOf(money) - Double.valueOf(account.money));
            }
        }

        // 设置货币信息
        record.record_currency = account.getCurrency();
        // Record and account currency are both the account's, so the account rate is 1.0 and
        // account_money equals the record amount.
        record.account_currency = account.getCurrency();
        record.account_money = Double.valueOf(record.getRecord_money());
        record.account_exchange_rate = 1.0;

        // Only the home-currency rate needs a lookup; an unparseable rate or record_money becomes
        // an IllegalArgumentException.
        String rate_str = HelperRegistry.getCurrencyRateRepository().getRate(record.record_currency, CurrentUser.getUser().getCurrent_currency());
        double balance_money; // 记录金额
        double rate; // 本位币汇率
        try {
            balance_money = Double.valueOf(record.getRecord_money());
            rate = Double.valueOf(rate_str);
        } catch (Exception e) {
            throw new IllegalArgumentException("金额或者账户汇率格式错误");
        }
        record.rate = rate;
        record.rate_currency = CurrentUser.getUser().getCurrent_currency();
        record.rate_money = NumberUtils.round(rate * balance_money);

        // The record is saved before its insert is written to the bin log.
        HelperRegistry.getRecordRepository().saveRecord(record);
        HelperRegistry.getBinLogController().recordRecordChange(record, "insert");
        return record;
    }

    /**
     * 修改账户余额同时插入记录
     */
    public static Record updateAccountBalance(Account account, String money) {
        // Builds the same kind of flow 3 record as insertBalanceRecord, then also sets the account
        // balance to money and persists the account.
        Record record = new Record();
        record.user_id = account.user_id;
        record.uuid = FileNameUtil.getDeviceId();
        record.flow = 3;
        record.account_id = account.uuid;
        record.ctime = DateUtils2.getCurrentSeconds();
        record.setCreate_time(System.currentTimeMillis());
        record.rtime = record.mtime = record.ctime;

        int amount_compare = NumberUtils.compare(Double.valueOf(account.money), Double.valueOf(money));
        // Here the income value for each compare result is the reverse of insertBalanceRecord's: a
        // credit account with compare==1 gets income 1, and an ordinary one gets income 2.
        if (account.isCredit()) {
            if (amount_compare == 1) {
                record.income = 1;
                record.content = "平账收入";
                record.record_money = String.valueOf(Double.valueOf(account.money) - Double.valueOf(money));
            }
            else if (amount_compare == -1) {
                record.income = 2;
                record.content = "平账支出";
                record.record_money = String.valueOf(Double.valueOf(money) - Double.valueOf(account.money));
            }
        }
        else {
            if (amount_compare == 1) {
                record.income = 2;
                record.content = "平账支出";
                record.record_money = String.valueOf(Double.valueOf(account.money) - Double.valueOf(money));
            }
            else {
                record.income = 1;
                record.content = "平账收入";
                record.record_money = String.valueOf(Double.valueOf(money) - Double.valueOf(account.money));
            }
        }

        // 设置货币信息
        record.record_currency = account.getCurrency();
        record.account_currency = account.getCurrency();
        record.account_money = Double.valueOf(record.getRecord_money());
        record.account_exchange_rate = 1.0;

        String rate_str = HelperRegistry.getCurrencyRateRepository().getRate(record.record_currency, CurrentUser.getUser().getCurrent_currency());
        double balance_money; // 记录金额
        double rate; // 本位币汇率
        try {
            balance_money = Double.valueOf(record.getRecord_money());
            rate = Double.valueOf(rate_str);
        } catch (Exception e) {
            throw new IllegalArgumentException("金额或者账户汇率格式错误");
        }
        record.rate = rate;
        record.rate_currency = CurrentUser.getUser().getCurrent_currency();
        record.rate_money = NumberUtils.round(rate * balance_money);

        // 更新账户余额
        account.setMtime(DateUtils2.getCurrentSeconds());
        account.setMoney(money);
        HelperRegistry.getAccountRepository().updateAccount(account);
        HelperRegistry.getBinLogController().recordAccountChange(account, "update");

        HelperRegistry.getRecordRepository().saveRecord(record);
        HelperRegistry.getBinLogController().recordRecordChange(record, "insert");
        return record;
    }

    /**
     * 去掉货币符号前缀
     */
    public static String stripCurrencyPrefix(String value, String currency) {
        // A null value yields an empty string rather than null.
        if (value == null) return "";
        // Any exception from the symbol lookup or the prefix check is printed and the value is
        // returned unchanged; a match strips exactly one leading symbol.
        try {
            String prefix = HelperRegistry.getCurrencyRepository().getSymbolByKey(currency);
            if (value.startsWith(prefix)) {
                return value.substring(prefix.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 格式化金额为带货币符号的字符串
     */
    public static String formatMoneyWithSymbol(String money, String currencySymbol) {
        try {
            double amount = Double.valueOf(money);
            // Negative amounts put the minus sign before the symbol: "-5" with symbol "¥" gives
            // "-¥" followed by the formatted 5.
            if (NumberUtils.compare(amount, 0.0) == -1) {
                return "-" + currencySymbol + NumberUtils.formatMoney(NumberUtils.round(Math.abs(amount)));
            } else {
                return currencySymbol + NumberUtils.formatMoney(NumberUtils.round(Double.valueOf(money)));
            }
        } catch (Exception e) {
            // An unparseable amount falls back to the symbol followed by the raw text, e.g. "abc"
            // becomes symbol + "abc".
            e.printStackTrace();
            return currencySymbol + money;
        }
    }

    /**
     * 判断货币是否全部相等
     */
    public static boolean allEqual(String a, String b, String c) {
        // Null-safe: three nulls count as equal, while one null among non-null values gives false.
        return Objects.equals(a, b) && Objects.equals(b, c);
    }

    /**
     * 根据类型修改账户余额
     */
    public static Account adjustAccountMoney(Account account, int income, double money) {
        // A missing or deleted account is returned as is; otherwise the change is made only in
        // memory and the caller must persist it.
        if (account == null || account.isDeleted()) {
            return account;
        }
        // On a credit account income 1 lowers the stored balance and any other income raises it,
        // and ordinary accounts do the opposite; e.g. an ordinary balance "100" with income 1 and
        // money 20 becomes the rounded 120.
        if (account.isCredit()) {
            if (income == 1) {
                account.money = String.valueOf(NumberUtils.round(Double.valueOf(Double.valueOf(account.money) - money)));
            } else {
                account.money = String.valueOf(NumberUtils.round(Double.valueOf(Double.valueOf(account.money) + money)));
            }
        } else {
            if (income == 1) {
                account.money = String.valueOf(NumberUtils.round(Double.valueOf(Double.valueOf(account.money) + money)));
            } else {
                account.money = String.valueOf(NumberUtils.round(Double.valueOf(Double.valueOf(account.money) - money)));
            }
        }
        // mtime is refreshed only when a balance change was applied.
        account.mtime = DateUtils2.getCurrentSeconds();
        return account;
    }

    /**
     * 根据金额和币种更新记录
     */
    public static Record changeRecordCurrency(Record record, Account account, String money, String currency) throws Exception {
        // The new currency is compared with the record's current one, and when they match no
        // repository lookup happens.
        boolean is_change_currency = !Objects.equals(currency, record.getRecord_currency());
        double balance_money;
        try {
            balance_money = Double.valueOf(money);
        }catch(Exception e){
            throw new IllegalArgumentException("金额格式错误");
        }
        if (is_change_currency) {
            record.setRecord_currency(currency);
            String account_rate = HelperRegistry.getCurrencyRateRepository().getRate(currency, account.getCurrency());
            double account_exchange_rate;
            try {
                account_exchange_rate = Double.valueOf(account_rate);
            }catch(Exception e ){
                throw new IllegalArgumentException("账户汇率格式错误");
            }
            record.setAccount_exchange_rate(account_exchange_rate);
            record.setAccount_currency(account.getCurrency());
            record.setAccount_money(NumberUtils.round(account_exchange_rate * balance_money));

            String home_rate = HelperRegistry.getCurrencyRateRepository().getRate(currency, CurrentUser.getUser().getCurrent_currency());
            double rate;
            try {
                rate = Double.valueOf(home_rate);
            }catch (Exception e){
                throw new IllegalArgumentException("本位币汇率格式错误");
            }
            record.setRate(rate);
            record.setRate_money(NumberUtils.round(rate * balance_money));
        }else {
            // Same currency: both amounts are recomputed from the stored rates; e.g. rate 2.0 and
            // money "10" give rate_money round(20.0).
            record.setAccount_money(NumberUtils.round(record.getAccount_exchange_rate() * balance_money));
            record.setRate_money(NumberUtils.round(record.getRate() * balance_money));
        }
        // As in applyRecordAmount the raw string is kept, and unlike that method mtime is
        // refreshed.
        record.record_money = money;
        record.mtime = DateUtils2.getCurrentSeconds();
        return record;
    }
}
