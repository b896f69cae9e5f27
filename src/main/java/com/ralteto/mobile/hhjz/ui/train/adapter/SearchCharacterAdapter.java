/*
 * Binds character search results, each with a circular avatar, a title, an optional line of star
 * names for theater items, and an invite button whose label and background depend on the entry
 * type set through setEnterType. Theater items always get the theater button state. For other
 * items, the row at selectedPosition is styled by applyRecordState, which reads only the item's
 * own flags. Every other row goes through applyDefaultState, which can also force the done state
 * for DDAI items once StarRelationUtils reports the daily or weekly limit reached. Taps on the
 * invite button go to the child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class SearchCharacterAdapter extends BaseQuickAdapter<HotCharactersWrapper.ListEntity, BaseViewHolder> {

    /**
     * A value of -1 means no row is selected. Only the row whose layout position equals this value
     * takes the record-state path.
     */
    private int selectedPosition = -1;
    /**
     * Must be set before any non-theater row binds, because both button-state methods call into it
     * without a null check.
     */
    private EnterType enterType;

    public SearchCharacterAdapter(@Nullable List<HotCharactersWrapper.ListEntity> data) {
        super(R.layout.item_train_character, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCharactersWrapper.ListEntity item) {
        // Theater items take their title and cover image from theater fields, while other items
        // use name and headimg.
        boolean isTheater = item.isTheater();
        String title = isTheater ? item.theaterName : item.name;
        helper.setText(R.id.tv_name, title);
        // Default items load a bundled drawable by id rather than a URL, so no placeholder or
        // error image is set.
        if (item.isDefault()) {
            ImageLoaderManager.withContext(mContext).loadResource(item.avatarId)
                    .setTransformation(new GlideCircleTransform(mContext))
                    .into((ImageView) helper.getView(R.id.img_avatar));
        } else {
            String headimg = isTheater ? item.coverImg : item.headimg;
            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(headimg))
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .setTransformation(new GlideCircleTransform(mContext))
                    .into((ImageView) helper.getView(R.id.img_avatar));
        }

        if (item.isTheater()) {
            // setGone with true makes the view visible, so the star-name line appears only for
            // theater items.
            helper.setGone(R.id.tv_star_name, true);
            helper.setText(R.id.tv_star_name, item.getTheaterStarNames());
        } else {
            helper.setGone(R.id.tv_star_name, false);
        }

        TextView tvInvite = helper.getView(R.id.btn_invite);
        // Comparing against the layout position means the selection follows a position, not an
        // item.
        if (helper.getLayoutPosition() == selectedPosition) {
            applyRecordState(item, tvInvite);
        } else {
            applyDefaultState(item, tvInvite);
        }
        helper.addOnClickListener(R.id.btn_invite);
    }

    // Resets button to empty state (no text, no background)
    private void resetButton(TextView btn) {
        btn.setText("");
        btn.setBackgroundResource(0);
        btn.setCompoundDrawables(null, null, null, null);
        btn.setCompoundDrawablePadding(0);
    }

    // Applies "已是好友" / "加好友" state
    private void applyFriendState(boolean isFriend, TextView btn) {
        if (isFriend) {
            btn.setText("已是好友");
            btn.setTextColor(Color.parseColor("#bcc1cc"));
            btn.setBackgroundResource(0);
        } else {
            btn.setText("加好友");
            btn.setTextColor(Color.parseColor("#262a33"));
            btn.setBackgroundResource(R.drawable.shape_invite_member);
        }
    }

    // Applies "已入群" / add_to_invite state
    private void applyChatState(boolean isInChat, TextView btn) {
        if (isInChat) {
            btn.setText("已入群");
            btn.setTextColor(Color.parseColor("#bcc1cc"));
            btn.setBackgroundResource(0);
        } else {
            btn.setText(mContext.getResources().getString(R.string.add_to_invite));
            btn.setTextColor(Color.parseColor("#262a33"));
            btn.setBackgroundResource(R.drawable.shape_invite_member);
        }
    }

    // Applies the button state for the selected position
    // based on theater, enter type, and item property, without the DDAI checks.
    private void applyRecordState(HotCharactersWrapper.ListEntity item, TextView btn) {
        // Theater items are finished here, so the enter-type branches below apply only to
        // characters.
        if (applyTheaterState(item, btn)) return;

        // Record entry uses the chat-join wording, contact or register entry uses the friend
        // wording, and any other entry type leaves a blank button.
        if (enterType.isFromRecord()) {
            applyChatState(item.isInChat(), btn);
        } else if (enterType.isFromContact() || enterType.isFromRegister()) {
            applyFriendState(item.isFriend(), btn);
        } else {
            resetButton(btn);
        }
    }

    // Applies the theater button state. Returns true if the item is a theater,
    // so the caller can skip further processing.
    private boolean applyTheaterState(HotCharactersWrapper.ListEntity item, TextView btn) {
        if (item.isTheater()) {
            // Theater membership uses the same greyed "已入群" look as a character already in the
            // chat, but a different resource string for the join action.
            if (item.isInTheater()) {
                btn.setText("已入群");
                btn.setTextColor(Color.parseColor("#bcc1cc"));
                btn.setBackgroundResource(0);
            } else {
                btn.setText(mContext.getResources().getString(R.string.add_to_chat));
                btn.setTextColor(Color.parseColor("#262a33"));
                btn.setBackgroundResource(R.drawable.shape_invite_member);
            }
            return true;
        }
        return false;
    }

    // Applies the button state based on theater, enter type, item property
    // and, for DDAI items, the StarRelationUtils checks.
    private void applyDefaultState(HotCharactersWrapper.ListEntity item, TextView btn) {
        if (applyTheaterState(item, btn)) return;

        if (enterType.isFromRecord()) {
            // For a DDAI item, a reached daily limit makes the button show the joined state even
            // when isInChat is false. Below the limit, the item's own flag decides.
            if (item.isDDAI()) {
                if (!StarRelationUtils.isBelowDailyLimit()) {
                    applyChatState(true, btn);
                } else {
                    applyChatState(item.isInChat(), btn);
                }
            } else {
                applyChatState(item.isInChat(), btn);
            }
        } else if (enterType.isFromContact() || enterType.isFromRegister()) {
            if (item.isDDAI()) {
                // The same pattern holds for friend requests, except that it uses the weekly
                // limit: at the limit, a DDAI item reads as already a friend.
                if (!StarRelationUtils.isBelowWeeklyLimit()) {
                    applyFriendState(true, btn);
                } else {
                    applyFriendState(item.isFriend(), btn);
                }
            } else {
                applyFriendState(item.isFriend(), btn);
            }
        } else {
            resetButton(btn);
        }
    }

    public void setEnterType(EnterType enterType) {
        this.enterType = enterType;
    }

    /**
     * Stores the new position and notifies only that row, so it rebinds through applyRecordState.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyItemChanged(selectedPosition);
    }
}
