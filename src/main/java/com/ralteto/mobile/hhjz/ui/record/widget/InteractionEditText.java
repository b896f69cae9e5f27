/*
 * An AppCompatEditText that logs its current text each time a key event reaches it before the
 * input method, then handles the key as the base class does.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class InteractionEditText extends AppCompatEditText {

    public InteractionEditText(Context context) {
        super(context);
    }

    public InteractionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String savedText;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        LogUtils.logDebug("onKeyPreIme", "text:" + getText().toString());
        return super.onKeyPreIme(keyCode, event);
    }
}
