/*
 * Shows a list of suggestion strings, writing each string into the single text view of an inflated
 * row.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;

import java.util.List;

public class SearchAssociationAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public SearchAssociationAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_association, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_key_name,item);
    }
}
