/*
 * Binds each draft entry to one row of the draft list. A row shows the content title or a fixed
 * fallback text, and a multi-avatar strip that is hidden when the draft has no avatars. It also
 * shows the modification time formatted down to the minute. Finally it registers child-click
 * forwarding for the edit view and the two row views, so the hosting screen handles those taps
 * through the adapter's item-child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;

import java.util.List;

public class SquareDraftAdapter extends BaseQuickAdapter<PublishDraftEntity, BaseViewHolder> {

    public SquareDraftAdapter(@Nullable List<PublishDraftEntity> data) {
        super(R.layout.item_theater_draft, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PublishDraftEntity item) {
        ContentEntity contentBean = item.getContent();
        // A missing content object, a null title and an empty title all get the same fallback
        // text, so a reused row never keeps the previous draft's title.
        if (contentBean != null && contentBean.getTitle() != null) {
            String text = contentBean.getTitle();
            helper.setText(R.id.tvTheaterTitle, TextUtils.isEmpty(text)
                    ? "无标题"
                    : text);
        } else {
            helper.setText(R.id.tvTheaterTitle, "无标题");
        }
        AvatarMultiView avatarMultiView = helper.getView(R.id.amvDraft);
        if (item.yc_oc_avatar != null && !item.yc_oc_avatar.isEmpty()) {
            avatarMultiView.setVisibility(View.VISIBLE);
            avatarMultiView.setData(item.yc_oc_avatar, "", "");
        } else {
            avatarMultiView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_theater_time, TimeUtils.formatDate(item.mtime, "yyyy-MM-dd HH:mm"));
        helper.addOnClickListener(R.id.tvTheaterEdit,R.id.right,R.id.content);
    }
}
