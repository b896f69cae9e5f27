/*
 * Shows each SelectReplyEntity as an item_qn_reply row that holds only the text of its stpl
 * template.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;

import java.util.List;

public class TheaterCreatePreviewQnReplyAdapter extends BaseQuickAdapter<SelectReplyEntity, BaseViewHolder> {

    public TheaterCreatePreviewQnReplyAdapter(@Nullable List<SelectReplyEntity> data) {
        super(R.layout.item_qn_reply, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectReplyEntity item) {
        // Requires item.stpl to be non-null. The text is shown in full, without the 3-character
        // cut used by getSelectedReplyTitle.
        helper.setText(R.id.tv_content, item.stpl.text);
    }
}
