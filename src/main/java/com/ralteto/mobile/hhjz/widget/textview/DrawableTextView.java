/*
 * TextView that reports presses on its left or right compound drawable through one listener, says
 * which side with DRAWABLE_LEFT or DRAWABLE_RIGHT, and consumes those presses.
 */
package com.ralteto.mobile.hhjz.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableTextView extends AppCompatTextView {

    public OnDrawableClickListener drawableClickListener;
    /**
     * These are the values passed to the listener, not indexes into getCompoundDrawables, where
     * left is 0 and right is 2.
     */
    public static final int DRAWABLE_LEFT   = 0;
    public static final int DRAWABLE_RIGHT  = 1;

    public interface OnDrawableClickListener {
        void onDrawableClick(View view, int which);
    }

    public void setDrawableClickListener(OnDrawableClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on ACTION_DOWN, so super never sees the start of that gesture. Left is tested
        // first and wins where the two zones overlap on a narrow view. View-local X is compared
        // with the view's own edges.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without a listener, every event goes straight to super.
            if (drawableClickListener != null) {
                Drawable right      = getCompoundDrawables()[2];
                Drawable left       = getCompoundDrawables()[0];
                // The left zone runs from x 0 to the drawable's width, for example x <= 40 for a
                // 40-pixel icon; paddingLeft is not added.
                if (left != null && event.getX() <= left.getBounds().width()) {
                    drawableClickListener.onDrawableClick(this, DRAWABLE_LEFT);
                    return true;     // 表示已处理本次点击事件
                } else if (right != null && event.getX() >= (getWidth() - right.getBounds().width())) {
                    // The right zone mirrors the left one, measured back from getWidth by the
                    // drawable's bounds width.
                    drawableClickListener.onDrawableClick(this, DRAWABLE_RIGHT);
                    return true;
                }
            }
        }
        // Presses outside both zones, and every event other than a down, keep normal TextView
        // handling.
        return super.onTouchEvent(event);
    }

}
