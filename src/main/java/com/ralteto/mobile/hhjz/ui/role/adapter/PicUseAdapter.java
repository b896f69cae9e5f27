/*
 * Single-choice list of PicUse options. Each row shows its content, an optional description, and a
 * check icon on the row whose layout position equals selectedPosition.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.role.bean.PicUse;

import java.util.List;

public class PicUseAdapter extends BaseQuickAdapter<PicUse, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row appears checked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PicUseAdapter(@Nullable List<PicUse> data) {
        super(R.layout.item_pic_use, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PicUse item) {
        helper.setText(R.id.tv_pic_desc,item.content);
        helper.setText(R.id.tv_desc,item.desc);
        // The description line is shown only when desc is neither null nor empty.
        helper.setGone(R.id.tv_desc,!TextUtils.isEmpty(item.desc));
        helper.setGone(R.id.img_select,selectedPosition==helper.getLayoutPosition());
    }

    /**
     * A full refresh lets the old row lose its check while the new one gains it. A value outside
     * the list range leaves no row checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
