/*
 * Binds accounts into draggable wallet rows showing name, a content line, the balance and an icon.
 * Credit accounts show the balance on the right with a repayment-countdown remark, and their
 * content line adds the remaining credit. Other accounts show only a centred balance. Empty
 * credit_limit and money strings are replaced by "0.00" on the Account object itself before any
 * parsing.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.AccountImageResolver;
import com.ralteto.mobile.hhjz.helper.AccountTypeLookup;
import com.ralteto.mobile.hhjz.helper.BankImageResolver;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 账户列表适配器
 */

public class WalletAdapter extends BaseItemDraggableAdapter<Account, BaseViewHolder> {

    public WalletAdapter(@Nullable List<Account> data) {
        super(R.layout.item_account_wallet, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Account item) {
        LogUtils.logError("WalletActivity", "account = " + item.toString());
        // This symbol is put in front of every amount shown in this row.
        String currency_symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(item.getCurrency());
        helper.setText(R.id.tv_name, item.getName());

        if (TextUtils.isEmpty(item.credit_limit)) {
            // The value is written back into the item, so the list data keeps "0.00" after this
            // bind.
            item.credit_limit = "0.00";
        }
        if (TextUtils.isEmpty(item.money)) {
            item.money = "0.00";
        }
        if (item.isCredit()) {
            try {
                // A limit of "0.00", including an empty limit replaced above, shows the not-set
                // message instead of a computed amount.
                if ("0.00".equals(item.credit_limit)) {
                    helper.setText(R.id.tv_content, "未设置信用额度");
                } else {
                    // Available credit is the limit minus money, e.g. "5000.00" and "1200.00" give
                    // 3800, shown after the content text with the currency symbol.
                    double availableCredit = Double.valueOf(item.credit_limit) - Double.valueOf(item.money);
                    helper.setText(R.id.tv_content, item.getContent() + " "
                            + RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatDouble(availableCredit), currency_symbol));
                }

            } catch (NumberFormatException e) {
                // A non-numeric limit or balance ends up here, and tv_content is not set in this
                // bind.
                e.printStackTrace();
            }
        } else {
            helper.setText(R.id.tv_content, item.getContent());
        }

        if (item.isCredit()) {
            helper.getView(R.id.tv_moneyCenter).setVisibility(View.GONE);
            helper.getView(R.id.tv_money).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_remark).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_money,
                    RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatDouble(Double.valueOf(item.getMoney())), currency_symbol));
            //设置还款状态
            int currentMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
            // currentMonth, set just above, holds the number of days in this month, and todayNum
            // is today's day of the month.
            int todayNum = Calendar.getInstance().get(Calendar.DATE);
            int returnDay = item.getReturn_day();
            // Example for a 31-day month: on day 10 with return day 15 the remark shows 5 days; on
            // day 25 with return day 10 it shows 31 - 25 + 10 = 16 days.
            if (todayNum == item.return_day) {            //当前日期等于还款日
                helper.setText(R.id.tv_remark, "今日还款");
            } else {
                if (todayNum < item.getReturn_day()) {        //当前日期小于还款日
                    helper.setText(R.id.tv_remark, (returnDay - todayNum) + "天后还款");
                } else {                                    //当前日期大于还款日
                    // A return day of 0 is below every day of the month, so an unset return day
                    // always reaches this branch.
                    if (item.getReturn_day() == 0) {    //还款日未设置
                        helper.setText(R.id.tv_remark, "未设置还款日");
                    } else {                                //下个月还款
                        helper.setText(R.id.tv_remark, (currentMonth - todayNum + item.getReturn_day()) + "天后还款");
                    }

                }
            }
        } else {
            helper.setText(R.id.tv_moneyCenter,
                    RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatDouble(Double.valueOf(item.getMoney())), currency_symbol));
            helper.getView(R.id.tv_money).setVisibility(View.GONE);
            helper.getView(R.id.tv_remark).setVisibility(View.GONE);
            helper.getView(R.id.tv_moneyCenter).setVisibility(View.VISIBLE);
        }
        // Types 2 and 3 with a non-zero img_id use the bank icon found by that id as a string. An
        // img_id of 0, and every other type, falls back to the account-type icon.
        if (item.getAccount_type() == 2
                || item.getAccount_type() == 3) {
            LogUtils.logDebug("WalletAdapter", "type:" + item.getAccount_type() + " imgId:" + item.getImg_id());
            if (item.getImg_id() == 0) {
                setAccountIcon(helper, item);
            } else {
                ImageLoaderManager.withContext(this.mContext)
                        .loadResource(BankImageResolver.getBankIconResId(mContext, String.valueOf(item.getImg_id())))
                        .into((ImageView) helper.getView(R.id.iv_account_icon));
            }
        } else {
            setAccountIcon(helper, item);
        }
    }

    /**
     * Looks up the type entry for the account; an unknown type shows the placeholder. Any
     * exception from the lookup or the load is printed, and the icon is left as it was.
     */
    private void setAccountIcon(BaseViewHolder helper, Account item) {
        try {
            AccountTypeEntity accountTypeEntity = AccountTypeLookup.findAccountType(this.mContext, item.getAccount_type());
            if (accountTypeEntity == null) {
                helper.setImageResource(R.id.iv_account_icon, R.drawable.place_holder);
            } else {
                LogUtils.logDebug("WalletAdapter", "type:" + item.getAccount_type() + " account imgId:"
                        + accountTypeEntity.getImage_id());
                ImageLoaderManager.withContext(this.mContext)
                        .loadResource(AccountImageResolver.getAccountImageResId(this.mContext, accountTypeEntity.getImage_id()))
                        .into((ImageView) helper.getView(R.id.iv_account_icon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
