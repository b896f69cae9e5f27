/*
 * Lets a larger view drive a SeekBar. Touches that land within 300 px above or below the bar's hit
 * rectangle are rewritten to a point on the bar and passed to the bar's own onTouchEvent.
 */
package com.ralteto.mobile.hhjz.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Description：实现seekbar外部触摸拖拽
 */
public class SeekBarTouchHelper {
    /**
     * 外部触摸到seekbar时，seekbar的滚动和seekbar的数值会发生变化
     *
     * @param v       接收触摸事件的外部View
     * @param seekBar 被转发触摸事件的seekbar
     */
    public static void attachSeekBarTouch(View v, SeekBar seekBar) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                // The 300 px band widens the target vertically only. x is handled below by
                // clamping instead.
                if (event.getY() >= (rect.top - 300) && event.getY() <= rect.bottom + 300) {
                    // y is fixed at the bar's vertical centre. x is shifted to the bar's left edge
                    // and clamped to [0, width], e.g. left 40, width 600 and a touch at 700 give
                    // 600.
                    float y = rect.top + rect.height() / 2;
                    float x = event.getX() - rect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(),
                            event.getEventTime(), event.getAction(), x, y,
                            event.getMetaState());
                    return seekBar.onTouchEvent(me);
                } else {
                    // Returning false outside the band leaves the touch to v's normal handling.
                    return false;
                }
            }
        });
    }
}
