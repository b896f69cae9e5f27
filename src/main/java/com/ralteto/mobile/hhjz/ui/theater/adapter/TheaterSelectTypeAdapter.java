/*
 * Shows each type string as it is in a tag cell, reusing the layout of the tag picker rows.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;

import java.util.List;

/** The theater types to choose from, one cell each. */
public class TheaterSelectTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TheaterSelectTypeAdapter(List<String> data) {
        super(R.layout.item_theater_add_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string itself is the label; nothing else is bound.
        helper.setText(R.id.tvTag, item);
    }
}
