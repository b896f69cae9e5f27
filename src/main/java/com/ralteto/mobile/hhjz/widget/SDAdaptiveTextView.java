/*
 * Text view that hard-wraps its text to the current content width by inserting line breaks,
 * measuring one character at a time, when setAdaptiveText is used. wrapText measures with the
 * view's own paint, so the result depends on the width at the moment of the call.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SDAdaptiveTextView extends AppCompatTextView {
    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 自适应长度
     */
    private String wrapText(TextView tv) {

        String str = tv.getText().toString();
        Paint p = tv.getPaint();
        float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        // Before layout the width is zero or less, so the text is returned unwrapped.
        if (width <= 0) {
            return str;
        }
        str = str.replaceAll("\r", "");
        // Carriage returns are dropped and each line is wrapped on its own; split drops trailing
        // empty lines.
        String[] strList = str.split("\n");
        StringBuilder newTxt = new StringBuilder();
        for (String s : strList) {
            float w = p.measureText(s);
            if (w <= width) {
                newTxt.append(s);
            } else {
                float temp = 0;
                // Adds character widths until the line would pass the width, then starts a new
                // line and steps j back so that character is measured again there. With a width of
                // 100 and 30 px characters, three fit (90 px) and the fourth starts a new line.
                for (int j = 0; j != s.length(); j++) {
                    char cj = s.charAt(j);
                    temp += p.measureText(String.valueOf(cj));
                    if (temp <= width) {
                        newTxt.append(cj);
                    } else {
                        newTxt.append("\n");
                        j--;
                        temp = 0;
                    }
                }
            }
            newTxt.append("\n");
        }
        if (newTxt.length() > 0) {
            // Removes the newline added after the last line.
            newTxt.setLength(newTxt.length() - 1);
        }
        return newTxt.toString();
    }

    /**
     * 设置自适应文本
     */
    public void setAdaptiveText(String text) {
        // The text is set first because wrapText reads it back from the view.
        setText(text);
        SDAdaptiveTextView.this.setText(wrapText(SDAdaptiveTextView.this));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
