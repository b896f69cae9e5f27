/*
 * An EditText placed inside a scrolling parent. After each touch event it asks the parent not to
 * intercept touches while its own text content has room to scroll, and lets the parent intercept
 * again otherwise.
 */
package com.ralteto.mobile.hhjz.ui.theater.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextWithScrollView extends EditText {

	private int scrollRange;

	public EditTextWithScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditTextWithScrollView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	private boolean isContentScrollable() {
		int scrollY = getScrollY();
		// hide is the laid-out text height minus the height left for text. For example, a layout
		// of 600, a view of 400 and compound padding of 20 and 20 give 600 - 360 = 240.
		int hide = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
		scrollRange = hide;
		if (scrollRange == 0) {
			return false; //没有内容可以滚动
		}
		if (scrollY > 0 || scrollY < scrollRange - 1) {
			return true; //还可以滚动
		}
		return false; //不可以滚动
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first, so the EditText's own handling of the event always happens and its
		// result is returned unchanged. The disallow request is then recomputed for every event.
		boolean handle = super.onTouchEvent(event);
		if (isContentScrollable()) {
			// 告诉父布局， 我来处理该事件
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			// 让父布局处理该事件
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return handle;
	}
}
