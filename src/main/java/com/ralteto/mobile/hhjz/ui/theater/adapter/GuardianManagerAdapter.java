/*
 * Binds each guard's nick and round avatar into a row with an action button that removes that
 * guard. A tap on the button comes back to the screen as a child click on tvAction. The list
 * starts empty, because the constructor passes no data.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity;

/** The theater's guards as the creator manages them: "移除" takes one out. */
public class GuardianManagerAdapter extends BaseQuickAdapter<TheaterGuardEntity, BaseViewHolder> {

    public GuardianManagerAdapter() {
        super(R.layout.item_theater_guard_action);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterGuardEntity item) {
        helper.setText(R.id.tvName, item.nick);
        helper.setText(R.id.tvAction, "移除");
        // The button is visible unless is_master is 1, so the master's row never offers removal.
        helper.setGone(R.id.tvAction, item.is_master != 1);
        helper.addOnClickListener(R.id.tvAction);
        ImageLoaderManager.withContext(mContext).loadUrl(item.headimage).setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar).setTransformation(new CircleCrop())
                .into((ImageView) helper.getView(R.id.ivAvatar));
    }
}
