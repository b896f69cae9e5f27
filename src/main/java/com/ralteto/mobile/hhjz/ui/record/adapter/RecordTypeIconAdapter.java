/*
 * Shows each RecordTypeIcon as one item_record_type_icon row. The icon's image name is resolved to
 * a drawable resource id through AppUtil.getDrawableResId and set on record_type_icon.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeIcon;
import com.ralteto.mobile.hhjz.utils.AppUtil;

import java.util.List;

public class RecordTypeIconAdapter extends BaseQuickAdapter<RecordTypeIcon, BaseViewHolder> {

    public RecordTypeIconAdapter(@Nullable List<RecordTypeIcon> data) {
        super(R.layout.item_record_type_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordTypeIcon item) {
        // mContext is supplied by BaseQuickAdapter once the adapter is attached.
        helper.setImageResource(R.id.record_type_icon, AppUtil.getDrawableResId(mContext, item.getImageName()));
    }
}
