package com.ralteto.mobile.hhjz.widget.recyclerview;

import android.content.Context;

/** a divider after every item, the last one included */
public class BottomDividerItemDecoration extends CustomDividerItemDecoration {

    public BottomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    protected boolean hasDivider(int position, int count) {
        return true;
    }
}
