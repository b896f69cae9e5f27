/*
 * Binds reminder period choices as a list of names, each with a right-side drawable that shows
 * whether that item is selected.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.bean.RemindPeriodBean;

import java.util.List;

public class RemindPeriodAdapter extends BaseQuickAdapter<RemindPeriodBean, BaseViewHolder> {
    public RemindPeriodAdapter(@Nullable List<RemindPeriodBean> data) {
        super(R.layout.item_remind_period,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindPeriodBean item) {
        helper.setText(R.id.tv_htv_1, item.getName());
        TextView tvSelect = helper.getView(R.id.tv_select);
        Drawable distanceDrawable;
        // The drawable is chosen on every bind, so a recycled row never keeps the previous item's
        // mark.
        if(item.isSelect()){
            distanceDrawable=ContextCompat.getDrawable(mContext, R.drawable.select);
        }else{
            distanceDrawable=ContextCompat.getDrawable(mContext, R.drawable.no_select);
        }
        // The IntrinsicBounds variant sizes the drawable itself, so no setBounds call is needed.
        tvSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, distanceDrawable, null);
    }
}
