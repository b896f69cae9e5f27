package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * A dialog in which the user replies to a chat log with text and, optionally, a picture.
 */
public abstract class BaseInputDialog extends Dialog {

    public BaseInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** the chat log being replied to */
    public abstract ChatLog getChatLog();

    /** the picture attached to the reply, "" for none */
    public abstract String getImagePath();

    public abstract void setImagePath(String imagePath);
}
