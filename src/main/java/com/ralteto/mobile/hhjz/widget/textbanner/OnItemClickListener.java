/*
 * Callback that receives the text and displayed index of a clicked banner item.
 */
package com.ralteto.mobile.hhjz.widget.textbanner;

public interface OnItemClickListener {
    void onItemClick(String text, int currPosition);
}
