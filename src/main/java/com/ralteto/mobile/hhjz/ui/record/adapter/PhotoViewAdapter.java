/*
 * Binds chat log entries in a photo viewer row, where the like heart shows only when likeVisible
 * is set and its frame reflects the entry's liked state. The flag is read on each bind, so
 * changing it affects rows bound afterwards.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class PhotoViewAdapter extends BaseQuickAdapter<ChatLog, BaseViewHolder> {

    private boolean likeVisible;

    public PhotoViewAdapter(@Nullable List<ChatLog> data) {
        super(R.layout.dialog_item_phtotoview,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatLog item) {
        PhotoView photoView = helper.getView(R.id.photoView);
        ImageView img_delete = helper.getView(R.id.img_delete);
        ImageView img_share = helper.getView(R.id.img_share);
        ImageView img_like = helper.getView(R.id.img_like);
        ImageView img_download = helper.getView(R.id.portrait_img_download);
        // GONE rather than INVISIBLE, so a hidden heart takes no space.
        img_like.setVisibility(likeVisible ? View.VISIBLE : View.GONE);
        // A liked entry gets the filled heart frame, and an unliked one gets the empty frame.
        img_like.setImageResource(item.isLike() ? R.drawable.heart_click4_00040 : R.drawable.heart_click4_00002);
    }


    /**
     * No refresh happens here, so the caller must rebind rows for the change to show.
     */
    public void setLikeVisible(boolean likeVisible) {
        this.likeVisible = likeVisible;
    }
}
