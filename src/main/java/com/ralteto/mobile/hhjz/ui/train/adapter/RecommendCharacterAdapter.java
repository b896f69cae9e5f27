/*
 * Binds recommended-character rows with a circular avatar, a name and a tv_friend cell whose look
 * depends on two pieces of adapter state: friendMode and selectedPosition. In friend mode the cell
 * is an add-friend button or an already-friends label. Otherwise it is blank, with a check icon
 * only on the selected row. setSelectedPosition rebinds the old and new rows so only one row
 * carries the selection.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class RecommendCharacterAdapter extends BaseQuickAdapter<CharacterCategoryWrapper.CharacterRecommend, BaseViewHolder> {

    private boolean friendMode;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public RecommendCharacterAdapter(@Nullable List<CharacterCategoryWrapper.CharacterRecommend> data) {
        super(R.layout.item_train_character, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterCategoryWrapper.CharacterRecommend item) {
        helper.setText(R.id.tv_nick, item.getName());
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getHeadimg())
                .setPlaceholderResId(R.drawable.role_place_holder)
                .setErrorResId(R.drawable.role_place_holder)
                .setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));

        TextView tvFriend = helper.getView(R.id.tv_friend);
        // A row counts as selected when its layout position equals selectedPosition; while
        // selectedPosition is NO_POSITION, no row matches.
        if (helper.getLayoutPosition() == this.selectedPosition) {
            applySelectedStyle(item.isFriend(), tvFriend);
        } else {
            applyUnselectedStyle(item.isFriend(), tvFriend);
        }

        // Child clicks on tv_friend are registered only for characters who are not yet friends.
        if (!item.isFriend()) {
            helper.addOnClickListener(R.id.tv_friend);
        }
    }

    private void applySelectedStyle(boolean isFriend, TextView tvFriend) {
        // In friend mode, selection makes no visible difference: the selected and unselected paths
        // set the same text, colour and background.
        if (friendMode) {
            bindFriendButtonState(isFriend, tvFriend);
        } else {
            applySelectedStateToItem(tvFriend);
        }
    }

    private void applyUnselectedStyle(boolean isFriend, TextView tvFriend) {
        if (friendMode) {
            bindFriendButton(isFriend, tvFriend);
        } else {
            applyUnselectedStateToItem(tvFriend);
        }
    }

    private void bindFriendButton(boolean isFriend, TextView tvFriend) {
        // Background resource 0 removes any background, so the already-friends label is plain grey
        // text, while non-friends get the button shape.
        if (isFriend) {
            tvFriend.setText("已是好友");
            tvFriend.setTextColor(Color.parseColor("#bcc1cc"));
            tvFriend.setBackgroundResource(0);
        } else {
            tvFriend.setText("+加好友");
            tvFriend.setTextColor(Color.parseColor("#262a33"));
            tvFriend.setBackgroundResource(R.drawable.shape_invite_member);
        }
    }


    private void bindFriendButtonState(boolean isFriend, TextView tvFriend) {
        if (isFriend) {
            tvFriend.setText("已是好友");
            tvFriend.setTextColor(Color.parseColor("#bcc1cc"));
            tvFriend.setBackgroundResource(0);
        } else {
            tvFriend.setText("+加好友");
            tvFriend.setTextColor(Color.parseColor("#262a33"));
            tvFriend.setBackgroundResource(R.drawable.shape_invite_member);
        }
    }

    private void applySelectedStateToItem(TextView tvFriend) {
        // In normal mode a selected row shows only a check icon at the end, padded by 5dp, with
        // its text and background cleared.
        tvFriend.setText("");
        tvFriend.setBackgroundResource(0);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvFriend.setCompoundDrawables(null, null, drawable, null);
        tvFriend.setCompoundDrawablePadding(DensityUtils.dp2px(5f));
    }


    /**
     * Resets everything the selected style sets, including the icon and its padding, so a recycled
     * row does not keep an old check.
     */
    private void applyUnselectedStateToItem(TextView tvFriend) {
        tvFriend.setText("");
        tvFriend.setBackgroundResource(0);
        tvFriend.setCompoundDrawables(null, null, null, null);
        tvFriend.setCompoundDrawablePadding(0);
    }

    /**
     * Only stores the flag; rows already bound keep their old style until they are rebound.
     */
    public void setFriendMode(boolean friendMode) {
        this.friendMode = friendMode;
    }

    public void setSelectedPosition(int pos) {
        int previous = this.selectedPosition;
        this.selectedPosition = pos;
        // The old row is refreshed only when there was one and it differs; the new row is always
        // refreshed. Moving from 2 to 5 rebinds rows 2 and 5, while selecting 5 twice rebinds only
        // row 5.
        if (previous != RecyclerView.NO_POSITION && previous != pos) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(pos);
    }
}
