/*
 * Generic item callback carrying the parent, the tapped view, the item and its position; only the
 * long click returns a boolean.
 */
package com.ralteto.mobile.hhjz.ui.mine.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemEventListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, final int position);
}
