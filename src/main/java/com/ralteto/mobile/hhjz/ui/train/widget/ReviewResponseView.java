/*
 * A vertical pair of text lines, the title above the message, that stays hidden until setMessage
 * gets a non-empty message and hides again when a later message is null or empty. setTitle never
 * changes the visibility, so the title may be set before or after the message.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reviewer's message under a reviewed content: a title and the message, hidden while the
 * message is empty.
 */
public class ReviewResponseView extends LinearLayout {

    private final TextView titleView;
    private final TextView messageView;

    public ReviewResponseView(Context context) {
        this(context, null);
    }

    public ReviewResponseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#262A33"));
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#9196A1"));
        addView(titleView);
        addView(messageView);
        // Starts GONE so that an unbound view takes no space in its parent.
        setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
