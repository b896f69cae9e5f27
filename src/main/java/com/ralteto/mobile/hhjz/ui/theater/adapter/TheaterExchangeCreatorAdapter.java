/*
 * Binds each guard's nick and round avatar into a row with a 转让 button. A tap on the button comes
 * back as a child click on tvAction, so the screen can act on that guard.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity;

import java.util.List;

/** The theater's guards; "转让" hands the group to one of them. */
public class TheaterExchangeCreatorAdapter extends BaseQuickAdapter<TheaterGuardEntity, BaseViewHolder> {

    public TheaterExchangeCreatorAdapter(List<TheaterGuardEntity> data) {
        super(R.layout.item_theater_guard_action, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterGuardEntity item) {
        helper.setText(R.id.tvName, item.nick);
        helper.setText(R.id.tvAction, "转让");
        // The button's visibility is never set here, so the master's row is bound the same way as
        // every other row.
        helper.addOnClickListener(R.id.tvAction);
        ImageLoaderManager.withContext(mContext).loadUrl(item.headimage).setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar).setTransformation(new CircleCrop())
                .into((ImageView) helper.getView(R.id.ivAvatar));
    }
}
