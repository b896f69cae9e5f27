/*
 * Renders a horizontal list of post-type tabs as text chips and highlights the one at
 * selectedPosition with its own background, text color and bold text. Callers change the highlight
 * through setSelectedPosition, which triggers a full rebind so the old tab loses its styling and
 * the new one gains it.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.TextViewUtil;

import java.util.List;

public class CosplayPostTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first tab is highlighted until the caller picks another.
     */
    public int selectedPosition;

    public CosplayPostTypeAdapter(@Nullable List<String> data) {
        super(R.layout.item_cosplay_post_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView tvTabName = helper.getView(R.id.tv_tab_name);
        // Compares against the holder's layout position, not a data index. Both branches set all
        // three styles, so a recycled holder never keeps a stale highlight.
        if (selectedPosition == helper.getLayoutPosition()) {
            tvTabName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_cos_type_light_orange));
            helper.setTextColor(R.id.tv_tab_name, Color.parseColor("#FFB122"));
            TextViewUtil.setBoldEnabled(tvTabName, true);
        } else {
            tvTabName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_cos_type_gray));
            helper.setTextColor(R.id.tv_tab_name, Color.parseColor("#B6B8C0"));
            TextViewUtil.setBoldEnabled(tvTabName, false);
        }
        helper.setText(R.id.tv_tab_name, item);
    }

    /**
     * Rebinds every row rather than only the old and new positions, since the adapter does not
     * remember which row was highlighted before.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
