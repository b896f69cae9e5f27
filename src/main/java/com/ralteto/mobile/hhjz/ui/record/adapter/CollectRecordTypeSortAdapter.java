/*
 * Binds record types into the shared edit row layout for a drag-sortable list. Each row shows only
 * the drag handle, the type name and its icon.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.table.RecordType;

import java.util.List;

public class CollectRecordTypeSortAdapter extends BaseItemDraggableAdapter<RecordType, BaseViewHolder> {
    public CollectRecordTypeSortAdapter(@Nullable List<RecordType> data) {
        super(R.layout.item_record_type_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordType item) {
        // In this holder, setGone with false hides the view, so the delete and collect icons are
        // removed and only the drag handle stays.
        helper.setGone(R.id.iv_delete,false);
        helper.setGone(R.id.iv_collect,false);
        helper.setGone(R.id.iv_drag,true);
        helper.setText(R.id.tv_type,item.getContent());
        // The icon resource is resolved from the stored img_id through RecordTypeResources rather
        // than held on the row.
        RecordTypeParser collectResources = RecordTypeResources.loadRecordTypeParser(mContext, item.img_id);
        helper.setImageResource(R.id.iv_type,collectResources.imgNameId);
    }
}
