/*
 * Turns a title-view click that carries only an index into a callback that also gets the position
 * fixed at construction, so one callback can serve many items.
 */
package com.ralteto.mobile.hhjz.click;

import com.ralteto.mobile.hhjz.ui.live.a.OnTitleViewClick;

/**
 * 通用 position + index 选择回调
 * - position：构造时传入的位置
 * - index：回调传入的索引
 */
public final class IndexSelectListener implements OnTitleViewClick{


    public IndexSelectListener(IndexSelectCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    final IndexSelectCallback callback;
    final int position;

    @Override
    public boolean onTitleViewClick(int index) {
        // The callback's boolean is returned unchanged to the click source.
        return callback.onIndexSelect(position, index);
    }

    public interface IndexSelectCallback{
        boolean onIndexSelect(int position, int index);
    }
}
