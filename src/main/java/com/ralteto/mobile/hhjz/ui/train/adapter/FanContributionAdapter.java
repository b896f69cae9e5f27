/*
 * Binds fan-contribution ranking rows. Each row has a circular avatar with a fallback image, the
 * nickname, a contribution line with a coloured count, and a rank cell. The rank comes from the
 * holder's adapter position: positions 1 to 3 are drawn as icons and any other position is printed
 * as a number.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.train.bean.Fan;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class FanContributionAdapter extends BaseQuickAdapter<Fan, BaseViewHolder> {

    public FanContributionAdapter(@Nullable List<Fan> data) {
        super(R.layout.item_fan_contribution, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Fan item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getHeadimage())
                .setErrorResId(R.drawable.role_place_holder)
                .setTransformation(new GlideCircleTransform(mContext)).into(ivAvatar);
        helper.setText(R.id.tv_nick, item.getNick());
        StringBuilder contributations = new StringBuilder();
        contributations.append("贡献 ");
        contributations.append(item.getContribution_num());
        contributations.append(" 条");
        SpannableStringBuilder contributationColor = new SpannableStringBuilder(contributations.toString());
        // The span runs from index 2 up to the last character, exclusive, so it colours the
        // surrounding spaces and the number. For 15 the text "贡献 15 条" has length 7, and the span
        // covers [2, 6), which is " 15 ".
        contributationColor.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow)), 2, contributations.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_contribution_num, contributationColor);
        Drawable drawable;
        TextView tvSort = helper.getView(R.id.tv_sort);
        switch (helper.getAdapterPosition()) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.hot_1);
                // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized
                // to its minimum width and height before it is set.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable, null, null, null);
                // The text is cleared so only the icon shows for the top three.
                tvSort.setText("");
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.hot_2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable, null, null, null);
                tvSort.setText("");
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.hot_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable, null, null, null);
                tvSort.setText("");
                break;
            default:
                // Clears any icon left by a recycled top-three row. Position 0 also lands here and
                // prints "0".
                tvSort.setCompoundDrawables(null, null, null, null);
                tvSort.setText(helper.getAdapterPosition() + "");
                break;
        }
    }
}
