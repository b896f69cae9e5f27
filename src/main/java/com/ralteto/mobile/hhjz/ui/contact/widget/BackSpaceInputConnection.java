package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * define a InputConnectionWrapper to capture backspace key event
 */

public class BackSpaceInputConnection extends InputConnectionWrapper {
    /**
     * While the listener is null, every delete passes through to the target.
     */
    private BackSpaceListener listener;

    /**
     * @param target         the target InputConnection to send any data to.
     * @param mutable        Set to true if the target InputConnection should be considered mutable by this wrapper
     *                       (which causes all text batch edit states to be committed to the view immediately), or false if
     *                       the connection <em>target</em> if an immutable connection (to a remote application, for example),
     *                       which causes the batch edit state to be managed by wrapper.
     */
    BackSpaceInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    public interface BackSpaceListener {
        boolean onBackSpace();
    }


    void setListener(BackSpaceListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Keyboards may delete with this call instead of a key event, so both paths ask the
        // listener. A true result swallows the delete.
        if (listener != null && listener.onBackSpace()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {//监听回删按钮
            // Only key-down is offered to the listener; key-up always goes to the target.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (listener != null && listener.onBackSpace()) {
                    // The listener consumed the backspace, so it is not dispatched
                    return true;
                }
            }
        }

        return super.sendKeyEvent(event);

    }
}
