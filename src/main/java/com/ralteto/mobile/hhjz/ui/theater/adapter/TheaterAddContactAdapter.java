/*
 * Lists stars with their nick, round avatar and add state. Each row checks its star's person key
 * against personKeys to show 已添加 or 添加.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stars to add to a theater group; those already in it (by person key) show "已添加".
 */
public class TheaterAddContactAdapter extends BaseQuickAdapter<UStar, BaseViewHolder> {

    /**
     * Starts empty, so every row reads 添加 until setPersonKeys supplies the keys already in the
     * group.
     */
    private List<String> personKeys = new ArrayList<>();

    public TheaterAddContactAdapter(List<UStar> data) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        super(R.layout.item_theater_add_contact, new ArrayList<>(data));
    }

    public void setPersonKeys(List<String> personKeys) {
        // Keeps the caller's list itself; rows show the new keys only when they are bound again.
        this.personKeys = personKeys;
    }

    @Override
    protected void convert(BaseViewHolder helper, UStar item) {
        helper.setText(R.id.tvName, item.getStar_nick());
        helper.setText(R.id.tvState, personKeys.contains(item.getPerson_key()) ? "已添加" : "添加");
        // No placeholder is set; a failed load shows the avatar for the star's role.
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(item.getHeadImg())
                .setErrorResId(RoleHelper.getRoleAvatarRes(item.getRole_id()))
                .setTransformation(new CircleCrop()).into((ImageView) helper.getView(R.id.ivAvatar));
    }
}
