/*
 * Lists the word stores with each one's name and studied/total progress. The "learning" mark is
 * shown only on the store whose status is 1.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordThesaurus;

import java.util.List;
import java.util.Locale;

/**
 * The word stores of the memorize-word settings: name, progress, and a mark on the one being studied.
 */
public class MemorizeWordThesaurusAdapter extends BaseQuickAdapter<MemorizeWordThesaurus, BaseViewHolder> {

    public MemorizeWordThesaurusAdapter(@Nullable List<MemorizeWordThesaurus> data) {
        super(R.layout.item_memorize_word_thesaurus, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MemorizeWordThesaurus item) {
        helper.setText(R.id.tv_thesaurus_name, item.name);
        // Progress is shown as process over total, e.g. process 12 and total 300 give "12/300".
        helper.setText(R.id.tv_thesaurus_progress, String.format(Locale.CHINA, "%d/%d", item.process, item.total));
        // setGone shows the mark when status is 1 and hides it otherwise.
        helper.setGone(R.id.tv_thesaurus_learning, item.status == 1);
    }
}
