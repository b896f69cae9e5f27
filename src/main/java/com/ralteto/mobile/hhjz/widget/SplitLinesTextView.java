/*
 * A TextView that draws its own text, breaking the string by measured pixel width rather than at
 * word boundaries. splitLines does the breaking and onDraw draws each piece at the left edge. Each
 * piece goes one font height lower than the last.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Arrays;

public class SplitLinesTextView extends TextView {
    public SplitLinesTextView(Context context) {
        super(context);
    }

    public SplitLinesTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Greedy split: for each start index bs, the end index grows one character at a time until the
     * measured width of [bs, end) exceeds targetWidth. That substring, including the character
     * that crossed the limit, becomes a line.
     */
    private String[] splitLines(String consoleBuffer, Paint textPaint, float targetWidth) {
        String[] lineIndexs = null;
        int len = consoleBuffer.length();
            float width = textPaint.measureText(consoleBuffer);
            if (width <= targetWidth) {
                return new String[]{consoleBuffer};
            }
            // 预先分配好数组存储最终的结果
            lineIndexs = new String[(int) Math.ceil(width / targetWidth)];
            // 记录每一行开始行号
            int bs = 0;

            // 记录一行的末尾行号
            int longestLineNo = 1;
            int idx = 0;
            while (bs < len) {
                float textLen = textPaint.measureText(consoleBuffer, bs,
                        longestLineNo);
                // 在测量的宽度内能容纳的字符数
                if (textLen > targetWidth) {
                    lineIndexs[idx++] = (String) consoleBuffer.subSequence(bs,
                            longestLineNo);
                    // 新的行号开始，重新开始寻找
                    bs = longestLineNo;
                }
                // When the end reaches the string length, the remaining text from bs is stored at
                // idx without advancing idx. The copy below keeps idx + 1 entries so this last
                // piece survives.
                if (longestLineNo == len) {
                    // 已到达控制台缓冲区的最后一个字符
                    lineIndexs[idx] = (String) consoleBuffer.subSequence(bs,
                            longestLineNo);
                    break;
                }
                longestLineNo++;
            }
        // Trims unused preallocated slots.
        return Arrays.copyOf(lineIndexs, idx + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();

        //换行
        float lineSpace = fontMetrics.descent - fontMetrics.ascent;
        // Leaves a 5-pixel margin inside the view width.
        String[] lineIndexs = splitLines(getText().toString(), getPaint(), getWidth()-5);
        System.out.printf("line indexs: %s\n", Arrays.toString(lineIndexs));

        // The first baseline sits one font height (descent minus ascent) from the top. Each later
        // line adds leading as well.
        float y = lineSpace;
        for (String s : lineIndexs) {
            canvas.drawText(s, 0, y, getPaint());
            y += fontMetrics.leading + lineSpace;
        }
    }
}
