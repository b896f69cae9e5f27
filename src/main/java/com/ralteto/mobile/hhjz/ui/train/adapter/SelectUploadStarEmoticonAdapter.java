/*
 * Shows a mixed list of tag rows and star rows, picking each row's layout from the item's type as
 * registered against TYPE_TAG and TYPE_STAR. Tag rows show a name and a select button whose tap
 * goes to the child-click listener. Star rows show a circular avatar and a name, reusing the
 * signature-star layout with its selection mark hidden.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.UploadStarEmoticonBean;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;

import java.util.List;

public class SelectUploadStarEmoticonAdapter extends BaseMultiItemQuickAdapter<UploadStarEmoticonBean, BaseViewHolder> {
    // 标签
    public static final int TYPE_TAG = 1;
    // 明星
    public static final int TYPE_STAR = 2;

    public SelectUploadStarEmoticonAdapter(@Nullable List<UploadStarEmoticonBean> data) {
        super(data);
        // Types must be registered before any row binds, because the multi-item base class looks
        // up each row's layout by the item's type value.
        addItemType(TYPE_TAG, R.layout.item_tag_search_hot);
        addItemType(TYPE_STAR, R.layout.item_select_signature_star);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadStarEmoticonBean item) {
        // Looked up before the type switch, but used only by star rows.
        ImageView imageView = (ImageView) helper.getView(R.id.iv_star);
        if (item == null) {
            return;
        }
        switch (helper.getItemViewType()) {
            case TYPE_TAG:
                helper.setText(R.id.tv_name, item.starName);

                // An is_user_create of 1 labels the button "创建", and any other value labels it
                // "选择".
                helper.setText(R.id.btn_select, item.is_user_create == 1 ? "创建" : "选择");
                helper.addOnClickListener(R.id.btn_select);
                break;
            case TYPE_STAR:
                ImageLoaderManager.withContext(mContext).loadUrl(item.headImg)
                        .circleCrop()
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .setErrorResId(R.drawable.default_avatar)
                        .into(imageView);
                helper.setText(R.id.tv_name, item.starName);
                helper.setVisible(R.id.iv_select, false);
                break;
            // Items of any other type bind nothing.
            default    :
                break;
        }

    }


}
