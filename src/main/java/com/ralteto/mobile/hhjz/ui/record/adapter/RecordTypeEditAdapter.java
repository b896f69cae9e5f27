/*
 * Binds record types into a draggable edit list that has two states, which setEditMode switches
 * without refreshing. In edit mode, delete and drag icons show and the collect star is hidden.
 * Otherwise only the star shows, selected when the type is common. Delete taps go to the
 * OnDeleteListener with the row's adapter position, and star taps are registered as child clicks
 * for the adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.table.RecordType;

import java.util.List;

public class RecordTypeEditAdapter extends BaseItemDraggableAdapter<RecordType, BaseViewHolder> {

    private OnDeleteListener listener;
    private boolean editMode = false;

    public RecordTypeEditAdapter(List<RecordType> data) {
        super(R.layout.item_record_type_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordType item) {
        // setGone with true shows a view and false hides it, so the two modes swap delete and drag
        // against the collect star.
        if (editMode){
            helper.setGone(R.id.iv_delete, true);
            helper.setGone(R.id.iv_drag, true);
            helper.setGone(R.id.iv_collect, false);
        }else {
            helper.setGone(R.id.iv_delete,false);
            helper.setGone(R.id.iv_drag,false);
            helper.setGone(R.id.iv_collect, true);
        }
        helper.setText(R.id.tv_type,item.getContent());
        // The position is read when the tap happens, not at bind time, so it follows moves made by
        // dragging.
        helper.getView(R.id.iv_delete).setOnClickListener(v -> onDeleteClick(helper,v));
        RecordTypeParser collectResources = RecordTypeResources.loadRecordTypeParser(mContext, item.img_id);
        helper.setImageResource(R.id.iv_type,collectResources.imgNameId);

        // is_common equal to 1 marks the star selected, and any other value clears it on recycled
        // views.
        if (item.getIs_common() == 1){
            helper.getView(R.id.iv_collect).setSelected(true);
        }else {
            helper.getView(R.id.iv_collect).setSelected(false);
        }

        helper.addOnClickListener(R.id.iv_collect);
    }

    /**
     * setListener must be called before any delete icon is tapped, because the listener is called
     * without a check.
     */
    private void onDeleteClick(BaseViewHolder helper, View view){
        listener.onDelete(helper.getAdapterPosition());
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }
}
