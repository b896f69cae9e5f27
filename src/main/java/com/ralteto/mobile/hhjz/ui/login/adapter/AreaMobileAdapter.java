/*
 * Binds area calling-code entries to rows of item_area_mobile, putting each entry's name and code
 * into two text views above a divider. One boolean picks between two colour schemes, and it is
 * read every time a row is bound. A change through setDark therefore shows only on rows bound
 * after the change, such as after a notifyDataSetChanged call.
 */
package com.ralteto.mobile.hhjz.ui.login.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.login.bean.AreaMobileCode;

import java.util.List;

public class AreaMobileAdapter extends BaseQuickAdapter<AreaMobileCode, BaseViewHolder> {

    /**
     * Starts false, so rows get white text and a white divider until setDark(true) is called.
     */
    private boolean dark;

    public AreaMobileAdapter(@Nullable List<AreaMobileCode> data) {
        super(R.layout.item_area_mobile, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaMobileCode item) {
        TextView tvMobileName = holder.getView(R.id.tv_name);
        TextView tvMobileCode = holder.getView(R.id.tv_code);
        View divider = holder.getView(R.id.divider);
        // Dark uses first_title for both texts and divider_common_color for the divider; light
        // uses white for all three.
        if (dark) {
            tvMobileName.setTextColor(mContext.getResources().getColor(R.color.first_title));
            tvMobileCode.setTextColor(mContext.getResources().getColor(R.color.first_title));
            divider.setBackground(mContext.getResources().getDrawable(R.color.divider_common_color));
        } else {
            tvMobileName.setTextColor(mContext.getResources().getColor(R.color.white));
            tvMobileCode.setTextColor(mContext.getResources().getColor(R.color.white));
            divider.setBackground(mContext.getResources().getDrawable(R.color.white));
        }
        tvMobileName.setText(item.name);
        tvMobileCode.setText(item.code);
    }

    /**
     * Only stores the flag and refreshes no rows.
     */
    public void setDark(boolean dark) {
        this.dark = dark;
    }
}
