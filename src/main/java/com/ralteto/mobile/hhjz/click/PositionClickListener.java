/*
 * Turns a plain view click into a callback that also carries the position captured at
 * construction, so a single callback can handle clicks from many items.
 */
package com.ralteto.mobile.hhjz.click;

import android.view.View;

/**
 * 通用 position + View 点击回调
 */
public final class PositionClickListener implements View.OnClickListener {

    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    final ClickCallback callback;
    final int position;

    @Override
    public void onClick(View v) {
        callback.onViewClick(position, v);
    }


    public interface ClickCallback {
        void onViewClick(int position, View view);
    }
}
