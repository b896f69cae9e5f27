/*
 * Renders a row of post-type tab labels. The label at selectedPosition is orange and bold; the
 * rest are grey and regular.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.TextViewUtil;

import java.util.List;

public class PostTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Layout position of the highlighted tab. It starts at 0, so the first tab is highlighted
     * before any call.
     */
    public int selectedPosition;
    public PostTypeAdapter(@Nullable List<String> data) {
        super(R.layout.item_post_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        final TextView tvTitle = holder.getView(R.id.tv_tab_name);
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setTextColor(R.id.tv_tab_name, Color.parseColor("#FFB122"));
            TextViewUtil.setBoldEnabled(tvTitle, true);
        } else {
            holder.setTextColor(R.id.tv_tab_name, Color.parseColor("#B6B8C0"));
            TextViewUtil.setBoldEnabled(tvTitle, false);
        }
        holder.setText(R.id.tv_tab_name, item);
    }

    /**
     * The argument is treated as a position. notifyDataSetChanged rebinds every tab, so the
     * previous highlight is cleared as well.
     */
    public void setSelectedPosition(int postType){
        selectedPosition = postType;
        notifyDataSetChanged();
    }

}
