/*
 * Binds account type entries to item_account_type rows, showing each name and an icon that Glide
 * loads from the resource id AccountImageResolver maps from the entry's image id.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.AccountImageResolver;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;

import java.util.List;

public class AccountTypeAdapter extends BaseQuickAdapter<AccountTypeEntity, BaseViewHolder> {


    public AccountTypeAdapter(@Nullable List<AccountTypeEntity> data) {
        super(R.layout.item_account_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountTypeEntity item) {

        helper.setText(R.id.tv_account_name,item.getName());
        // The icon is loaded from a local resource id, not a URL; Glide with mContext ties the
        // request to the adapter's context.
        Glide.with(mContext).load(AccountImageResolver.getAccountImageResId(mContext, item.getImage_id())).into((ImageView) helper.getView(R.id.iv_account_icon));
    }
}
