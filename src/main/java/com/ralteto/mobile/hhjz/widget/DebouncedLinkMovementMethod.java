/*
 * A LinkMovementMethod that fires a link's click only when the finger lifts within 500 ms of
 * pressing on that link. On a press over a ClickableSpan it selects the span's text and records
 * the time. On the lift it compares against that time. Touches that miss every link clear the
 * selection and go to the superclass, as do all other actions.
 */
package com.ralteto.mobile.hhjz.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class DebouncedLinkMovementMethod extends LinkMovementMethod {

    private long lastClickTime = 0;
    /**
     * One shared instance, created on first use, so every TextView using getInstance also shares
     * the single lastClickTime.
     */
    private static DebouncedLinkMovementMethod instance;
    /**
     * Longest gap, in milliseconds, between down and up on a link for the up to count as a click.
     */
    private static final long DOUBLE_CLICK_INTERVAL=500;

    public static DebouncedLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new DebouncedLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        LogUtils.logError("LinkMovementClickMethod","onTouchEvent");
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Convert view coordinates to layout coordinates: remove the padding, then add the
            // scroll offset, so the line and offset lookups match the text under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans covering that character offset, so only a link
            // under the touch point is found.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // Example: down at 1000 ms and up at 1400 ms gives 400 < 500, so the click fires.
                // An up at 1600 ms fires nothing, but the event is still consumed below.
                if (action == MotionEvent.ACTION_UP) {
                    // 按下到抬起的间隔足够短才视为单击
                    if (System.currentTimeMillis() - lastClickTime < DOUBLE_CLICK_INTERVAL) {
                        LogUtils.logError("LinkMovementClickMethod","单击");
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Both down and up on a link are consumed here, so the superclass never handles
                // them.
                return true;
            } else {
                // A touch that misses every link clears any selection left by an earlier press on
                // a link.
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
