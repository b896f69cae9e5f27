/*
 * Binds CharacterListBean entries into item_friend_add_new: a label, a hot count from getHot, and
 * a select button driven by isExist. Only the row at layout position 0 shows the hot_bg badge.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;

import java.util.List;

public class AddFriendNewAdapter extends BaseQuickAdapter<CharacterWrapper.CharacterListBean, BaseViewHolder> {

    public AddFriendNewAdapter(@Nullable List<CharacterWrapper.CharacterListBean> data) {
        super(R.layout.item_friend_add_new, data);
    }

    /**
     * A character that already exists shows a greyed "selected" with no background and registers
     * no click. Otherwise the row shows "select" in dark text on the tag shape and reports child
     * clicks on tv_add.
     */
    private void bindSelectState(BaseViewHolder helper, CharacterWrapper.CharacterListBean item) {
        helper.setText(R.id.tv_add, item.isExist() ?  "已选择":"选择");
        helper.setBackgroundRes(R.id.tv_add, item.isExist() ? 0 : (R.drawable.shape_tag_select));
        helper.setTextColor(R.id.tv_add, item.isExist() ? Color.parseColor("#bcc1cc") : Color.parseColor("#262a33"));
        if (!item.isExist()) {
            helper.addOnClickListener(R.id.tv_add);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterWrapper.CharacterListBean item) {
        helper.setText(R.id.tv_label,item.name);
        helper.setText(R.id.tv_read,item.getHot());
        // The badge is tied to position, not to the item. Both branches set the image and the
        // visibility, so a holder recycled from row 0 does not carry the badge to another row.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.img_hot, true);
            helper.setImageResource(R.id.img_hot, R.drawable.hot_bg);
        } else {
            helper.setImageResource(R.id.img_hot, 0);
            helper.setGone(R.id.img_hot, false);
        }
       bindSelectState(helper,item);
    }
}
