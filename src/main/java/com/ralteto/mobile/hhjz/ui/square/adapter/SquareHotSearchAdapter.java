/*
 * Lays out hot search entries as fixed-width cells in two columns and numbers them by position.
 * Each bind first resizes the root view, then loads the icon with a placeholder. It hides the icon
 * view when the entry has no icon URL, because setGone shows a view only when its second argument
 * is true. It then colours the rank number by position and writes the scaled content text and the
 * one-based rank.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotSearch;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class SquareHotSearchAdapter extends BaseQuickAdapter<SquareHotSearch, BaseViewHolder> {

    /** 两列布局中间列间距(dp) */
    public static final int itemGapDp = 28;

    public SquareHotSearchAdapter(@Nullable List<SquareHotSearch> data) {
        super(R.layout.item_square_hot_search, data);
    }

    /**
     * The width is (cached screen width - 36dp side padding - 28dp column gap) / 2. With 1080px
     * and 3px per dp that is (1080 - 108 - 84) / 2 = 444px. Missing params are created as
     * wrap-content, so only the width is forced.
     */
    private void setItemWidth(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int paddingH = DensityUtil.dpToPxApp(36.0F);
        int itemWidth = (ScreenUtil.getCachedScreenWidth() - paddingH
                - DensityUtil.dpToPxApp(28.0F)) / 2;

        params.width = itemWidth;
        itemView.setLayoutParams(params);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SquareHotSearch item) {
        setItemWidth(helper.getView(io.rong.imkit.R.id.rootView));
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.icon)
                .setPlaceholderResId(R.drawable.icon_square_hot)
                .into((ImageView) helper.getView(R.id.icon));
        helper.setGone(R.id.icon, !TextUtils.isEmpty(item.icon));
        // Positions 0, 1 and 2 each get their own rank colour, and every later position shares a
        // fourth. The colour is set on every bind because view holders are reused, and a recycled
        // top-three holder would otherwise keep its old colour.
        if (helper.getLayoutPosition() == 0) {
            helper.setTextColor(R.id.tv_num, Color.parseColor("#FF6B54"));
        } else if (helper.getLayoutPosition() == 1){
            helper.setTextColor(R.id.tv_num, Color.parseColor("#FFB11D"));
        } else if (helper.getLayoutPosition()  == 2){
            helper.setTextColor(R.id.tv_num, Color.parseColor("#FFE44C"));
        } else {
            helper.setTextColor(R.id.tv_num, Color.parseColor("#BCC1CC"));
        }
        helper.setText(R.id.tv_content, item.getScaleContent());
        helper.setText(R.id.tv_num, String.valueOf(helper.getLayoutPosition() + 1));
    }
}
