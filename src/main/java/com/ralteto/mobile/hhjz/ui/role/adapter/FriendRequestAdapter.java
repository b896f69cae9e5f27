package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendContact;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

/**
 * Friend-request rows with an accept/invite button and a delete area. The concrete item class
 * depends on enterType.
 */
public class FriendRequestAdapter extends BaseQuickAdapter<IFriend, BaseViewHolder> {

    /**
     * This must be set before the first bind. convert dereferences it with no null check.
     */
    public EnterType enterType;

    public FriendRequestAdapter(@Nullable List<IFriend> data) {
        super(R.layout.item_friend_request, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IFriend item) {
        helper.setText(R.id.tv_person_name, item.getName());
        ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item.getHeadImg())).setErrorResId(R.drawable.default_avatar).setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));
        // In record mode every item must be a UStar, and in the other mode a RecommendContact. The
        // casts throw if the list mixes them.
        if (enterType.isFromRecord()) {
            UStar uStar = (UStar) item;
            boolean inChat = item.isInChat();
            // The description line is hidden in record mode and shown for recommendations.
            helper.setGone(R.id.tv_desc,false);
            if (uStar.isDDAI()) {
                // A DDAI star past the daily limit shows the joined label and muted style even
                // when it is not in the chat.
                boolean underLimit = StarRelationUtils.isBelowDailyLimit();
                helper.setText(R.id.tv_agree, !underLimit||inChat?"已入群":"邀请");
                helper.setBackgroundRes(R.id.tv_agree, !underLimit||inChat?0:R.drawable.shape_add_friend);
                helper.setTextColor(R.id.tv_agree, !underLimit||inChat ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
            } else {
                helper.setText(R.id.tv_agree, inChat ?  "已入群" :"邀请");
                helper.setBackgroundRes(R.id.tv_agree, inChat ?  0:R.drawable.shape_add_friend);
                helper.setTextColor(R.id.tv_agree, inChat ?  Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
            }

        } else {
            RecommendContact recommendContact = (RecommendContact) item;
            boolean isFriend = item.isFriend();
            if (recommendContact.isDDAI()) {
                // For recommendations the weekly limit applies instead. Past it, a DDAI contact
                // shows as already a friend.
                boolean underLimit = StarRelationUtils.isBelowWeeklyLimit();
                helper.setText(R.id.tv_agree,!underLimit||isFriend?"已是好友":"同意");
                helper.setBackgroundRes(R.id.tv_agree, !underLimit||isFriend?0:R.drawable.shape_add_friend);
                helper.setTextColor(R.id.tv_agree,!underLimit||isFriend?Color.parseColor("#bcc1cc"):Color.parseColor("#262a33"));
            } else {
                helper.setText(R.id.tv_agree, isFriend?"已是好友":"同意");
                helper.setBackgroundRes(R.id.tv_agree, isFriend?0:R.drawable.shape_add_friend);
                helper.setTextColor(R.id.tv_agree, isFriend?Color.parseColor("#bcc1cc"):Color.parseColor("#262a33"));
            }

            helper.setGone(R.id.tv_desc, true);
        }
        // Both clicks are wired in every state, so the handler must check the item's state and the
        // limits itself.
        helper.addOnClickListener(R.id.tv_agree);
        helper.addOnClickListener(R.id.fl_delete);


    }

    public void setEnterType(EnterType enterType) {
        this.enterType = enterType;
    }
}
