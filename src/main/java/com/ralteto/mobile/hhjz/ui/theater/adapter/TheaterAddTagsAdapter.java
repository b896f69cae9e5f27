package com.ralteto.mobile.hhjz.ui.theater.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterTagEntity;

import java.util.List;

/** Tags found for the text typed, or recommended ones; a tap picks one. */
public class TheaterAddTagsAdapter extends BaseQuickAdapter<TheaterTagEntity, BaseViewHolder> {

    public TheaterAddTagsAdapter(List<TheaterTagEntity> data) {
        super(R.layout.item_theater_add_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterTagEntity item) {
        helper.setText(R.id.tvTag, item.tag);
    }
}
