/*
 * Generic adapter that shows a circular avatar and a name for items that are either a
 * CharacterRecommend or a UStar. Both types are bound the same way: a default avatar serves as
 * placeholder and error image, and the selection mark is hidden. Items of any other type bind
 * nothing, so such a row keeps whatever its layout or a recycled holder already shows.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;

import java.util.List;

/**
 * T is not constrained, so the instanceof tests in convert decide which getters are read.
 */
public class SelectSignatureStarAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public SelectSignatureStarAdapter(@Nullable List<T> data) {
        super(R.layout.item_select_signature_star, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item == null) {
            return;
        }
        // Each branch reads headimg and name through its own type's getters, since the two types
        // share no common interface here.
        if (item instanceof CharacterCategoryWrapper.CharacterRecommend) {
            CharacterCategoryWrapper.CharacterRecommend characterRecommend = (CharacterCategoryWrapper.CharacterRecommend) item;
            ImageView imageView = (ImageView) helper.getView(R.id.iv_star);
            ImageLoaderManager.withContext(mContext).loadUrl(characterRecommend.getHeadimg())
                    .circleCrop()
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .setErrorResId(R.drawable.default_avatar)
                    .into(imageView);
            helper.setText(R.id.tv_name, characterRecommend.getName());
            // setVisible with false makes the mark invisible rather than gone, so it still takes
            // up its space in the row.
            helper.setVisible(R.id.iv_select, false);
        } else if (item instanceof UStar) {
            UStar uStar = (UStar) item;
            ImageView imageView = (ImageView) helper.getView(R.id.iv_star);
            ImageLoaderManager.withContext(mContext).loadUrl(uStar.getHeadimg())
                    .circleCrop()
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .setErrorResId(R.drawable.default_avatar)
                    .into(imageView);
            helper.setText(R.id.tv_name, uStar.getName());
            helper.setVisible(R.id.iv_select, false);
        }

    }

}
