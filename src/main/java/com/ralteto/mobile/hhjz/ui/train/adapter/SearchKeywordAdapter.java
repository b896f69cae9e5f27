/*
 * Lists suggestion strings and highlights the first occurrence of the current keyword in each one
 * in orange. setKeyword only stores the keyword, so rows pick it up on their next bind.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;

import java.util.List;

public class SearchKeywordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String keyword;
    public SearchKeywordAdapter(@Nullable List<String> data) {
        super(R.layout.item_keyword, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null or empty keyword shows the text with no styling.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_content, item);
        } else {
            if (item != null) {
                // indexOf finds only the first, case-sensitive match. For the item "abcabc" and
                // the keyword "bc", the index is 1 and the span covers 1 to 3, leaving the second
                // match plain.
                int index = item.indexOf(keyword);
                if (index != -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    style.append(item);
                    String color = "#ffbe39";
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                    // either end of the match.
                    style.setSpan(foregroundColorSpan, index, keyword.length()+index, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_content, style);
                } else {
                    helper.setText(R.id.tv_content, item);
                }
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
