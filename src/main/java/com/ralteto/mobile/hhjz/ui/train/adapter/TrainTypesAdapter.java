/*
 * Lists categories with their name and intro. Only the row whose layout position equals
 * selectedPosition gets a check icon to the right of its intro, spaced 5dp from the text.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;

import java.util.List;

public class TrainTypesAdapter extends BaseQuickAdapter<TrainDaoDaoWrapper.CateEntity, BaseViewHolder> {

    /**
     * -1 by default, so no row is checked; assigning this public field directly skips the refresh
     * that setSelectedPosition performs.
     */
    public int selectedPosition = -1;

    public TrainTypesAdapter(@Nullable List<TrainDaoDaoWrapper.CateEntity> data) {
        super(R.layout.item_train_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainDaoDaoWrapper.CateEntity item) {
        holder.setText(R.id.tv_cate_name, item.cate_name);
        holder.setText(R.id.tv_cate_intro, item.intro);
        TextView tv_cate_intro = holder.getView(R.id.tv_cate_intro);
        if (holder.getLayoutPosition() == selectedPosition) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_selected);
            // setCompoundDrawables draws nothing useful without bounds, so the drawable's minimum
            // width and height are set explicitly.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_cate_intro.setCompoundDrawables(null, null, drawable, null);
            tv_cate_intro.setCompoundDrawablePadding(DensityUtils.dp2px(5f));
        } else {
            // Clears the icon so that a recycled row that was selected earlier does not keep it.
            tv_cate_intro.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
