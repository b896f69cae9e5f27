/*
 * RecyclerView that moves itself sideways to follow a finger drag instead of scrolling its items.
 * onTouchEvent records the raw position on press, then on each move shifts the view left or right
 * by the change since the last event and stores the new position.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class RecyclerPageView extends RecyclerView {

    private int lastX,lastY ;

    public RecyclerPageView(@NonNull Context context) {
        this(context,null);
    }

    public RecyclerPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RecyclerPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen coordinates are used because the view itself moves, so coordinates relative to it
        // would change as it is offset.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;
                dragOffset(offsetX,offsetY);
                lastX = rawX ;
                lastY = rawY ;
                break;
        }
        // Returns true for every event, so the view keeps receiving the whole gesture; the
        // superclass touch handling is not called.
        return true;
    }

    private void dragOffset(int offsetX, int offsetY) {
        LogUtils.logDebug("RecyclerPageView","offsetX: " + offsetX);
        // Only the horizontal offset moves the view.
        offsetLeftAndRight(offsetX);
    }
}
