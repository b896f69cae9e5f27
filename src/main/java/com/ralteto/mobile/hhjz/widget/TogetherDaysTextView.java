/*
 * A TextView that, when its text contains "在一起的第", draws that text itself. The text before the
 * marker is drawn in the desc color, followed by the day field in a larger bold yellow font, then
 * " 天". A one-line layout is drawn by drawDaysLine. Otherwise the text is split by pixel width,
 * and drawWrappedDaysLine fits the number onto the second line. It may cut the middle with "..."
 * to do so. The baseline field carries the vertical position across these calls.
 */
package com.ralteto.mobile.hhjz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.utils.FontUtil;

@SuppressLint("AppCompatCustomView")
public class TogetherDaysTextView extends TextView {


    /**
     * Y position in pixels for the next drawText. It is reset to the text size at each onDraw and
     * advanced per drawn line.
     */
    private int baseline;
    /**
     * Number drawn in place of whatever follows the marker in the text. It is set only through
     * setDay and defaults to 0.
     */
    private int day;

    public TogetherDaysTextView(Context context) {
        super(context);
    }

    public TogetherDaysTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TogetherDaysTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike a plain greedy split, this one steps back one character on overflow, so each stored
     * line fits targetWidth. The array is returned untrimmed and may end in null slots. The caller
     * stops at the first null.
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
                // 超出宽度，回退一个字符
                longestLineNo--;
                // Once every preallocated slot is used, the rest of the text is dropped and the
                // array is returned as is.
                if (idx >= lineIndexs.length) {
                    return lineIndexs;
                }
                lineIndexs[idx++] = (String) consoleBuffer.subSequence(bs,
                        longestLineNo);
                // 新的行号开始，重新开始寻找
                bs = longestLineNo;
            }
            if (longestLineNo == len) {
                // 已到达控制台缓冲区的最后一个字符
                if (idx < lineIndexs.length) {
                    lineIndexs[idx] = (String) consoleBuffer.subSequence(bs,
                            longestLineNo);
                }
                break;
            }
            longestLineNo++;
        }
        return lineIndexs;
    }

    @Override
    protected void onDraw(Canvas canvas) {



        TextPaint mPaint = getPaint();
        // super.onDraw is skipped on the custom path, so the paint has to pick up the current text
        // color and state here.
        mPaint.setColor(getCurrentTextColor());
        mPaint.drawableState = getDrawableState();



        // The text size serves as the first baseline, roughly one ascent below the top.
        baseline = (int) getTextSize();
        Layout layout = getLayout();

        String Text = getText().toString();

        // Use normal TextView drawing when there is no layout yet, the text is empty, or the
        // marker is absent.
        if(layout == null || TextUtils.isEmpty(Text) || !Text.contains("在一起的第")) {
            super.onDraw(canvas);
        }else{
            if(layout.getLineCount() == 1){
                drawDaysLine(Text, canvas);
            }else {
                // 用画的方式去做换行
                try {
                    Paint.FontMetrics fm = mPaint.getFontMetrics();
                    // Mirrors the layout's line spacing. For example, a font height of 40.2 ceils
                    // to 41, then 41 × 1.0 + 0 gives 41 pixels.
                    int spacing = (int) ((int) Math.ceil(fm.descent - fm.ascent) * layout.getSpacingMultiplier()
                            + layout.getSpacingAdd());
                    String[] lines = splitLines(Text, mPaint, getWidth());
                    for(int i=0;i<lines.length;i++){
                        if(i == 0){
                            String text = lines[0];
                            // If the first line ends with the marker and at most 4 characters
                            // after it, those characters are removed. For example, a trailing "12"
                            // is dropped, since the number is redrawn styled on the next line.
                            if (text.contains("在一起的第 ") && text.split("在一起的第 ").length > 1
                                    && text.split("在一起的第 ")[1].length() <= 4) {
                                text = text.substring(0, text.length() - text.split("在一起的第 ")[1].length());

                                canvas.drawText(text, 0, baseline, getPaint());
                            } else {
                                canvas.drawText(text, 0, baseline, getPaint());
                            }
                        }else if(i == 1){
                            int nextStart = 2;
                            int suffixSymbolLen = 0;
                            if (lines.length > nextStart) {
                                for (int j = nextStart; j < lines.length; j++) {
                                    if (lines[j] == null) {
                                        break;
                                    }
                                    suffixSymbolLen += lines[j].length();
                                }
                            }

                            drawWrappedDaysLine(lines[0].length(), Text.length(), suffixSymbolLen, Text, canvas);
                        }
                        // Advances after every index, including lines past the second that draw
                        // nothing.
                        baseline += spacing;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Draws the second line as text, then the day in the large font, then " 天". The text ends
     * where it leaves room for the number on the same line.
     */
    private void drawWrappedDaysLine(int firstLineLength, int textLen, int suffixSymbolLen, String text, Canvas canvas) {
        try {
            String firstLine;
            // Everything fits in two lines. The text is taken from the end of the first line up to
            // the number, assuming the text ends with the day digits and the two-character " 天".
            // Example: textLen 30 and day 125 give an end of 30 - 2 - 3 = 25.
            if (suffixSymbolLen == 0) {
                int lenWithoutUnit = textLen - 2;
                if (lenWithoutUnit - String.valueOf(day).length() - firstLineLength >= 0) {
                    firstLine = text.substring(firstLineLength, lenWithoutUnit - String.valueOf(day).length());
                } else {
                    firstLine = "";
                }
            } else {
                String[] split = text.split("在一起的第 ");
                if (split.length < 1) {
                    return;
                }


                // Starting at 10, each loop cuts one more character and appends "...在一起的第 ", until
                // the line with day and " 天" fits the view width. For example, textLen 60, suffix
                // 15, k 10 and a 3-digit day end the substring at 32. If the end falls below
                // firstLineLength, substring throws and the catch abandons this line.
                for (int k = 10; ; k++) {
                    firstLine = split[0].substring(firstLineLength, textLen - suffixSymbolLen - k - String.valueOf(day).length()) + "...在一起的第 ";
                    if (getPaint().measureText(firstLine +day+" 天" ) <= getWidth()) {
                        break;
                    }
                }
            }

            // Each segment uses a fresh copy of the view's paint, so styling changes never touch
            // getPaint(). x advances by each measured width.
            TextPaint rectPaint = new TextPaint(getPaint());
            rectPaint.setColor(getResources().getColor(R.color.desc));
            canvas.drawText(firstLine, 0, baseline, rectPaint);
            float x = rectPaint.measureText(firstLine);

            rectPaint = new TextPaint(getPaint());
            rectPaint.setTextSize(DensityUtils.dp2px(18.0F));
            rectPaint.setTypeface(FontUtil.getDaodaoBoldTypeface());
            rectPaint.setColor(getResources().getColor(R.color.normal_yellow));
            canvas.drawText(String.valueOf(day), x, baseline, rectPaint);
            x += rectPaint.measureText(String.valueOf(day));
            rectPaint = new TextPaint(getPaint());
            rectPaint.setColor(getResources().getColor(R.color.desc));
            canvas.drawText(" 天", x, baseline, rectPaint);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawDaysLine(String text, Canvas canvas) {
        // Only the text before the first marker is kept. Anything after the marker is replaced by
        // the day field.
        String prefix = text.split(("在一起的第 "))[0];
        String firstLine = prefix+("在一起的第 ");
        TextPaint rectPaint = new TextPaint(getPaint());
        rectPaint.setColor(getResources().getColor(R.color.desc));
        canvas.drawText(firstLine, 0, baseline, rectPaint);
        float x = rectPaint.measureText(firstLine);

        rectPaint = new TextPaint(getPaint());
        rectPaint.setTextSize(DensityUtils.dp2px(18.0F));
        rectPaint.setTypeface(FontUtil.getDaodaoBoldTypeface());
        rectPaint.setColor(getResources().getColor(R.color.normal_yellow));
        canvas.drawText(String.valueOf(day), x, baseline, rectPaint);
        x += rectPaint.measureText(String.valueOf(day));
        rectPaint = new TextPaint(getPaint());
        rectPaint.setColor(getResources().getColor(R.color.desc));
        canvas.drawText(" 天", x, baseline, rectPaint);

    }

    /**
     * Does not invalidate, so the new value shows on the next redraw.
     */
    public void setDay(int day) {
        this.day = day;
    }
}
