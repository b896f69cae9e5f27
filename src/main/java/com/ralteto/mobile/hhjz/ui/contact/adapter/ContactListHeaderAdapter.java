/*
 * Binds each recommended contact to a row with a circular avatar loaded from its URL, the name in
 * fake bold and a fixed friend-request line. The close, agree and delete views are registered as
 * child click targets, so the listener set on this adapter decides what each tap does.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendContact;

import java.util.List;

public class ContactListHeaderAdapter extends BaseQuickAdapter<RecommendContact, BaseViewHolder> {

    public ContactListHeaderAdapter(@Nullable List<RecommendContact> data) {
        super(R.layout.item_contact_list_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendContact item) {
        // Null entries return before anything is bound.
        if (item == null) {
            return;
        }
        // The default avatar is shown both while the image loads and when the load fails, and the
        // center crop is applied before the circle crop.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getHeadImg())
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .centerCrop()
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_contact_avatar));
        TextView mTvName = helper.getView(R.id.tv_contact_name);
        mTvName.getPaint().setFakeBoldText(true);
        mTvName.setText(item.getName());
        helper.setText(R.id.tv_session_content, "请求加你为好友");
        // These ids only report taps through the adapter's child click listener; the handling
        // belongs to whoever sets that listener.
        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.tv_agree);
        helper.addOnClickListener(R.id.fl_delete);
    }
}
