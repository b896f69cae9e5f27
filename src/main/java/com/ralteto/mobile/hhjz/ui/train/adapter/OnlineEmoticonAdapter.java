/*
 * Binds square photo-wall cells for emoticons. Each cell is sized to a third of the remaining
 * screen width and loads the resolved image with a placeholder, full disk caching and a rounded
 * centre crop; originals are marked. Raw touch events on a cell go to an optional
 * OnItemTouchListener with the data index, not the layout position.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

import java.util.List;

/**
 * 在线表情包页面条目
 */
public class OnlineEmoticonAdapter extends BaseQuickAdapter<EmoticonBean, BaseViewHolder> {

    private OnItemTouchListener listener;

    public OnlineEmoticonAdapter(@Nullable List<EmoticonBean> data) {
        super(R.layout.item_photo_wall, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonBean item) {
        ImageView ivShadow = helper.getView(R.id.iv_shadow);
        // The shadow and the iv_original badge both follow is_original == 1; any other value hides
        // them.
        ivShadow.setVisibility(item.is_original == 1 ? View.VISIBLE : View.GONE);
        CardView cardView = helper.getView(R.id.cardview);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = layoutParams.width = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(52f)) / 3;
        cardView.setLayoutParams(layoutParams);
        ImageView image = helper.getView(R.id.image);

        GlideRoundCenterCropTransform centerCropTransform = new GlideRoundCenterCropTransform(mContext, 10);
        ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item.url))
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setPlaceholderResId(R.drawable.place_holder)
                .setErrorResId(R.drawable.place_holder)
                .setOverride(layoutParams.width, layoutParams.height)
                .setTransformation(centerCropTransform)
                .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(centerCropTransform))
                .into(image);

        ImageView iv_original = helper.getView(R.id.iv_original);
        iv_original.setVisibility(item.is_original == 1 ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.iv_select, false);
        helper.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    // Subtracting the header count turns the layout position into an index into
                    // the data list; with one header, layout position 3 gives index 2.
                    int index = helper.getLayoutPosition() - getHeaderLayoutCount();
                    listener.onItemTouch(v, event, index);
                }
                // Returning true consumes every touch, so the view's own click handling does not
                // run and the listener's boolean result is not used.
                return true;
            }
        });
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        this.listener = listener;
    }

    public interface OnItemTouchListener {
        boolean onItemTouch(View v, MotionEvent event, int position);
    }
}
