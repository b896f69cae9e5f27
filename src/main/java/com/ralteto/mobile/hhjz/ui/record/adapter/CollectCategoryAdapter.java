/*
 * Binds categories as text rows in which the row at selectedPos gets a white background with
 * orange text, and the other rows get grey. setSelectedPos stores the new position and rebinds
 * every row.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.table.Category;

import java.util.List;

public class CollectCategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    private int selectedPos = 0;

    public CollectCategoryAdapter(@Nullable List<Category> data) {
        super(R.layout.item_collect_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        TextView category = helper.getView(R.id.tv_category);
        category.setText(item.getContent());

        // The selection is compared against the adapter position, so it counts from the first data
        // row in the adapter's own numbering.
        if (selectedPos == helper.getAdapterPosition()){
            category.setBackgroundColor(Color.WHITE);
            category.setTextColor(Color.parseColor("#fda05b"));
        }else {
            category.setBackgroundColor(Color.parseColor("#f5f6fa"));
            category.setTextColor(Color.parseColor("#52555d"));
        }

    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }
}
