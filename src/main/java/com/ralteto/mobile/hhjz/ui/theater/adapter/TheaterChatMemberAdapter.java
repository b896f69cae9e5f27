/*
 * Binds members into cells with a square avatar and a name. Members of type 3 are cast to User and
 * members of type 0 to UStar. Any other type leaves the name and avatar as they were. Avatars load
 * as circle-cropped bitmaps at avatarSize, with an error image chosen by role.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class TheaterChatMemberAdapter extends BaseQuickAdapter<IUStar, BaseViewHolder> {

    // 屏幕宽度减去边距后五等分
    private int avatarSize = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(132.0F)) / 5;

    public TheaterChatMemberAdapter(@Nullable List<IUStar> data) {
        super(R.layout.item_theater_chat_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IUStar item) {
        if (item == null) {
            return;
        }
        ImageView avatarIv = helper.getView(R.id.img_member_avatar);
        // The cast requires the avatar's parent to be a LinearLayout; width and height are forced
        // square on each bind.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatarIv.getLayoutParams();
        lp.width = avatarSize;
        lp.height = avatarSize;
        avatarIv.setLayoutParams(lp);
        // The type code picks the class for the cast, so an object whose type does not match its
        // class fails here.
        if (item.getType() == 3) {
            final User user = (User) item;
            helper.setText(R.id.tv_member_name, item.getName());
            // Users get the role avatar for -1 as the error image and no fitCenter.
            ImageLoaderManager
                    .withContext(mContext)
                    .asBitmap()
                    .setUrl(ImageUrlUtils.resolveUrl(user.getHeadimage()))
                    .setErrorResId(RoleHelper.getRoleAvatarRes(-1))
                    .setTransformation(new GlideCircleTransform(mContext))
                    .setOverride(avatarSize, avatarSize)
                    .into((ImageView) helper.getView(R.id.img_member_avatar));
        } else if (item.getType() == 0) {
            final UStar uStar = (UStar) item;
            // Prefers the nickname and falls back to the star name when the nickname is null or
            // empty.
            if (!TextUtils.isEmpty(uStar.getStar_nick())) {
                helper.setText(R.id.tv_member_name, uStar.getStar_nick());
            } else {
                helper.setText(R.id.tv_member_name, uStar.getStar_name());
            }
            // Star avatars use the role-specific error image and add fitCenter before the
            // override.
            ImageLoaderManager
                    .withContext(mContext)
                    .asBitmap()
                    .setUrl(ImageUrlUtils.resolveUrl(uStar.getHeadImg()))
                    .setErrorResId(RoleHelper.getRoleAvatarRes(uStar.getRole_id()))
                    .setTransformation(new GlideCircleTransform(mContext))
                    .fitCenter()
                    .setOverride(avatarSize, avatarSize)
                    .into((ImageView) helper.getView(R.id.img_member_avatar));
        }
    }
}
