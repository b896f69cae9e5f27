/*
 * Binds each sub-reply of a reply into a row that shows only its text.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;

import java.util.List;

public class QnReplyAdapter extends BaseQuickAdapter<QnReply.SubReply,BaseViewHolder> {

    public QnReplyAdapter(@Nullable List<QnReply.SubReply> data) {
        super(R.layout.item_qn_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QnReply.SubReply item) {
        helper.setText(R.id.text,item.text);
    }
}
