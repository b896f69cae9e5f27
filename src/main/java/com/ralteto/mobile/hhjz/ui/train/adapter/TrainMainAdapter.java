/*
 * Binds a hot-character leaderboard in which each row shows a circular avatar, the name, a
 * popularity line and a rank cell. The popularity line joins a fixed label with the item's hot
 * value and colours only the value. The rank cell shows a medal drawable for adapter positions 1,
 * 2 and 3, and shows the position number as text for every other position.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class TrainMainAdapter extends BaseQuickAdapter<HotCharactersWrapper.ListEntity, BaseViewHolder> {
    public TrainMainAdapter(@Nullable List<HotCharactersWrapper.ListEntity> data) {
        super(R.layout.item_star_hot_leader_board, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCharactersWrapper.ListEntity item) {

        ImageView imageView = (ImageView) helper.getView(R.id.iv_star);
        ImageLoaderManager.withContext(mContext).loadUrl(item.headimg)
                .setErrorResId(R.drawable.role_place_holder)
                .setTransformation(new GlideCircleTransform(mContext))
                .into(imageView);
        helper.setText(R.id.tv_name, item.name);

        String renqi = "人气指数";
        // For a hot value of 1234, the text is the four-character label followed by 1234, and the
        // span from 4 to 8 colours just the digits.
        String hotValue = renqi + item.hot;
        SpannableStringBuilder styleHot = new SpannableStringBuilder(hotValue);
        // INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the span's start but not at
        // its end, which matters only if the text is edited later.
        styleHot.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow)), renqi.length(), hotValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_hot, styleHot);

        TextView tvSort = helper.getView(R.id.tv_sort);
        // Rank comes from the adapter position, not from any field on the item, so the data list
        // must already be in ranking order.
        switch (helper.getAdapterPosition()) {
            case 1:
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.hot_1);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable, null, null, null);
                // Clearing the text leaves only the medal showing.
                tvSort.setText("");
                break;
            case 2:
                Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.hot_2);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                        drawable2.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable2, null, null, null);
                tvSort.setText("");
                break;
            case 3:
                Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.hot_3);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
                        drawable3.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable3, null, null, null);
                tvSort.setText("");
                break;
            default:
                // The drawable is cleared because a holder recycled from a top-three row would
                // otherwise keep its medal next to the number.
                tvSort.setCompoundDrawables(null, null, null, null);
                tvSort.setText(String.valueOf(helper.getAdapterPosition()));
        }
    }
}
