/*
 * KeyboardHeightProvider calls this on every global layout pass, passing the keyboard height and
 * the orientation.
 */
package com.ralteto.mobile.hhjz.ui.theater.util;

/**
 * desc  :监听虚拟键盘高度变化
 */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
