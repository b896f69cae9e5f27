/*
 * Static helpers that either switch a TextView's bold rendering through its paint or resize the
 * view into a square sized to a given string.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewUtils2 {

    /**
     * 设置字体加粗
     */
    public static void setBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    // 加粗
    public static void setTextBold(TextView textView, boolean isBold) {
        if (isBold) {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            return;
        }
        // Clears fake bold and also resets the typeface to the normal style, so bold from either
        // source is undone.
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(false);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    /**
     * 根据文案调整TextView 的大小
     */
    public static void fitViewToText(String inputStr, final TextView textView) {
        Rect bound = new Rect();
        textView.getPaint().getTextBounds(inputStr, 0, inputStr.length(), bound);
        // Sets a minimum side length: 5dp for an empty string, 10dp otherwise.
        int minSize = DensityUtils.dp2px(TextUtils.isEmpty(inputStr) ? 5.0F : 10.0F);
        // Takes the larger of the text's measured width and height, raises it to the minimum, then
        // adds 3dp; bounds of 40x20 px with a 30 px minimum give 40 px plus dp2px(3).
        int outRadius = Math.max(Math.max(bound.width(), bound.height()), minSize) + DensityUtils.dp2px(3.0F);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Width and height get the same value, so the view becomes a square around the text.
        layoutParams.width = outRadius;
        layoutParams.height = outRadius;
        textView.setLayoutParams(layoutParams);
    }
}
