/*
 * Edit text that hands the input method one BackSpaceInputConnection wrapper, so a registered
 * listener can see and consume backspace before the normal connection does. Every constructor
 * creates the wrapper with no target. Each onCreateInputConnection call points it at the freshly
 * created platform connection, and the listener set on it stays across these calls.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class TEditText extends AppCompatEditText {

    public TEditText(Context context) {
        super(context);
        initConnection();
    }

    private BackSpaceInputConnection backSpaceConnection;

    private void initConnection() {
        backSpaceConnection = new BackSpaceInputConnection(null, true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection temp = super.onCreateInputConnection(outAttrs);
        backSpaceConnection.setTarget(temp);
        return backSpaceConnection;
    }

    /**
     * 给我们的backSpace设置监听
     * @param listener
     */
    public void setBackSpaceListener(BackSpaceInputConnection.BackSpaceListener listener) {
        backSpaceConnection.setListener(listener);
    }

    public TEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConnection();
    }

    public TEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConnection();
    }

}
