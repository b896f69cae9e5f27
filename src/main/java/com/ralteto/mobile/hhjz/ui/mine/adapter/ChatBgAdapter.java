/*
 * Binds chat background choices to thumbnails with an overlay that reflects download state.
 * Position 0 always shows a bundled white drawable; other rows load their thumbnail URL with full
 * disk caching. A downloaded row gets the select mask only if it matches selectedPosition, a
 * downloading row shows the progress view, and any other row shows a download icon.
 * setSelectedPosition moves the selection and rebinds every row.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatBg;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

import java.util.List;

public class ChatBgAdapter extends BaseQuickAdapter<ChatBg, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is drawn as selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public ChatBgAdapter(@Nullable List<ChatBg> data) {
        super(R.layout.item_chat_download_bg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBg item) {
        // Row 0 ignores the item's thumbnail and shows the bundled white drawable, with disk
        // caching off.
        if (helper.getLayoutPosition() == 0) {
            ImageLoaderManager.withContext(mContext).loadResource(R.drawable.chat_bg_white).setOverride(DensityUtils.dp2px(100.0F), DensityUtils.dp2px(120.0F)).centerCrop().setErrorResId(R.drawable.chat_bg_default).setPlaceholderResId(R.drawable.chat_bg_default).setDiskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) helper.getView(R.id.img_chat_bg));
        } else {
            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.thumbnail_src)).setOverride(DensityUtils.dp2px(100.0F), DensityUtils.dp2px(120.0F)).centerCrop().setErrorResId(R.drawable.chat_bg_default).setPlaceholderResId(R.drawable.chat_bg_default).setDiskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.img_chat_bg));
        }
        // The progress view is hidden first, and only the downloading branch turns it back on, so
        // recycled rows don't keep it.
        helper.setGone(R.id.view_downloading, false);
        if (item.isDownload()) {
            // A downloaded row is drawn as selected only when its layout position equals
            // selectedPosition; otherwise the mask is hidden.
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.setGone(R.id.view_mask, true);
                helper.setGone(R.id.portrait_img_download, true);
                helper.setBackgroundRes(R.id.view_mask, R.color.chat_bg_select);
                helper.setImageResource(R.id.portrait_img_download, R.drawable.chat_bg_select);
            } else {
                helper.setGone(R.id.view_mask, false);
            }
        } else if (item.isDownloading()){
            helper.setGone(R.id.view_mask, true);
            helper.setGone(R.id.portrait_img_download, false);
            helper.setGone(R.id.view_downloading, true);
        } else {
            helper.setGone(R.id.view_mask, true);
            helper.setGone(R.id.portrait_img_download, true);
            helper.setBackgroundRes(R.id.view_mask, R.color.chat_bg_unselect);
            helper.setImageResource(R.id.portrait_img_download, R.drawable.chat_bg_download);
        }
        // The download icon forwards taps to the child click listener in every state, so the
        // handler must check the item's state.
        helper.addOnClickListener(R.id.portrait_img_download);
    }

    /**
     * notifyDataSetChanged rebinds all rows because the previously selected row also has to lose
     * its mask; moving from 2 to 5 changes both rows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
