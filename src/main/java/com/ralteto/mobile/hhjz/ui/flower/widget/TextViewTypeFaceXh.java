/*
 * A text view that applies the shared typeface from TypefaceCache in each of its constructors, so
 * views created in code or inflated from layouts get it alike.
 */
package com.ralteto.mobile.hhjz.ui.flower.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralteto.mobile.hhjz.ui.flower.helper.TypefaceCache;

public class TextViewTypeFaceXh extends AppCompatTextView {
    public TextViewTypeFaceXh(Context context) {
        super(context);
        applyCustomTypeface();
    }

    public TextViewTypeFaceXh(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomTypeface();
    }

    public TextViewTypeFaceXh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomTypeface();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewTypeFaceXh(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        applyCustomTypeface();
    }

    private void applyCustomTypeface() {
        // Any exception from fetching or setting the typeface is printed and swallowed, so the
        // view is still created with whatever typeface it already had.
        try {
            this.setTypeface(TypefaceCache.getDefaultTypeface());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setTextSize(float size){
        super.setTextSize(size);
    }

}
