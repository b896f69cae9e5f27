/*
 * Binds recommended people into a full-list row with an avatar, the name, a fixed friend-request
 * subtitle and an agree button. The button's background, text and color all switch on the item's
 * exists flag. Clicks on the close and agree children go to the adapter's item-child-click
 * listener.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendPerson;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CHRecommendPersonAllAdapter extends BaseQuickAdapter<RecommendPerson, BaseViewHolder> {

    public CHRecommendPersonAllAdapter(@Nullable List<RecommendPerson> data) {
        super(R.layout.item_recommend_contact_all, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RecommendPerson icon) {
        // A null item is skipped, leaving the recycled row's previous content.
        if (icon == null) return;
        String name = icon.getName();
        Drawable drawable = null;
        // getName must be non-null; an empty name falls back to the default avatar, otherwise the
        // first character picks the generated drawable.
        if (name.length() > 0) {
            String firstCnName = name.substring(0, 1);
            drawable = AvatarHelper.INSTANCE.getDrawable(mContext, firstCnName);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.default_avatar);
        }
        // The same drawable is the placeholder and the error image, so a failed load still shows
        // the name-based avatar.
        ImageLoaderManager.withContext(mContext).loadUrl(icon.getHeadimg())
                .setPlaceholderDrawable(drawable)
                .setErrorDrawable(drawable)
                .centerCrop()
                .setDontAnimate(true)
                .into((ImageView) helper.getView(R.id.iv_contact_avatar));
        boolean exits = icon.getExists();
        helper.setText(R.id.tv_agree, exits ? "" : "");
        // Resource 0 clears the background when the flag is true; otherwise the row gets the
        // recommend button background.
        helper.setBackgroundRes(R.id.tv_agree,exits ? 0 : R.drawable.bg_recommend_all_button);
        helper.setTextColor(R.id.tv_agree, Color.parseColor(exits ? "" : ""));
        helper.setText(R.id.tv_contact_name, name);
        helper.setText(R.id.tv_session_content, "请求加你为好友");
        // Listeners are registered on every bind, after all views are filled.
        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.tv_agree);
    }

}
