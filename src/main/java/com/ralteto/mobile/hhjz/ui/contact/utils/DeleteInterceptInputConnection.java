/*
 * Wraps an input connection so that deletions coming from the soft keyboard can be swallowed on
 * demand. Both delete paths, surrounding-text deletion and the delete key press, ask the
 * interceptor at the moment of each call, so its answer may change over time. With no interceptor
 * set, every call passes through to the wrapped connection.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 用于拦截删除操作的InputConnectionWrapper
 */
public class DeleteInterceptInputConnection extends InputConnectionWrapper {
    
    private DeleteInterceptor interceptor;
    
    public DeleteInterceptInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }
    
    /**
     * 设置删除拦截器
     */
    public void setListener(DeleteInterceptor interceptor) {
        this.interceptor = interceptor;
    }
    
    /**
     * 拦截输入法的删除操作
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (interceptor != null && interceptor.shouldInterceptDelete()) {
            // Returning true reports the delete as handled, even though nothing reaches the
            // wrapped connection.
            return true; // 拦截删除操作
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
    
    /**
     * 拦截键盘事件（删除键）
     */
    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // 检查是否是删除键
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && 
            event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key-down of DEL is checked here; the matching key-up still goes through to
            // the target.
            if (interceptor != null && interceptor.shouldInterceptDelete()) {
                return true; // 拦截删除键事件
            }
        }
        return super.sendKeyEvent(event);
    }
    
    /**
     * 删除拦截器接口
     */
    public interface DeleteInterceptor {
        /**
         * 判断是否应该拦截删除操作
         * @return true表示拦截删除操作
         */
        boolean shouldInterceptDelete();
    }
}
