/*
 * Lists stars with their nickname, a circular head image and a check mark on the selected row. The
 * head image falls back to a role-specific avatar resource when loading fails. The avatarVisible
 * flag switches the avatar between shown and gone for every row.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class UStarListAdapter extends BaseQuickAdapter<UStar, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row shows the check until a selection is set.
     */
    private int selectedPosition = -1;

    private boolean avatarVisible = true;

    public UStarListAdapter(@Nullable List<UStar> data) {
        super(R.layout.dialog_item_ustar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UStar item) {
        helper.setText(R.id.tv_role_name, item.getStar_nick());
        // True shows the avatar; false removes it from the layout rather than only hiding it.
        helper.setGone(R.id.img_avatar, avatarVisible);
        helper.setVisible(R.id.img_selected, selectedPosition == helper.getLayoutPosition());
        ImageLoaderManager.withContext(mContext)
                .asDrawable()
                .setUrl(item.getHeadImg())
                .setErrorResId(RoleHelper.getRoleAvatarRes(item.getRole_id()))
                .setTransformation(new GlideCircleTransform(mContext))
                .into(((ImageView)helper.getView(R.id.img_avatar)));
    }

    /**
     * Only stores the index; rows show the change once they are rebound, for example through
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setAvatarVisible(boolean avatarVisible) {
        this.avatarVisible = avatarVisible;
    }
}
