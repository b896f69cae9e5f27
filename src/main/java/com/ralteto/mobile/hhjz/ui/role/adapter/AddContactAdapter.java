/*
 * Binds IFriend rows into the item_friend_add layout: a name, a circular avatar that falls back to
 * default_avatar on error, and an action button tv_add whose wording depends on enterType.
 * setEnterType, or a direct write to the public field, has to happen before rows bind. While
 * enterType is null, only the name and avatar are filled in, and the button keeps whatever state
 * the view already holds, with no click listener registered.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class AddContactAdapter extends BaseQuickAdapter<IFriend, BaseViewHolder> {
    /**
     * Switches the button between group-invite wording and friend-request wording.
     */
    public EnterType enterType;

    public AddContactAdapter(@Nullable List<IFriend> data) {
        super(R.layout.item_friend_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IFriend item) {
        helper.setText(R.id.tv_person_name, item.getName());
        ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item.getHeadImg())).setErrorResId(R.drawable.default_avatar).setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));
        if (enterType == null) {
            return;
        }
        // In record mode the button reads "already in group" in grey with no background when the
        // friend is already in the chat; otherwise it reads "invite" in dark text on the add
        // shape.
        if (enterType.isFromRecord()) {
            boolean inChat = item.isInChat();
            helper.setText(R.id.tv_add, inChat ? "已入群" : "邀请");
            helper.setBackgroundRes(R.id.tv_add, inChat ? 0 : R.drawable.shape_add_friend);
            helper.setTextColor(R.id.tv_add, inChat ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
        } else {
            // In the other mode friendship decides the button: "already friends" in grey, or
            // "agree" on the add shape.
            boolean isFriend = item.isFriend();
            helper.setText(R.id.tv_add, isFriend ? "已是好友" : "同意");
            helper.setBackgroundRes(R.id.tv_add, isFriend ? 0 : R.drawable.shape_add_friend);
            helper.setTextColor(R.id.tv_add, isFriend ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
        }
        // Every bound row registers the child click, including greyed ones, so the click handler
        // has to check the item's state itself.
        helper.addOnClickListener(R.id.tv_add);
    }

    /**
     * Nothing is refreshed here; rows already on screen keep their old button until the adapter is
     * notified.
     */
    public void setEnterType(EnterType enterType) {
        this.enterType = enterType;
    }
}
