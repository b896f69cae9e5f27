/*
 * Binds pay-option entries to rows that show a description, the amount saved, a discounted price
 * and a struck-through original price. The entry whose default_choice is 1 is drawn selected with
 * a warm palette, and every other row uses a neutral palette.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayEntity;

import java.util.List;

public class AdAssistantPayAdapter extends BaseQuickAdapter<AdAssistantPayEntity, BaseViewHolder> {

    private OnItemClickListener itemClickListener;

    public AdAssistantPayAdapter(@Nullable List<AdAssistantPayEntity> data) {
        super(R.layout.item_ad_assistant_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdAssistantPayEntity item) {
        // Null entries are skipped without binding any views.
        if (item == null) {
            return;
        }

        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTime.setText(item.desc);
        TextView tvLessPrice = (TextView) helper.getView(R.id.tv_less_price);
        // The savings figure comes from getLessPrice on the entity and is wrapped in fixed text on
        // either side.
        tvLessPrice.setText("立省" + item.getLessPrice() + "元");
        TextView tvPrice = (TextView) helper.getView(R.id.tv_discount_price);
        // Concatenating with an empty string turns the value into text; an int passed straight to
        // setText would be read as a string resource id.
        tvPrice.setText(item.discounts_price + "");
        TextView tvOldPrice = (TextView) helper.getView(R.id.tv_old_price);
        tvOldPrice.setText("原价￥" + item.price);
        // setFlags replaces all paint flags, so anti-alias is set here along with strike-through
        // to keep it.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView tvSymbol = (TextView) helper.getView(R.id.tv_symbol);

        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_content);
        // Both branches set the selected state and all four colors, so a recycled row never keeps
        // the palette of the row it showed before.
        if (item.default_choice == 1) {
            linearLayout.setSelected(true);
            tvTime.setTextColor(Color.parseColor("#b88f3c"));
            tvSymbol.setTextColor(Color.parseColor("#996c11"));
            tvPrice.setTextColor(Color.parseColor("#996c11"));
            tvOldPrice.setTextColor(Color.parseColor("#ddc381"));
        } else {
            linearLayout.setSelected(false);
            tvTime.setTextColor(Color.parseColor("#262a33"));
            tvSymbol.setTextColor(Color.parseColor("#262a33"));
            tvPrice.setTextColor(Color.parseColor("#262a33"));
            tvOldPrice.setTextColor(Color.parseColor("#9196a1"));
        }
    }
}
