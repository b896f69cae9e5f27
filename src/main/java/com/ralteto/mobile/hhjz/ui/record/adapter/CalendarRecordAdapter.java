/*
 * Binds one record row of a day's detail list. Each row shows the record type's name and icon, an
 * optional note, the amount in the user's current currency and, when the record's currency symbol
 * differs, its original amount. Each row looks up its RecordType by the current user and the row's
 * type id.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;

public class CalendarRecordAdapter extends BaseQuickAdapter<ReportRecordType, BaseViewHolder> {
    private String currencySymbol;
    public CalendarRecordAdapter() {
        super(R.layout.item_calendar_record);
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportRecordType item) {
        RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), item.getRecordTypeId());
        // An unknown type id binds an empty RecordType, so the lookups below still have an object.
        if (recordType == null) {
            recordType = new RecordType();
        }
        helper.setText(R.id.tv_year_record_type, recordType.getContent());
        if (item.getNote() != null && !TextUtils.isEmpty(item.getNote())) {
            // Notes over 16 characters are cut to 16 plus an ellipsis. setGone with true shows the
            // remark; with false it hides it.
            if (item.getNote().length() > 16) {
                helper.setGone(R.id.tv_remark, true);
                helper.setText(R.id.tv_remark, item.getNote().substring(0, 16) + "...");
            } else {
                helper.setGone(R.id.tv_remark, true);
                helper.setText(R.id.tv_remark, item.getNote());
            }
        } else {
            helper.setGone(R.id.tv_remark, false);
        }
        // income 1 shows as plus and any other value as minus. The sign comes from the flag, and
        // the value from the absolute rate money.
        if (item.getIncome() == 1) {
            helper.setText(R.id.tv_money, "+" + currencySymbol + NumberUtils.formatMoney(Math.abs(item.getRateMoney())));
            helper.setTextColor(R.id.tv_money, Color.parseColor("#ff745e"));
        } else {
            helper.setText(R.id.tv_money, "-" + currencySymbol + NumberUtils.formatMoney(Math.abs(item.getRateMoney())));
            helper.setTextColor(R.id.tv_money, Color.parseColor("#262a33"));
        }
        String recordCurrency = HelperRegistry.getCurrencyRepository().getSymbolByKey(item.getRecordCurrency());
        // Shown only when the record's currency symbol differs from the current one. Its sign is
        // minus for income 2 and plus otherwise, and the money is printed as stored, unformatted.
        helper.setGone(R.id.tv_other_money, !TextUtils.equals(currencySymbol, recordCurrency));
        if (item.getIncome() == 2) {
            helper.setText(R.id.tv_other_money, String.format("%s%s%s", "-", recordCurrency, item.getMoney()));
        } else {
            helper.setText(R.id.tv_other_money, String.format("%s%s%s", "+", recordCurrency, item.getMoney()));
        }
        int image_img_id = RecordTypeResources.loadRecordTypeParser(mContext, recordType.getImg_id()).imgNameId;
        // A resource id of 0 means no image was resolved, so the default category icon is used.
        if (image_img_id == 0) {
            helper.setImageResource(R.id.iv_category, R.drawable.category);
        } else {
            helper.setImageResource(R.id.iv_category, image_img_id);
        }

        // The row whose layout position equals the data size gets the rounded-bottom background;
        // every other row is plain white.
        if (helper.getLayoutPosition() == getData().size()) {
            helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_bottom_corner_shape));
        } else {
            helper.itemView.setBackground(mContext.getResources().getDrawable(R.color.white));
        }
    }
}
