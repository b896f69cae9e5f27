/*
 * Extends the YC OC follow feed adapter with the same option to hide each article row's operation
 * area after the parent class binds the row.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import java.util.List;

public class InterestYcOcFollowContentAdapter extends YcOcFollowContentAdapter {

    /**
     * Zero leaves rows as the parent binds them; rows already on screen keep their state until
     * they are bound again.
     */
    private int hideFlag = 0;

    public InterestYcOcFollowContentAdapter(@Nullable List<SquareItemWrapper.SquareItem> data) {
        super(data);

    }

    @Override
    public void convertArticle(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        // Must run first, so the visibility set below is the final value for the row.
        super.convertArticle(helper, item);
        // a non-zero flag hides the operation area
        if (hideFlag != 0){
            helper.setGone(R.id.fl_operation,false);
        }

    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

}
