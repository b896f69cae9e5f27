/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the text when a touch is released over that icon. Focus and text changes both go through
 * setClearIconVisible, which rebuilds the compound drawables with the search icon on the left and
 * either the clear icon or nothing on the right. onTouchEvent reads the right compound drawable to
 * tell whether the icon is shown.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.nex3z.flowlayout2.R;

/**
 *     desc   : 带清除功能的 EditText
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * 右侧删除图标（按钮）
     */
    private Drawable clearDrawable;

    /**
     * 左侧搜索图标（按钮）
     */
    private Drawable searchDrawable;

    public ClearEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * 初始化清空图标
     */
    private void initClearIcon() {
        // Loaded once at construction; setClearDrawable can replace it later.
        clearDrawable = getResources().getDrawable(R.drawable.record_search_delete);
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible 是否显示，true 显示 false 隐藏
     */
    private void setClearIconVisible(boolean visible) {
        // The left slot always gets searchDrawable, so hiding the clear icon keeps the search
        // icon. Only the right slot toggles.
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, visible ? clearDrawable : null, null);
    }


    /**
     * 焦点发生变化时，调用 {@link #setClearIconVisible(boolean)} 显示清空按钮
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The icon needs both focus and non-empty text, so losing focus hides it even when text
        // remains.
        setClearIconVisible(focused && length() > 0);
    }

    /**
     * 输入框内容发生变化时，调用 {@link #setClearIconVisible(boolean)} 显示清空按钮
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Uses the incoming text length together with current focus, matching the rule in
        // onFocusChanged.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable clearIcon = clearDrawable;

            // Only x is checked, and only while the icon is shown. The hit strip is as wide as the
            // icon's bounds.
            if (clearIcon != null && getCompoundDrawables()[2] != null
                    && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - clearIcon.getBounds().width())) {

                // Setting empty text fires onTextChanged with length 0, which hides the clear icon
                // again.
                setText("");

            }
        }
        // The event still goes to super, so cursor placement and focus handling happen after a
        // clear as well.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标
     */
    public void setClearDrawable(Drawable clearDrawable) {
        this.clearDrawable = clearDrawable;
        // Only stores the drawable. It shows up at the next focus or text change, because the
        // compound drawables are not rebuilt here.
        postInvalidate();
    }


    public void setSearchDrawable(Drawable searchDrawable) {
        this.searchDrawable = searchDrawable;
        // Sets only the left slot, so any visible clear icon disappears until the next focus or
        // text change.
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
        postInvalidate();
    }


}
