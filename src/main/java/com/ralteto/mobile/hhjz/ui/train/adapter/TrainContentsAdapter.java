/*
 * Binds training content entries. Text entries show their text, image or audio additions show the
 * matching thumbnail, and each row exposes its delete button to the child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

import java.util.List;

public class TrainContentsAdapter extends BaseQuickAdapter<TrainRule.TrainContent, BaseViewHolder> {
    public TrainContentsAdapter(@Nullable List<TrainRule.TrainContent> data) {
        super(R.layout.item_train_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainRule.TrainContent item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        // Non-text entries get an empty string, which makes the text view invisible while it keeps
        // its space in the row.
        String itemText = item.isText() ? item.text : "";
        helper.setText(R.id.tv_content, itemText);
        helper.setVisible(R.id.tv_content, !TextUtils.isEmpty(itemText));
        // setGone with true makes the view visible, so each thumbnail shows only when the entry
        // has that kind of addition.
        helper.setGone(R.id.img_pic_thumb, item.hasImageAddition());
        helper.setGone(R.id.img_audio_thumb, item.hasAudioAddition());

        helper.addOnClickListener(R.id.img_delete);

    }
}
