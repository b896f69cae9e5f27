/*
 * Binds IFriend rows into item_friend_add for a picking flow: a name, a circular avatar, and a
 * tv_add button. In record mode the button invites friends who are not yet in the chat. In the
 * other mode isFriend is treated as the selected flag, and the button reads "selected" or
 * "select". The child-click listener is attached only while the action is still open, so a
 * finished row sends no click. enterType must be set before binding; while it is null, only the
 * name and avatar are bound.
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

public class AddContactNewAdapter extends BaseQuickAdapter<IFriend, BaseViewHolder> {
    public EnterType enterType;

    public AddContactNewAdapter(@Nullable List<IFriend> data) {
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
        if (enterType.isFromRecord()) {
            boolean inChat = item.isInChat();
            helper.setText(R.id.tv_add, inChat ? "已入群" : "邀请");
            helper.setBackgroundRes(R.id.tv_add, inChat ? 0 : R.drawable.shape_add_friend);
            helper.setTextColor(R.id.tv_add, inChat ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
            // Only rows that are not yet in the chat register the click, so members already in the
            // group never reach the child-click callback.
            if (!inChat) {
                helper.addOnClickListener(R.id.tv_add);
            }
        } else {
            // isFriend serves as the selected flag. A true value gives a greyed "selected" button
            // with no background; false gives "select" on the add shape.
            boolean isSelected = item.isFriend();
            helper.setText(R.id.tv_add, isSelected ? "已选择" : "选择");
            helper.setBackgroundRes(R.id.tv_add, isSelected ? 0 : R.drawable.shape_add_friend);
            helper.setTextColor(R.id.tv_add, isSelected ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
            // As in record mode, a row that is already selected registers no click, so the same
            // entry cannot be picked twice from this list.
            if (!isSelected) {
                helper.addOnClickListener(R.id.tv_add);
            }
        }
    }

    /**
     * No refresh follows, so visible rows change only after the caller notifies the adapter.
     */
    public void setEnterType(EnterType enterType) {
        this.enterType = enterType;
    }
}
