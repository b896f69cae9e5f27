/*
 * Binds one card per account in a selectable list. Each card shows a name with an optional type
 * badge, the balance or remaining credit in the account's own currency, an icon, and a highlight
 * for the selected row. Colors and backgrounds come from setColors and the highlighted row from
 * setSelectedPosition; convert reads both on every bind.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.AccountImageResolver;
import com.ralteto.mobile.hhjz.helper.AccountTypeLookup;
import com.ralteto.mobile.hhjz.helper.BankImageResolver;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class AccountAdapter extends BaseQuickAdapter<Account, BaseViewHolder> {
    private int nameColor;
    private int balanceColor;
    private int selectedCardColor;
    private int normalCardColor;
    private Drawable selectedBackground;
    private Drawable normalBackground;
    /**
     * Compared with the holder's layout position, so the first row starts selected.
     */
    private int selectedPosition = 0;

    public AccountAdapter(@Nullable List<Account> data) {
        super(R.layout.item_account, data);
    }

    /**
     * Redraws every row, since both the old and the new selected row must change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; rows already bound keep their old colors until the next bind. Until
     * this is called, the colors are 0 and the backgrounds null.
     */
    public void setColors(int nameColor, int balanceColor, int selectedCardColor, int normalCardColor, Drawable selectedBackground, Drawable normalBackground) {
        this.nameColor = nameColor;
        this.balanceColor = balanceColor;
        this.selectedCardColor = selectedCardColor;
        this.normalCardColor = normalCardColor;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
    }

    @Override
    protected void convert(BaseViewHolder helper, Account item) {
        helper.setTextColor(R.id.tv_account_name, nameColor);
        helper.setTextColor(R.id.tv_account_balance, balanceColor);
        // Types 2 and 3 show a one-character badge and a slash after the name. Every other type
        // hides the badge, since setGone with false makes it gone.
        if (item.account_type == 2) {
            helper.setVisible(R.id.tv_account_name_fix, true);
            helper.setText(R.id.tv_account_name_fix, "储");
            helper.setText(R.id.tv_account_name, item.name + '/');
        } else if (item.account_type == 3) {
            helper.setVisible(R.id.tv_account_name_fix, true);
            helper.setText(R.id.tv_account_name_fix, "信");
            helper.setText(R.id.tv_account_name, item.name + '/');
        } else {
            helper.setGone(R.id.tv_account_name_fix, false);
            helper.setText(R.id.tv_account_name, item.name);
        }
        // 获取当前币种
        String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(item.getCurrency());

        // For credit accounts the figure is credit_limit minus money; for example, 5000 and 1200
        // give 3800.00. Both strings must parse as numbers.
        if (item.isCredit()) {
            double credit_limit = Double.valueOf(item.credit_limit);
            double money = Double.valueOf(item.money);
            helper.setText(R.id.tv_account_balance, "剩余额度："+ RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatMoney(credit_limit - money), symbol));
        } else {
            helper.setText(R.id.tv_account_balance, "余额：" + RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatMoney(Double.valueOf(item.money)), symbol));
        }

        // Types 2 and 3 with a non-zero img_id use the bank icon, cropped to a circle. With img_id
        // 0, and for every other type, the icon comes from the account type instead.
        if (item.getAccount_type() == 2 || item.getAccount_type() == 3) {
            if (item.getImg_id() == 0) {
                loadHeaderImage(helper, item);
            } else {
                ImageLoaderManager.withContext(mContext).loadResource(BankImageResolver.getBankIconResId(mContext, String.valueOf(item.getImg_id()))).setTransformation(new GlideCircleTransform(mContext)).into((ImageView) helper.getView(R.id.img_account_header));
            }
        } else {
            loadHeaderImage(helper, item);
        }

        CardView cardView = (CardView) helper.getView(R.id.cardview);
        FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.fl_root);

        // Every branch sets visibility, background and card color, so a recycled holder never
        // keeps the previous row's highlight.
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setVisible(R.id.img_select, true);
            frameLayout.setBackground(selectedBackground);
            cardView.setCardBackgroundColor(selectedCardColor);
        } else {
            helper.setVisible(R.id.img_select, false);
            frameLayout.setBackground(normalBackground);
            cardView.setCardBackgroundColor(normalCardColor);
        }
    }

    /**
     * Looks up the account type's image; an unknown type falls back to the launcher icon.
     */
    private void loadHeaderImage(BaseViewHolder helper, Account item) {
        AccountTypeEntity accountTypes = AccountTypeLookup.findAccountType(mContext, item.getAccount_type());
        if (accountTypes == null) {
            helper.setImageResource(R.id.img_account_header, R.mipmap.ic_launcher);
        } else {
            int resId = AccountImageResolver.getAccountImageResId(mContext, accountTypes.getImage_id());
            Glide.with(mContext).load(resId).into((ImageView) helper.getView(R.id.img_account_header));
        }
    }
}
