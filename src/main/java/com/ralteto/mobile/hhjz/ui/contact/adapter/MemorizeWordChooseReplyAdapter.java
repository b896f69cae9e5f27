/*
 * Renders reply choices as chips. A custom reply gets the footer background, dark normal-weight
 * text and grey plus text. Any other reply gets the reply background, bold white text and
 * translucent white plus text. The plus label gets a thumbs-up on its right only for REVIEW_TODAY
 * items with non-empty plus text, and hasPlusReply decides at the end whether the label shows at
 * all.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem;

import java.util.List;

public class MemorizeWordChooseReplyAdapter extends BaseQuickAdapter<MemorizeWordItem, BaseViewHolder> {

    public MemorizeWordChooseReplyAdapter(@Nullable List<MemorizeWordItem> data) {
        super(R.layout.item_memorize_word_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorizeWordItem item) {
        if (item == null) {
            return;
        }
        LinearLayout llRoot = helper.getView(io.rong.imkit.R.id.ll_root);
        TextView mTvText = helper.getView(R.id.tv_text);
        TextView mTvPlus = helper.getView(R.id.tv_plus);
        // Both branches set every styled property (background, color, weight), so a recycled chip
        // does not keep the other style.
        if (item.isCustomReply()) {
            llRoot.setBackgroundResource(R.drawable.shape_memorize_word_footer);
            mTvText.setText(item.text);
            mTvText.setTextColor(Color.parseColor("#262a33"));
            mTvText.getPaint().setFakeBoldText(false);
            // This visibility is only provisional; the hasPlusReply check at the end sets the
            // final state.
            mTvPlus.setVisibility(View.VISIBLE);
            mTvPlus.setText(item.plus);
            mTvPlus.setTextColor(Color.parseColor("#bcc1cc"));
        } else {
            llRoot.setBackgroundResource(R.drawable.shape_memorize_word_reply);
            mTvText.setText(item.text);
            mTvText.setTextColor(Color.parseColor("#ffffff"));
            mTvText.getPaint().setFakeBoldText(true);
            mTvPlus.setVisibility(View.VISIBLE);
            mTvPlus.setText(item.plus);
            mTvPlus.setTextColor(Color.parseColor("#80ffffff"));
        }
        //竖大拇指
        if (MemorizeWordItem.MemorizeWordItemType.REVIEW_TODAY.toString().equals(item.type) && !item.plus.isEmpty()) {
            // item.type is stored as a string and is matched against the enum constant's toString;
            // the empty check keeps the thumb off chips with no plus text.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_thumbs_up);
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // If the drawable could not be loaded, passing null simply leaves no right-hand
            // drawable.
            mTvPlus.setCompoundDrawables(null, null, drawable, null);
        } else
            mTvPlus.setCompoundDrawables(null, null, null, null);
        // This overrides the VISIBLE set in both style branches above.
        if (item.hasPlusReply()) {
            mTvPlus.setVisibility(View.VISIBLE);
        } else {
            mTvPlus.setVisibility(View.GONE);
        }
    }
}
