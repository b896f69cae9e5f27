/*
 * Binds role-choice rows: each shows the role name and sets tv_role's selected state from the
 * item's isSelected flag.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;

import java.util.List;

public class ReviewChooseRoleAdapter extends BaseQuickAdapter<TrainDaoDaoWrapper.RolesEntity, BaseViewHolder> {

    public ReviewChooseRoleAdapter(@Nullable List<TrainDaoDaoWrapper.RolesEntity> data) {
        super(R.layout.item_review_choose_role, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainDaoDaoWrapper.RolesEntity item) {
        helper.setText(R.id.tv_role, item.roleName);
        // Both branches set the state, so a recycled row never keeps the selection of the item it
        // showed before.
        if(item.isSelected){
            helper.getView(R.id.tv_role).setSelected(true);
        }else{
            helper.getView(R.id.tv_role).setSelected(false);
        }
    }
}
