/*
 * Draws a keyboard grid from string keys. The style comes from setStyle, and the row height comes
 * from setKeyboardHeight, which refreshes the grid. The key at position 3 shows a delete image
 * instead of its text. The key at position 15 gets a special background and white text. Each key's
 * height is a quarter of the panel height, and a zero panel height leaves the layout's own height.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.util.List;

public class QnKeyboardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Height in pixels available to the four key rows, after setKeyboardHeight takes 45dp off the
     * full keyboard height.
     */
    private int panelHeight;
    private int textColor;
    /**
     * Applied in pixels, not sp.
     */
    private int textSize;
    private boolean boldText;
    private Drawable deleteIcon;
    private Drawable specialBackground;
    private OnItemClickListener onItemClickListener;
    public QnKeyboardAdapter(List<String> data) {
        super(R.layout.item_keyboard, data);
    }

    public void setStyle(int panelHeight, int textColor, Drawable deleteIcon, Drawable
            specialBackground, int textSize, boolean boldText) {
        this.panelHeight = panelHeight;
        this.textColor = textColor;
        this.deleteIcon = deleteIcon;
        this.specialBackground = specialBackground;
        this.textSize = textSize;
        this.boldText = boldText;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {

        final TextView tv_num = holder.getView(R.id.text);
        tv_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv_num.getPaint().setFakeBoldText(boldText);
        tv_num.setText(s);
        // Position 3 keeps its text view INVISIBLE, so it still takes space, and shows the delete
        // image instead.
        if (holder.getLayoutPosition() == 3){
            holder.setVisible(R.id.text, false);
            holder.setVisible(R.id.img_delete, true);
        }else {
            // Every other key hides the delete image with GONE so only the text remains.
            holder.setGone(R.id.img_delete, false);
            holder.setVisible(R.id.text, true);
        }


        // Without a special background the key falls back to a solid colour resource, and its text
        // turns white either way.
        if (holder.getLayoutPosition() == 15) {
            if (specialBackground != null) {
                holder.itemView.setBackground(specialBackground);
            } else {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_record_money));
            }

            tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            // Other keys reset to transparent so a recycled view does not keep the special
            // background.
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            tv_num.setTextColor(textColor);
        }

        // The default icon is loaded once and kept in the field for later binds.
        if (deleteIcon == null){
            deleteIcon = ContextCompat.getDrawable(mContext,R.drawable.keyboard_delete_img_white) ;
        }

        holder.setImageDrawable(R.id.img_delete,deleteIcon);

        // Zero means no height has been given yet, so the item keeps its layout height.
        if(panelHeight == 0){
            return;
        }

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Integer division over four rows, for example a panelHeight of 865 gives rows of 216px.
        params.height = panelHeight /4;
        holder.itemView.setLayoutParams(params);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        // For example, a 1000px keyboard at density 3 loses 135px for 45dp, which leaves 865.
        this.panelHeight = keyboardHeight-DensityUtils.dp2px(45.0F);
        notifyDataSetChanged();
        LogUtils.logDebug("QnKeyboardAdapter", "keyboardHeight:" + panelHeight);
    }
}
