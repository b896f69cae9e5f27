/*
 * Binds cart entries into rows that show an image and a state tag. The tag's text, background and
 * text colour come from the entry's reward type: reward, no reward, or anything else, which shows
 * a prompt to mark the entry. The tag background is a left-to-right gradient drawable built anew
 * on each bind.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.TaoBaoCartModel;

import java.util.List;

public class TbCartModelAdapter extends BaseQuickAdapter<TaoBaoCartModel,BaseViewHolder> {
    public TbCartModelAdapter(@Nullable List<TaoBaoCartModel> data) {
        super(R.layout.item_tb_model, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaoBaoCartModel item) {
        // No placeholder is set here, so the default drawable appears only when the load fails.
        ImageLoaderManager.withContext(mContext).loadUrl(item.img).setErrorResId(R.drawable.model_default).into((ImageView) helper.getView(R.id.img_order));
        TextView tagView = helper.getView(R.id.tv_tag);
        String stateText;
        String left,right;
        String textColor;
        if (item.type == TaoBaoCartModel.Reward.REWARD){
            stateText = "有奖励";
            // Both ends of the gradient get the same colour, so the background is a flat fill.
            left = right = "#ffe402";
            textColor = "#fc5359";
        }else if (item.type == TaoBaoCartModel.Reward.NOREWARD){
            stateText = "无奖励";
            left = right = "#f2f2f2";
            textColor = "#454545";
        }else {
            stateText = "点我标记";
            left = right = "#31170e";
            textColor = "#ffffff";
        }
        int[] mColor = {Color.parseColor(left), Color.parseColor(right)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColor);
        tagView.setBackground(gradientDrawable);
        tagView.setText(stateText);
        tagView.setTextColor(Color.parseColor(textColor));
    }
}
