/*
 * EditText that reports taps on its right compound drawable to a listener and consumes them, while
 * every other touch gets normal editing handling.
 */
package com.ralteto.mobile.hhjz.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class DrawableEditText extends AppCompatEditText {

    /**
     * Public and can be set directly; when it is null, touch handling is the same as in
     * AppCompatEditText.
     */
    public OnDrawableRightClickListener rightClickListener;

    public interface OnDrawableRightClickListener {
        void onDrawableRightClick(View view);
    }

    public void setDrawableRightClickListener(OnDrawableRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only on ACTION_UP, so the down and move events of the same gesture still reach
        // super.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (rightClickListener != null) {
                Drawable drawable   = getCompoundDrawables()[2];      // 右侧的Drawable
                // X is relative to this view, so the zone is measured from the view's own right
                // edge wherever the view sits on the screen.
                if (drawable != null && event.getX() >= getWidth() - drawable.getBounds().width()) {
                    // With a view width of 300 and a drawable 48 pixels wide, any release at x >=
                    // 252 lands here, even inside paddingRight.
                    rightClickListener.onDrawableRightClick(this);
                    return true;     // 表示已处理本次点击事件
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
