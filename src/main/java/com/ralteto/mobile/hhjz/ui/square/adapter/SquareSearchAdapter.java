/*
 * Shows the associational-word suggestions for square search by binding each entry's content text
 * into the keyword view of the item layout. It holds no state beyond the adapter's data list.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.square.bean.AssociationalWord;

import java.util.List;

public class SquareSearchAdapter extends BaseQuickAdapter<AssociationalWord, BaseViewHolder> {

    public SquareSearchAdapter(@Nullable List<AssociationalWord> data) {
        super(R.layout.item_square_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AssociationalWord item) {
        helper.setText(R.id.tv_keyword, item.content);
    }
}
