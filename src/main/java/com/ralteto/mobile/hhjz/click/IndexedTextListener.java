/*
 * Wraps an editor action so the callback gets the construction-time position along with the view
 * and text, letting one shared callback tell which item's editor fired.
 */
package com.ralteto.mobile.hhjz.click;

import android.view.View;

import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnEditorActionListener;

/**
 * 通用 position + 文本回调，将构造时传入的 position 一起回传。
 */
public final class IndexedTextListener implements OnEditorActionListener{

    public IndexedTextListener(IndexedTextCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    final IndexedTextCallback callback;
    final int position;

    @Override
    public void onEditorAction(View v, String text) {
        // The position comes from a final field, so an instance reused for another item still
        // reports its original position.
        callback.onIndexedText(position, v, text);
    }


    public interface IndexedTextCallback{
        void onIndexedText(int position, View view, String text);
    }
}
