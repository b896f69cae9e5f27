package com.ralteto.mobile.hhjz.ui.theater.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterDraftItemEntity;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

/**
 * A theater's chapters written by the user: name and last edit; edit, open and delete are child
 * clicks the fragment handles.
 */
public class TheaterDraftAdapter extends BaseQuickAdapter<TheaterDraftItemEntity, BaseViewHolder> {

    public TheaterDraftAdapter() {
        super(R.layout.item_theater_draft);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterDraftItemEntity item) {
        helper.setText(R.id.tvTheaterTitle, item.name == null || item.name.isEmpty() ? "无标题" : item.name);
        helper.setText(R.id.tv_theater_time, DateUtils2.formatDateFromSeconds(item.mtime));
        helper.addOnClickListener(R.id.tvTheaterEdit);
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
    }
}
