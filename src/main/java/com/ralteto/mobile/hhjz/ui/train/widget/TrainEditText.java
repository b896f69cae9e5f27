/*
 * EditText that logs the action and repeat count of every key-down event and then handles it as
 * the platform class does.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class TrainEditText extends EditText {

    public TrainEditText(Context context) {
        super(context);
    }

    public TrainEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count is 0 for the first press and grows while the key is held down.
        LogUtils.logDebug("TrainEditText", "event:" + event.getAction() + " count:" + event.getRepeatCount());
        return super.onKeyDown(keyCode, event);
    }
}
