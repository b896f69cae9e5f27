/*
 * Binds area names for picking a receiver address and highlights the row whose adapter position
 * equals the stored selection.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.bean.AreaImp;

import java.util.List;

public class SelectReceiverAddressAdapter extends BaseQuickAdapter<AreaImp, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public SelectReceiverAddressAdapter(@Nullable List<AreaImp> data) {
        super(R.layout.item_select_receiver_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaImp item) {
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setTextColor(R.id.tv_htv_1, Color.parseColor("#ffbe39"));
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setTextColor(R.id.tv_htv_1, Color.parseColor("#272b33"));
            // Unselected rows remove the check mark from the layout instead of only hiding it.
            helper.setGone(R.id.iv_selected, false);
        }
        helper.setText(R.id.tv_htv_1, item.getName());
    }

    /**
     * Only stores the value; the caller must refresh the affected rows for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
