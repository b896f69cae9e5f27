/*
 * Renders a chat's member strip. Each IUStar is handled by getType: 0 is a UStar avatar, 3 is a
 * User avatar cropped to a circle, and any other value is an IAction whose local icon is shown.
 * Network avatars load as bitmaps and fall back to a RoleHelper avatar on error. A null item
 * returns early and leaves the row's views as they were.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.IAction;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class ChatMemberAdapter extends BaseQuickAdapter<IUStar, BaseViewHolder> {

    public ChatMemberAdapter(@Nullable List<IUStar> data) {
        super(R.layout.item_chat_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IUStar item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_member_name, item.getName());
        // The cast requires every type 0 item to be a UStar instance; anything else throws
        // ClassCastException. This branch falls back to the avatar for the star's role_id and
        // applies no circle transform.
        if (item.getType() == 0) {
            UStar uStar = (UStar) item;
            ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ImageUrlUtils.resolveUrl(uStar.getHeadImg())).setErrorResId(RoleHelper.getRoleAvatarRes(uStar.getRole_id())).setDontAnimate(true)
                    .into(((ImageView) helper.getView(R.id.img_member_avatar)));
        } else if (item.getType() == 3) {
            User cUser = (User) item;
            // Type 3 items must be User instances. Their error image is the RoleHelper avatar for
            // role id -1.
            ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ImageUrlUtils.resolveUrl(cUser.getHeadimage())).setErrorResId(RoleHelper.getRoleAvatarRes(-1))
                    .setTransformation(new GlideCircleTransform(mContext)).into(((ImageView) helper.getView(R.id.img_member_avatar)));
        } else {
            // Every type other than 0 and 3 is cast to IAction, and its icon resource is set
            // directly with no image loading.
            IAction iAction = (IAction) item;
            ImageView imageView = helper.getView(R.id.img_member_avatar);
            imageView.setImageResource(iAction.getIcon());
        }
    }
}
