/*
 * Binds goods search results to recycler rows whose layout is passed in by the caller, with the
 * image in one of two modes. "line", the default, loads a thumbnail with rounded corners. Any
 * other mode string squares the image to half the screen width less a margin. After the image,
 * each row gets the title, the current price, a struck-through original price, an optional coupon,
 * either an expected commission or a no-reward label, and the paid count. setLayoutMode affects
 * only rows bound afterwards, so rows already on screen keep the old mode until they are rebound.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.Goods;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.List;

public class SearchGoodsAdapter extends BaseQuickAdapter<Goods,BaseViewHolder> {

    /**
     * This is compared with "line" in convert, and every other value, null included, selects the
     * square grid image.
     */
    private String layoutMode = "line";

    public SearchGoodsAdapter(int layoutResId, @Nullable List<Goods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        ImageView iconView = helper.getView(R.id.img_icon);
        if (TextUtils.equals("line",layoutMode)){
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(ImageUrlUtils.getThumbnailUrl(item.getIcon()))
                    .setPlaceholderResId(R.drawable.place_holder_list).setErrorResId(R.drawable.place_holder_list)
                    .setTransformation(new RoundedCornersTransform(8))
                    .into(iconView);
        }else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example: on a 1080-pixel screen with density 3, the 35dp margin is 105 pixels, so a
            // cell is (1080 - 105) / 2 = 487 pixels, with integer division dropping the half.
            int cellWidth = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(35)) / 2;
            params.width = params.height = cellWidth;
            iconView.setLayoutParams(params);
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(ImageUrlUtils.getThumbnailUrl(item.getIcon()))
                    .setPlaceholderResId(R.drawable.placeholder_grid_square).setErrorResId(R.drawable.placeholder_grid_square)
                    .setOverride(cellWidth, cellWidth)
                    .into(iconView);
        }

        helper.setText(R.id.tv_title,item.getGoods_name());
        helper.setText(R.id.tv_new_price,item.getGoods_price());

        TextView originPrice = helper.getView(R.id.tv_original_price);
        // setFlags replaces every paint flag, anti-aliasing included, which is why anti-aliasing
        // is turned back on right after.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originPrice.getPaint().setAntiAlias(true);

        // The reserve price shows only when it is non-null, non-empty and not the literal text
        // "null". setGone with true makes the view visible, and with false hides it.
        if (item.getGoods_reserve_price() !=null && !TextUtils.isEmpty(item.getGoods_reserve_price()) && !TextUtils.equals("null",item.getGoods_reserve_price())){
            helper.setGone(R.id.tv_original_price,true);
            helper.setText(R.id.tv_original_price,"¥" + item.getGoods_reserve_price());
        }else {
            helper.setGone(R.id.tv_original_price,false);
        }
        // Only a flag of exactly 1 counts, and any other value hides the coupon box.
        if (item.getIs_hava_coupon() == 1){
            helper.setGone(R.id.ll_coupon,true);
            helper.setText(R.id.tv_coupon,"¥" + item.getCoupon_money());
        }else {
            helper.setGone(R.id.ll_coupon,false);
        }
        // Exactly one of the commission text and the no-reward label is visible at a time.
        if (item.getHave_commission() == 1){
            helper.setGone(R.id.tv_no_reward,false);
            helper.setGone(R.id.tv_commission,true);
            helper.setText(R.id.tv_commission,"预计赚¥" + item.getUser_commission());
        }else {
            helper.setGone(R.id.tv_no_reward,true);
            helper.setGone(R.id.tv_commission,false);
        }

        helper.setText(R.id.tv_payed_orders,item.getTotal_sales() + "人已付款");

    }

    /**
     * Stores the mode string as is; convert reads it on each bind.
     */
    public void setLayoutMode(String isGride) {
        this.layoutMode = isGride;
    }
}
