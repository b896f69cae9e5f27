/*
 * Binds emoticon grid cells. Each cell is forced square at a third of the remaining screen width.
 * It shows a like count and shadow only when likes are positive, and loads either the emoticon URL
 * or a fixed upload icon depending on the item type.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class EmoticonRecordAdapter extends BaseQuickAdapter<EmoticonBean, BaseViewHolder> {

    public EmoticonRecordAdapter(@Nullable List<EmoticonBean> data) {
        super(R.layout.item_emoticon, data);
    }

    private String toThumbnailUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return url + "?imageView2/2/w/240/h/240";
        }
        return url;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonBean item) {
        ImageView ivShadow = helper.getView(R.id.iv_shadow);
        // The shadow is hidden first because holders are recycled; the branches below turn it back
        // on only when like is above zero.
        ivShadow.setVisibility(View.GONE);
        TextView tvLike = helper.getView(R.id.tv_like);
        if (item.like >= 1000) {
            tvLike.setVisibility(View.VISIBLE);
            // Integer division truncates, so 1500 shows "1k", while 999 falls to the next branch
            // and shows "999".
            tvLike.setText(item.like / 1000 + "k");
            ivShadow.setVisibility(View.VISIBLE);
        } else if (item.like > 0) {
            ivShadow.setVisibility(View.VISIBLE);
            tvLike.setVisibility(View.VISIBLE);
            tvLike.setText(item.like+"");
        } else {
            tvLike.setVisibility(View.GONE);
        }
        CardView cardView = helper.getView(R.id.cardview);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Width and height share one value, so the card is square. If dp2px(52f) returns 156 on a
        // 1080-pixel-wide screen, each side is (1080 - 156) / 3 = 308.
        layoutParams.height = layoutParams.width = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(52f)) / 3;
        cardView.setLayoutParams(layoutParams);
        ImageView image = helper.getView(R.id.image);

        // Only itemType 1 loads the resolved URL; every other type shows the upload icon.
        if (item.itemType == 1) {
            ImageLoaderManager
                    .withContext(mContext)
                    .loadUrl(ImageUrlUtils.resolveUrl(item.url))
                    .into(image);
        } else {
            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.icon_upload_emoticon)
                    .into(image);
        }
    }
}
