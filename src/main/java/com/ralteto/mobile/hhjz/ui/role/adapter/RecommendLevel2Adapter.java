/*
 * Renders second-level labels as chips. The one at selectedPosition gets the selected colour and
 * background, and all others are drawn as default. setSelectedPosition stores the new index and
 * redraws every row.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper;

import java.util.List;

public class RecommendLevel2Adapter extends BaseQuickAdapter<RecommendDataWrapper.Label2, BaseViewHolder> {

    /**
     * Defaults to 0, so the first label appears selected until a caller picks another; an index
     * outside the list highlights none.
     */
    private int selectedPosition;
    public RecommendLevel2Adapter(@Nullable List<RecommendDataWrapper.Label2> data) {
        super(R.layout.item_recommend_level2l, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendDataWrapper.Label2 item) {
        TextView textView = helper.getView(R.id.tv_label);
        textView.setText(item.tcate_name);
        if(selectedPosition == helper.getLayoutPosition()){
            textView.setTextColor(mContext.getResources().getColor(R.color.star_tab_select));
            textView.setBackgroundResource(R.drawable.star_label_selected);
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.star_tab_unselect));
            textView.setBackgroundResource(R.drawable.star_label_default);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }
}
