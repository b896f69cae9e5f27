package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;

import java.util.List;

/**
 * The emoticon panel's category tabs: each category's icon, marked when selected and locked while
 * the star's intimacy is below the category's.
 */
public class EmoticonCategoryAdapter extends BaseQuickAdapter<EmoticonsCategory, BaseViewHolder> {
    private int intimacy;

    public EmoticonCategoryAdapter(List<EmoticonsCategory> data) {
        super(R.layout.item_emoticon_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonsCategory item) {
        ImageLoaderManager.withContext(mContext).loadUrl(item.filePath)
                .into((ImageView) helper.getView(R.id.iv_category));
        helper.setGone(R.id.iv_lock, item.isLocked(intimacy));
        helper.itemView.setSelected(item.isSelected());
    }

    /** Marks this category as the only selected one. */
    public void selectCategory(EmoticonsCategory category) {
        for (EmoticonsCategory item : getData()) {
            item.setSelected(item == category);
        }
        notifyDataSetChanged();
    }

    public void updateIntimacy(int intimacy) {
        this.intimacy = intimacy;
        notifyDataSetChanged();
    }
}
