/*
 * Binds character entries to rows showing name, hot value, a hot badge, and an add button. The
 * badge appears on the first row only. The button's text, background and colour depend on
 * isExist(), and it is only clickable while the entry does not exist yet.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;

import java.util.List;

public class AddTheaterFriendNewAdapter extends BaseQuickAdapter<CharacterWrapper.CharacterListBean, BaseViewHolder> {

    public AddTheaterFriendNewAdapter(@Nullable List<CharacterWrapper.CharacterListBean> data) {
        super(R.layout.item_friend_add_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterWrapper.CharacterListBean item) {
        helper.setText(R.id.tv_label, item.name);
        helper.setText(R.id.tv_read, item.getHot());
        // In this holder, setGone's flag means visible. Other rows clear the image and hide it so
        // a recycled first-row view loses the badge.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.img_hot, true);
            helper.setImageResource(R.id.img_hot, R.drawable.hot_bg);
        } else {
            helper.setImageResource(R.id.img_hot, 0);
            helper.setGone(R.id.img_hot, false);
        }
        bindAddButton(helper, item);
    }

    private void bindAddButton(BaseViewHolder helper, CharacterWrapper.CharacterListBean item) {
        helper.setText(R.id.tv_add, item.isExist() ? "" : "");
        helper.setBackgroundRes(R.id.tv_add, item.isExist() ? 0 : R.drawable.shape_tag_select);
        helper.setTextColor(R.id.tv_add, Color.parseColor(item.isExist() ? "" : ""));
        // Registers tv_add for the adapter's child-click callback only for entries that do not
        // exist yet.
        if (!item.isExist()) {
            helper.addOnClickListener(R.id.tv_add);
        }
    }
}
