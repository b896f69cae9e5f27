/*
 * Binds logistics entries to timeline rows, choosing the top and bottom connector lines and the
 * dot style by row position.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.bean.Logistics;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<Logistics, BaseViewHolder> {

    public LogisticsAdapter(@Nullable List<Logistics> data) {
        super(R.layout.item_logistics, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Logistics item) {
        // The first row passes false for the top line and true for the bottom, with the grey dot.
        // The last row reverses the flags, and middle rows pass true for both. A single-item list
        // matches only the first branch, because position 0 is tested before size - 1.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.line_top, false);
            helper.setGone(R.id.line_bottom, true);
            helper.setBackgroundRes(R.id.dot, R.drawable.shape_grey_dot);
        } else if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setGone(R.id.line_top, true);
            helper.setGone(R.id.line_bottom, false);
            helper.setBackgroundRes(R.id.dot, R.drawable.shape_logistics_dot);
        } else {
            helper.setGone(R.id.line_top, true);
            helper.setGone(R.id.line_bottom, true);
            helper.setBackgroundRes(R.id.dot, R.drawable.shape_logistics_dot);
        }
    }
}
