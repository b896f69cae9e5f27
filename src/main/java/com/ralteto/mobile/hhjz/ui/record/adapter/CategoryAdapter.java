/*
 * Binds category tabs into rows, showing either a collect icon, an emoji icon or the category name
 * as text. Every row whose layout position equals selectedPos gets the highlight text colour and
 * background, and the others get the plain colours. Callers move the highlight with
 * setSelectedPos, which rebinds all rows so both the old and the new selection are redrawn.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.table.Category;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelectedPos.
     */
    private int selectedPos = 0;
    public CategoryAdapter(@Nullable List<Category> data) {
        super(R.layout.item_first_record_type, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        TextView textView = helper.getView(R.id.tv_first_type_name);
        // Icon-only rows clear their text so a recycled row does not keep a previous category name
        // beside the icon.
        if (item.isCommon()){
            textView.setText("");
            Drawable leftDrawable;
            if (selectedPos == helper.getLayoutPosition()){
                leftDrawable = mContext.getResources().getDrawable(R.drawable.collect_selected);
            }else {
                leftDrawable = mContext.getResources().getDrawable(R.drawable.collect_unselected);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // to the drawable's own minimum size first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            textView.setCompoundDrawables(leftDrawable, null, null, null);
        }else if (item.isEmoji()){
            textView.setText("");
            Drawable leftDrawable;
            if (selectedPos == helper.getLayoutPosition()){
                leftDrawable = mContext.getResources().getDrawable(R.drawable.emoji_selected);
            }else {
                leftDrawable = mContext.getResources().getDrawable(R.drawable.emoji_unselected);
            }
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            textView.setCompoundDrawables(leftDrawable, null, null, null);
        }else {
            textView.setText(item.cate_name);
            // Removes any icon left on a recycled view that was last bound to a collect or emoji
            // row.
            textView.setCompoundDrawables(null,null,null,null);
        }

        // This highlight step runs for all three row kinds, after the icon or text has been
        // chosen.
        if (selectedPos == helper.getLayoutPosition()){
            textView.setTextColor(mContext.getResources().getColor(R.color.record_type_first));
            helper.setBackgroundColor(R.id.fl_type_parent, helper.itemView.getContext().getResources().getColor(R.color.dialog_record_bg));
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            helper.setBackgroundColor(R.id.fl_type_parent, helper.itemView.getContext().getResources().getColor(R.color.record_type_unselect));
        }
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // A full rebind is used because the previously selected row must also lose its highlight.
        notifyDataSetChanged();
        LogUtils.logDebug("setSelectedPos", "setSelectedPos:" + selectedPos);
    }
}
