/*
 * Binds recommended ThemeStar entries into item_friend_add, where each entry is either a theater
 * (a group) or a single star. convert chooses the name and image by kind, loads a circular avatar,
 * then hands off to convertTheater or convertStar to set up the tv_add button. For stars, chatMode
 * switches between group-invite and add-friend wording. DDAI stars are further gated by the
 * StarRelationUtils daily or weekly limit. Click listeners are attached based on membership or
 * friendship.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class AddFriendAdapter extends BaseQuickAdapter<RecommendFriendWrapper.ThemeStar,BaseViewHolder> {
    /**
     * Defaults to false, which is add-friend mode. When true, star rows reflect isInChat instead
     * of isFriend. Changing it does not refresh rows already bound.
     */
    private boolean chatMode;
    public AddFriendAdapter(@Nullable List<RecommendFriendWrapper.ThemeStar> data) {
        super(R.layout.item_friend_add, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RecommendFriendWrapper.ThemeStar item) {
        // Theaters use theaterName and coverImg; stars use starName and headImg. Both fall back to
        // default_avatar if loading fails.
        boolean theater = item.isTheater();
        helper.setText(R.id.tv_person_name, theater?item.theaterName:item.starName);
        String headImg = theater ? item.coverImg : item.headImg;
        ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(headImg)).setErrorResId(R.drawable.default_avatar).setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));
        if (theater) {
            convertTheater(helper,item);
        }else {
            convertStar(helper,item);
        }
    }


    /**
     * Theater rows read "already in group" when the user is in the theater, or the add_to_chat
     * string otherwise. The tv_star_name line lists the member names returned by
     * getTheaterStarNames.
     */
    public void convertTheater(BaseViewHolder helper, RecommendFriendWrapper.ThemeStar item) {
        boolean inTheater = item.isInTheater();
        helper.setText(R.id.tv_add, inTheater?"已入群":mContext.getResources().getString(R.string.add_to_chat));
        helper.setBackgroundRes(R.id.tv_add, inTheater ? 0 : R.drawable.shape_tag_select);
        helper.setTextColor(R.id.tv_add, inTheater ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
        // In this adapter library, setGone with true makes the view visible. convertStar hides it
        // again, so a recycled star row does not keep a theater's names.
        helper.setGone(R.id.tv_star_name,true);
        helper.setText(R.id.tv_star_name,item.getTheaterStarNames());
        if (!inTheater)
            helper.addOnClickListener(R.id.tv_add);

    }

    public void convertStar(BaseViewHolder helper, RecommendFriendWrapper.ThemeStar item) {
        helper.setGone(R.id.tv_star_name,false);
        if (chatMode) {
            boolean isInChat = item.isInChat();
            // A DDAI star counts as unavailable once the daily limit is reached, even if it is not
            // in the chat. For example, underLimit false and isInChat false gives "already in
            // group" with no background and grey text.
            if (item.isDDAI()) {
                boolean underLimit = StarRelationUtils.isBelowDailyLimit();
                helper.setText(R.id.tv_add, underLimit && !isInChat ? mContext.getResources().getString(R.string.add_to_invite) : "已入群");
                // The background and color conditions give the same result as the label condition:
                // either limit reached or already in chat means greyed.
                helper.setBackgroundRes(R.id.tv_add, !underLimit || isInChat ? 0 : (R.drawable.shape_tag_select));
                helper.setTextColor(R.id.tv_add, !underLimit ? Color.parseColor("#bcc1cc") : isInChat ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
            } else {
                helper.setText(R.id.tv_add, isInChat ? "已入群" : mContext.getResources().getString(R.string.add_to_invite));
                helper.setBackgroundRes(R.id.tv_add, isInChat ? 0 : (R.drawable.shape_tag_select));
                helper.setTextColor(R.id.tv_add, isInChat ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
            }
        }else {
            boolean isFriended = item.isFriend();
            if (item.isDDAI()){
                // In friend mode a DDAI star uses the weekly limit instead. At the limit it shows
                // a greyed "already friends" even if isFriended is false.
                boolean underLimit = StarRelationUtils.isBelowWeeklyLimit();
                helper.setText(R.id.tv_add, !underLimit||isFriended?"已是好友":"加好友");
                helper.setBackgroundRes(R.id.tv_add, !underLimit||isFriended?0:(R.drawable.shape_tag_select));
                helper.setTextColor(R.id.tv_add, !underLimit||isFriended?Color.parseColor("#bcc1cc"):Color.parseColor("#262a33"));
            }else {
                helper.setText(R.id.tv_add, isFriended?"已是好友":"加好友");
                helper.setBackgroundRes(R.id.tv_add, isFriended?0:(R.drawable.shape_tag_select));
                helper.setTextColor(R.id.tv_add, isFriended?Color.parseColor("#bcc1cc"):Color.parseColor("#262a33"));
            }
        }
        // The listener depends only on isInChat or isFriend, not on the limit checks above. A DDAI
        // row greyed only by a limit therefore still reports clicks, and the handler has to check
        // the limit itself.
        if (chatMode) {
            if (!item.isInChat())
                helper.addOnClickListener(R.id.tv_add);
        }else {
            if (!item.isFriend())
                helper.addOnClickListener(R.id.tv_add);
        }
    }

    /**
     * No refresh is triggered; set this before the data binds, or notify afterwards.
     */
    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }


}
