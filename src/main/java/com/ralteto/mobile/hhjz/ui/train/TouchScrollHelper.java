/*
 * Lets a multi-line EditText scroll its own text inside a scrolling parent by stopping the parent
 * from intercepting touches while the text can still move.
 */
package com.ralteto.mobile.hhjz.ui.train;

import android.view.MotionEvent;
import android.widget.EditText;

public class TouchScrollHelper {

    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Text layout height minus the visible text area. For 500 px of text in a 300 px view with
        // 20 px top and bottom padding, this is 500 - 260 = 240; zero or a negative value means
        // the text fits.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        if (scrollRange == 0) {
            return false;
        }
        return (scrollY > 0 || scrollY < scrollRange - 1);
    }

    public boolean handleTouchEvent(EditText editText, MotionEvent event) {
        if (canScroll(editText)) {
            editText.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returns false so the touch is not consumed and the EditText still handles it.
        return false;
    }

}
