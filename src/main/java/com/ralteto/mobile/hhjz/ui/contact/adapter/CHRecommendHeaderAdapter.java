/*
 * Binds a mixed list of recommendations into one shared row layout, where each item is either a
 * recommended person or a recommended theater. convert checks each item's runtime type and hands
 * it to bindPerson or bindTheater, which fill the same avatar, name and subtitle views. convert
 * then sets the tag view for that kind and registers the close, agree and right-side child clicks,
 * which reach the owning screen through the base adapter's item-child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ICHRecommend;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendPerson;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendTheater;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The item type is the ICHRecommend interface so one list can mix both kinds; items of any other
 * implementation are left unbound.
 */
public class CHRecommendHeaderAdapter extends BaseQuickAdapter<ICHRecommend, BaseViewHolder> {

    public CHRecommendHeaderAdapter(@Nullable List<ICHRecommend> data) {
        super(R.layout.item_contact_list_recommend, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ICHRecommend icon) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed before.
        if (icon == null) return;
        boolean isPerson = icon instanceof RecommendPerson;
        boolean isTheater = icon instanceof RecommendTheater;
        // Items that are neither kind return the same way, without registering any click
        // listeners.
        if (!isPerson && !isTheater)
            return;
        // Both branches set the tag view, because a recycled row may have last shown the other
        // kind.
        if(isPerson){
            bindPerson(helper, (RecommendPerson) icon);
            helper.setVisible(R.id.tv_tag, false);
        } else{
            bindTheater(helper, (RecommendTheater) icon);
            helper.setText(R.id.tv_tag, "");
            helper.setVisible(R.id.tv_tag, true);
        }
        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.tv_agree);
        helper.addOnClickListener(R.id.right);
    }

    /**
     * 绑定用户信息
     */
    private void bindPerson(BaseViewHolder helper, RecommendPerson bean) {
        String name = bean.getName();
        Drawable drawable = null;
        // getName must not return null, since length() is called on it; an empty name has no first
        // character, so it falls back to the default avatar.
        if (name.length() > 0) {
            String firstCnName = name.substring(0, 1);
            // The drawable built from the first character (for "Lin", the one for "L") serves as
            // both placeholder and error image, so a missing or failing head image still shows it.
            drawable = AvatarHelper.INSTANCE.getDrawable(mContext, firstCnName);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.default_avatar);
        }
        ImageLoaderManager.withContext(mContext).loadUrl(bean.getHeadimg())
                .setPlaceholderDrawable(drawable)
                .setErrorDrawable(drawable)
                .centerCrop()
                .setDontAnimate(true)
                .into((ImageView) helper.getView(R.id.iv_contact_avatar));
        TextView tvNameView = helper.getView(R.id.tv_contact_name);
        // Both bind methods set fake bold, so the name is bold whichever kind last used the row.
        tvNameView.getPaint().setFakeBoldText(true);
        helper.setText(R.id.tv_contact_name, name);
        helper.setText(R.id.tv_session_content, "请求加你为好友");
        helper.setText(R.id.tv_agree, "");
    }

    /**
     * 绑定剧场信息
     */
    private void bindTheater(BaseViewHolder helper, RecommendTheater bean) {
        // Theaters use the fixed default avatar resource rather than a name-derived drawable.
        ImageLoaderManager.withContext(mContext).loadUrl(bean.getCover_img())
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .centerCrop()
                .setDontAnimate(true)
                .into((ImageView) helper.getView(R.id.iv_contact_avatar));
        TextView tvNameView = helper.getView(R.id.tv_contact_name);
        tvNameView.getPaint().setFakeBoldText(true);
        helper.setText(R.id.tv_contact_name, bean.getTheater_name());
        // The actor string fills the subtitle slot where a person shows the friend-request line.
        helper.setText(R.id.tv_session_content, bean.getActorStr());
        helper.setText(R.id.tv_agree, "");
    }
}
