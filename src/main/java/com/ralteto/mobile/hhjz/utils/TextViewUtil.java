/*
 * Adjusts TextView appearance: it switches fake bold on or off on the view's paint and sizes the
 * view into a square that fits its text.
 */
package com.ralteto.mobile.hhjz.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

public class TextViewUtil {

    public static void setBold(TextView source){
        TextPaint tp = source.getPaint();
        // Fake bold draws heavier strokes with the current typeface instead of switching to a bold
        // font.
        tp.setFakeBoldText(true);
    }
    
    public static void setBoldEnabled(TextView source, boolean enabled){
        TextPaint tp = source.getPaint();
        if(enabled) {
            tp.setFakeBoldText(true);
        }else {
            tp.setFakeBoldText(false);
        }
    }
    
    public static void setSquareByText(String text,TextView textView){
        Rect bounds = new Rect();
        Paint paint = textView.getPaint();
        // Bounds are measured with the view's own paint, so the text size must be set before this
        // call.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The minimum side is 5dp for empty text and 10dp otherwise.
        int minWidth  = DensityUtils.dp2px(TextUtils.isEmpty(text)?5:10);
        int length = Math.max(bounds.width(),bounds.height());
        length =Math.max(length,minWidth);
        // Side = max(text width, text height, minimum) + 3dp; at density 3, bounds of 24x30px give
        // max(24, 30, 30) = 30, plus 9 = 39px.
        length += DensityUtils.dp2px(3);
        // The view must already have layout params, e.g. from its parent, because width and height
        // are set on them.
        ViewGroup.LayoutParams lps = textView.getLayoutParams();
        lps.width = length;
        lps.height = length; 
        textView.setLayoutParams(lps);
    }
}
