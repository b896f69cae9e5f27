/*
 * Binds each RecommendContact to one row showing a circular avatar, the name, a fixed request text
 * and an agree button. The button's label, background and text colour switch on isFriend(). Taps
 * on the agree button and on the delete frame are registered as child clicks, for whoever owns
 * this adapter to handle.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendContact;

import java.util.List;

public class RecommendContactAllAdapter extends BaseQuickAdapter<RecommendContact, BaseViewHolder> {
    public RecommendContactAllAdapter(@Nullable List<RecommendContact> data) {
        super(R.layout.item_recommend_contact_all, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendContact item) {
        // A null entry skips binding entirely, so the row keeps whatever it last showed.
        if (item == null)
            return;
        // default_avatar serves as both placeholder and error image, so an empty or failing URL
        // still shows an avatar.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getHeadImg())
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .centerCrop().circleCrop()
                .into((ImageView) holder.getView(R.id.iv_contact_avatar));
        boolean isFriend = item.isFriend();
        holder.setText(R.id.tv_agree, isFriend ? "已是好友" : "同意");
        // A resource id of 0 clears the background for existing friends, leaving the label as
        // plain text.
        holder.setBackgroundRes(R.id.tv_agree, isFriend ? 0 : R.drawable.shape_add_friend);
        holder.setTextColor(R.id.tv_agree, Color.parseColor(isFriend ? "#bcc1cc" : "#262a33"));
        holder.setText(R.id.tv_contact_name, item.getName());
        holder.setText(R.id.tv_session_content, "请求加你为好友");
        // These ids must be registered on every bind for the adapter's child-click listener to
        // receive taps on them.
        holder.addOnClickListener(R.id.tv_agree);
        holder.addOnClickListener(R.id.fl_delete);
    }
}
