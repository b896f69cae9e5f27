/*
 * Binds bank search results as a name plus an icon, with the icon's drawable resource resolved
 * from the bank's img_id.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.BankImageResolver;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.BankEntity;

import java.util.List;

public class SearchBankAdapter extends BaseQuickAdapter<BankEntity, BaseViewHolder> {

    public SearchBankAdapter( @Nullable List<BankEntity> data) {
        super(R.layout.item_issuing_bank,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankEntity item) {
        String name = item.getName();
        // Only the first of the three substrings found is replaced, checked in this order, and
        // replace swaps every occurrence of it. A name containing both chang and cheng keeps
        // cheng.
        if (name.contains("chang")) {
            name = name.replace("chang", "长");
        } else if (name.contains("cheng")) {
            name = name.replace("cheng", "成");
        } else if (name.contains("chong")) {
            name = name.replace("chong", "重");
        }
        helper.setText(R.id.tv_htv_1, name);
        ImageLoaderManager
                .withContext(mContext)
                .loadResource(BankImageResolver.getBankIconResId(mContext, item.getImg_id()))
                .into((ImageView) helper.getView(R.id.img));
    }
}
