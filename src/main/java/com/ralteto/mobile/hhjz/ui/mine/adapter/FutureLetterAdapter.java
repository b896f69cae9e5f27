/*
 * Binds future letter senders to rows with a nickname, a circular avatar and a selection marker.
 * It adds a "new" badge after the nickname when the letter is flagged new. The avatar falls back
 * to a role-based image when loading fails. selectedPosition and avatarGone are shared by all
 * rows. Their setters only store values, so rows show changes only once they are bound again.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureLetter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class FutureLetterAdapter extends BaseQuickAdapter<FutureLetter, BaseViewHolder> {

    /**
     * 设置选中位置 ，默认不选中
     */
    private int selectedPosition;

    /**
     * 传给 setGone 的头像可见标记 ，默认可见
     */
    private boolean avatarGone;

    public FutureLetterAdapter(@Nullable List<FutureLetter> data) {
        super(R.layout.dialog_item_ustar, data);
        // -1 matches no layout position, so no row shows the marker at first.
        this.selectedPosition = -1;
        // The same flag is passed to setGone for every row's avatar.
        this.avatarGone = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, FutureLetter letter) {
        helper.setText(R.id.tv_nickname, letter.getStarNick());
        helper.setGone(R.id.img_avatar, avatarGone);

        // Only the row whose layout position equals selectedPosition shows the marker, e.g. 2
        // marks the third row.
        helper.setVisible(R.id.img_selected, selectedPosition == helper.getLayoutPosition());
        ImageLoaderManager.withContext(mContext).asDrawable()
                .setUrl(letter.getHeadimg())
                .setErrorResId(RoleHelper.getRoleAvatarRes(letter.getRoleId()))
                .setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));

        TextView starsName = helper.getView(R.id.tv_nickname);
        if (letter.isNew()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_future_letter_new);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the badge would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            starsName.setCompoundDrawablePadding(DensityUtil.dpToPxApp(5.0F));
            starsName.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Both padding and drawable are cleared so a recycled row does not keep a badge from
            // an earlier letter.
            starsName.setCompoundDrawablePadding(0);
            starsName.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setAvatarGone(boolean gone) {
        this.avatarGone = gone;
    }
}
