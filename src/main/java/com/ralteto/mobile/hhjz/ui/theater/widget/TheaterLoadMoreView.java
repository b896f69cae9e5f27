package com.ralteto.mobile.hhjz.ui.theater.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nex3z.flowlayout2.R;

/**
 * The load-more row of the app's comment and search lists: loading, failed, or no more.
 */
public class TheaterLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_tv;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.loading_err;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.loading_end;
    }
}
