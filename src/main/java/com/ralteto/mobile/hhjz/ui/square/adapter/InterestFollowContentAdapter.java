/*
 * Adds to FollowContentAdapter a switch that hides the essence marker on article rows.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import java.util.List;

public class InterestFollowContentAdapter extends FollowContentAdapter {
    /**
     * Zero keeps the parent's marker handling; any other value collapses tv_is_essence after the
     * parent's convertArticle has bound it, which is why the check comes after the super call.
     */
    private int hideFlag = 0;

    public InterestFollowContentAdapter(@Nullable List<SquareItemWrapper.SquareItem> data) {
        super(data);
    }

    @Override
    public void convertArticle(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        super.convertArticle(helper, item);
        if (hideFlag != 0) helper.setGone(R.id.tv_is_essence, false);
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

}
