/*
 * A badge view that inflates its layout into itself and shows a message count in the cached text
 * view, capped for display.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class MessageBadgeView extends FrameLayout {
    private TextView messageNumText;

    public MessageBadgeView(Context context) {
        this(context, null);
    }

    public MessageBadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_new_red_point, this, true);
        messageNumText = view.findViewById(R.id.tv_message_num);
    }

    /**
     * Counts of 99 or more show "99+", so 99 itself appears as "99+"; lower values, including zero
     * and negatives, print as given.
     */
    public void setText(int number) {
        if(number >= 99){
            messageNumText.setText("99+");
        }else{
            messageNumText.setText(String.valueOf(number));
        }

    }
}
