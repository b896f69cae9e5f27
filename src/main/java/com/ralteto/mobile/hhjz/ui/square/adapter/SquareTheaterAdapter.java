/*
 * Renders second-level tab labels from tcate_name. The label at selectedPosition gets the selected
 * color and background, and every other label gets the default look. setSelectedPosition stores
 * the index and redraws all items, so one label at most is highlighted.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;

import java.util.List;

public class SquareTheaterAdapter extends BaseQuickAdapter<SquareTabWrapper.TabTwo, BaseViewHolder> {

    /**
     * Defaults to 0, so the first label is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SquareTheaterAdapter(@Nullable List<SquareTabWrapper.TabTwo> data) {
        super(R.layout.item_recommend_level2l, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SquareTabWrapper.TabTwo item) {
        TextView textView = helper.getView(R.id.tv_label);
        textView.setText(item.tcate_name);
        // Compared with the layout position, the item's current place in the list.
        if (selectedPosition == helper.getLayoutPosition()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.star_tab_select));
            textView.setBackgroundResource(R.drawable.star_label_selected);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.star_tab_unselect));
            textView.setBackgroundResource(R.drawable.star_label_default);
        }
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
