/*
 * Binds report rows for one record type. Each row shows the type name, the amount converted into
 * the user's currency with a sign, the original amount when its currency symbol differs, the time
 * and an optional note. updateItemBackground then joins consecutive rows that share the same time
 * text into one rounded card. The time label and shadow show only on a card's first row. The
 * currency symbol is read once in the constructor, so a later currency change is not reflected
 * until a new adapter is built.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;

import java.util.List;

public class RecordTypeDetailAdapter extends BaseQuickAdapter<ReportRecordType, BaseViewHolder> {

    private String currencySymbol;
    public RecordTypeDetailAdapter(@Nullable List<ReportRecordType> data) {
        super(R.layout.item_record_type_detail, data);
        // The symbol for the current user's currency is cached here and used for every converted
        // amount.
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
    }

    @Override
    protected void convert(BaseViewHolder holder, ReportRecordType item) {
        // A type missing for this user falls back to a blank RecordType, so the row shows its
        // default content instead of failing.
        RecordType chooseRecordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), item.getRecordTypeId());
        if (chooseRecordType == null){
            chooseRecordType = new RecordType();
        }
        holder.setText(R.id.tv_type, chooseRecordType.getContent());
        // Income value 2 is treated as spending and shown with a minus sign, and every other value
        // gets a plus sign.
        if (item.getIncome() == 2) { // 支出,减法
            holder.setText(R.id.tv_money, "-" + currencySymbol + NumberUtils.formatMoney(Double.valueOf(item.getRateMoney())));//显示折算后的钱
        } else {
            holder.setText(R.id.tv_money, "+" + currencySymbol + NumberUtils.formatMoney(Double.valueOf(item.getRateMoney())));//显示折算后的钱
        }

        //折算前的钱
        String otherSymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(item.getRecordCurrency());
        if (item.getIncome() == 2) { // 支出,减法
            holder.setText(R.id.tv_other_money, String.format("%s%s%s", "-", otherSymbol, item.getMoney()));
        } else {
            holder.setText(R.id.tv_other_money, String.format("%s%s%s", "+",otherSymbol, item.getMoney()));
        }
        // The original-amount line shows only when its currency symbol differs from the converted
        // one, so amounts already in the user's currency appear once.
        holder.setGone(R.id.tv_other_money, !TextUtils.equals(currencySymbol, otherSymbol));
        holder.setText(R.id.tv_time, item.getTime());

        //备注
        if (item.getNote() == null || TextUtils.isEmpty(item.getNote())){
            holder.setGone(R.id.tv_note,false);
        }else {
            holder.setGone(R.id.tv_note,true);
            holder.setText(R.id.tv_note,item.getNote());
        }

        // This runs last because it can override the time visibility set just above.
        updateItemBackground(holder,item);
    }

    /**
     * Adapter positions are one ahead of data indexes here, so data index itemPosition - 1 is this
     * row, itemPosition - 2 the row above and itemPosition the row below. For example, times A, A,
     * B at positions 1, 2 and 3 give a top-cornered first row with time, a bottom-cornered second
     * row without time, and an all-cornered third row with time.
     */
    private void updateItemBackground(BaseViewHolder holder,ReportRecordType item){
        int itemPosition = holder.getAdapterPosition();
        // Position 0 or no position at all maps to no data row, so nothing is changed.
        if (itemPosition - 1 < 0) {
            return;
        }
        // A lone row is its own card, with all corners and the time shown.
        if (getData().size() == 1){
            holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_all_corner_shape));
            holder.setGone(R.id.tv_time,true);
            holder.setGone(R.id.tv_shadow,true);
            return;
        }

        // The first data row always shows its time and is compared only with the row below.
        if (itemPosition == 1){
            holder.setGone(R.id.tv_time,true);
            holder.setGone(R.id.tv_shadow,true);
            ReportRecordType lastType = getData().get(itemPosition);
            if (TextUtils.equals(item.getTime(), lastType.getTime())){
                holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_top_corner_shape));
            }else {
                holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_all_corner_shape));
            }
            return;
        }

        // The last data row is compared only with the row above, and it hides its time when it
        // continues that row's card.
        if (itemPosition == getData().size()){
            ReportRecordType lastType = getData().get(itemPosition - 2);
            if (TextUtils.equals(item.getTime(), lastType.getTime())){
                holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_bottom_corner_shape));
                holder.setGone(R.id.tv_time,false);
                holder.setGone(R.id.tv_shadow,false);
            }else {
                holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_all_corner_shape));
                holder.setGone(R.id.tv_time,true);
                holder.setGone(R.id.tv_shadow,true);
            }
        }else {
            // Middle rows look both ways: joining only the row above ends a card, joining only the
            // row below starts one, and joining both makes a plain white inner row.
            ReportRecordType top = getData().get(itemPosition - 2);
            ReportRecordType bottom = getData().get(itemPosition);
            if (TextUtils.equals(item.getTime(), top.getTime()) || TextUtils.equals(item.getTime(), bottom.getTime())){
                if (TextUtils.equals(item.getTime(), top.getTime()) && !TextUtils.equals(item.getTime(), bottom.getTime())){//两条数据间的底部圆角,隐藏时间
                    holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_bottom_corner_shape));
                    holder.setGone(R.id.tv_time,false);
                    holder.setGone(R.id.tv_shadow,false);
                }else if (!TextUtils.equals(item.getTime(), top.getTime()) && TextUtils.equals(item.getTime(), bottom.getTime())){ //两条数据间的上半部分圆角
                    holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_top_corner_shape));
                    holder.setGone(R.id.tv_time,true);
                    holder.setGone(R.id.tv_shadow,true);
                }else {//两条数据中间
                    holder.getView(R.id.ll_item).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.setGone(R.id.tv_time,false);
                    holder.setGone(R.id.tv_shadow,false);
                }
            }else {
                // Differing from both neighbours makes a card of one row.
                holder.getView(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.record_type_detail_all_corner_shape));
                holder.setGone(R.id.tv_time,true);
                holder.setGone(R.id.tv_shadow,true);
            }
        }
    }

}
