/*
 * Binds section rows of the shared recommendation layout for CharacterWrapper items. Each row gets
 * a bold heading and a pager id derived from its position. convert passes each item to
 * bindHotCharacter.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RecommendFriendNewAdapter extends BaseQuickAdapter<CharacterWrapper, BaseViewHolder> {

    private FragmentActivity activity;

    private EnterType enterType;

    public RecommendFriendNewAdapter(FragmentActivity activity, List<CharacterWrapper> list) {
        super(R.layout.item_recommend_two, list);
        this.activity = activity;
    }

    private void bindHotCharacter(BaseViewHolder holder, final CharacterWrapper theme) {
        // The heading is a fixed string, so every row shows the same title whatever the item
        // holds.
        holder.setText(R.id.tv_title, "热门性格");
        TextViewUtils2.setBold((TextView) holder.getView(R.id.tv_title));
        final MagicIndicator magicIndicator = holder.getView(R.id.magic_indicator);
        final ViewPager viewPager = holder.getView(R.id.type_viewpager);
        // Row position plus one, so row 0's pager gets id 1 and no two bound rows here share an
        // id.
        viewPager.setId(holder.getLayoutPosition() + 1);
        LogUtils.logInfo("RecommendFriendAdapter", "initTwo:" + viewPager.getTag());
    }

    @Override
    protected void convert(BaseViewHolder helper, final CharacterWrapper item) {
        bindHotCharacter(helper, item);
    }

    public void setEnterType(EnterType enterType) {
        this.enterType = enterType;
    }
}
