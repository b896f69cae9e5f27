package com.ralteto.mobile.hhjz.ui.train.adapter;

import androidx.core.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;

/**
 * SingleSelectorDialog's rows: each pair shows its label (first); a tap on it is a child click.
 */
public class SingleSelectorAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public SingleSelectorAdapter() {
        super(R.layout.item_single_selector);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
        helper.setText(R.id.tv_selector_item, item.first);
        helper.addOnClickListener(R.id.tv_selector_item);
    }
}
