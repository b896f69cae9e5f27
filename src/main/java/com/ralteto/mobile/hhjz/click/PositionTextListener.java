/*
 * Wraps a text change so the callback gets the construction-time position along with the view and
 * new text, letting one shared callback tell which item's field changed.
 */
package com.ralteto.mobile.hhjz.click;

import android.view.View;

import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnTextChangedListener;

/**
 * 通用 position + 文本回调，将构造时传入的 position 一起回传。
 */
public final class PositionTextListener implements OnTextChangedListener{

    public PositionTextListener(PositionTextCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    final PositionTextCallback callback;
    final int position;

    @Override
    public void onTextChanged(View v, String text) {
        // View and text pass through unchanged, and the position is fixed per instance because the
        // field is final.
        callback.onPositionText(position, v, text);
    }

    public interface PositionTextCallback{
        void onPositionText(int position, View view, String text);
    }
}
