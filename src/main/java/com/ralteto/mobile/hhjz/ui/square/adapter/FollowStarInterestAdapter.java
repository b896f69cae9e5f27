/*
 * Binds recommended creators for the follow screen: a circular avatar with an optional pendant,
 * nickname, description or a fallback, and a follow button set from is_follow. The medal row is
 * always hidden here. Only the follow button reports taps to the host through child-click ids.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class FollowStarInterestAdapter extends BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, BaseViewHolder> {
    public FollowStarInterestAdapter(@Nullable List<SquareItemWrapper.SquareCreateInfo> data) {
        super(R.layout.item_follow_interest, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SquareItemWrapper.SquareCreateInfo item) {
        // Loads the avatar with a circle transform, showing the default avatar until the image
        // arrives.
        ImageLoaderManager.withContext(mContext).loadUrl(item.headimage)
                .setPlaceholderResId(R.drawable.default_avatar)
                .setTransformation(new GlideCircleTransform())
                .into((ImageView) helper.getView(R.id.img_avatar));
        FollowStatusButtonView tvLike = helper.getView(R.id.follow_view);
        tvLike.setFollowStatus(item.is_follow);
        helper.setText(R.id.tv_nickname, item.nick);
        // An empty description is replaced with "暂无简介" (no introduction yet).
        helper.setText(R.id.tv_sub_title, !TextUtils.isEmpty(item.desc) ? item.desc : "暂无简介");
        LinearLayout medalParent = helper.getView(R.id.medalParent);
        // Medals are never shown in this list, whatever the item holds.
        medalParent.setVisibility(View.GONE);
        RelativeLayout ivAvatar = helper.getView(R.id.iv_avatar);

        ImageView ivWear = helper.getView(R.id.iv_wear);
        // The pendant overlay is visible only when a pendant is set, and the image is loaded only
        // in that case.
        ivWear.setVisibility(TextUtils.isEmpty(item.getAvatarPendant()) ? View.GONE : View.VISIBLE);
        if(!TextUtils.isEmpty(item.getAvatarPendant())){
            AvatarPendantUtils.loadPendant(mContext, ivWear, item.avatar_pendant);
        }
        // The avatar's start margin is 18 dp without a pendant and 13 dp with one.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        if (TextUtils.isEmpty(item.getAvatarPendant())) {
            layoutParams.setMarginStart(DensityUtil.dpToPxApp(18));
        } else {
            layoutParams.setMarginStart(DensityUtil.dpToPxApp(13));
        }
        ivAvatar.setLayoutParams(layoutParams);
        // Registers the follow button so the host can change the follow state when it is tapped.
        helper.addOnClickListener(R.id.follow_view);
    }


}
