/*
 * Binds interaction entries, showing the consume value and the content text. When a keyword has
 * been set, its first occurrence in the content is coloured. setKeyword only stores the keyword,
 * so the caller must refresh the list for rows to pick it up.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.bean.InteractionWrapper;

import java.util.List;

public class InteractionAdapter extends BaseQuickAdapter<InteractionWrapper.ListEntity, BaseViewHolder> {

    private String keyword;
    public InteractionAdapter(@Nullable List<InteractionWrapper.ListEntity> data) {
        super(R.layout.item_interaction,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionWrapper.ListEntity item) {
        // The consume value is converted with String.valueOf, so a numeric value is not taken as a
        // string resource id.
        helper.setText(R.id.tv_strength,String.valueOf(item.consume));

        // A null or empty keyword shows the content unchanged.
        if (TextUtils.isEmpty(keyword)){
            helper.setText(R.id.text,item.content);
        }else {
            String content =  item.content;
            // With a keyword but null content, the text view is cleared.
            if (content != null){
                // indexOf finds only the first match, so later occurrences stay uncoloured.
                int keywordStartIndex = content.indexOf(keyword);
                if (keywordStartIndex != -1){
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(item.content);
                    //替换局部字体,前景色，span是替换的字符串，start是起始的位置，end是结束的位置，最后一个参数是标识符
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffbe39"));
                    // The span covers the keyword's length from its start, for example keyword
                    // "ab" in "xxabyy" colours indexes 2 to 4.
                    spannableStringBuilder.setSpan(foregroundColorSpan, keywordStartIndex, keywordStartIndex+keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.text,spannableStringBuilder);
                }else {
                    helper.setText(R.id.text,item.content);
                }
            }else {
                helper.setText(R.id.text,item.content);
            }
        }
    }

    /**
     * Rows already on screen keep their old highlighting until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
