// Stand-in for SuperTextView: a TextView on a rounded, filled and stroked background.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.nex3z.flowlayout2.R;

/**
 * Reads only the corner, fill and stroke into one GradientDrawable background; the library's
 * per-corner switches and state drawables are ignored.
 */
public class SuperTextView extends AppCompatTextView {
    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        if (a.hasValue(R.styleable.SuperTextView_stv_solid) || a.hasValue(R.styleable.SuperTextView_stv_stroke_width)) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(a.getDimension(R.styleable.SuperTextView_stv_corner, 0));
            background.setColor(a.getColor(R.styleable.SuperTextView_stv_solid, Color.TRANSPARENT));
            background.setStroke(a.getDimensionPixelSize(R.styleable.SuperTextView_stv_stroke_width, 0),
                    a.getColor(R.styleable.SuperTextView_stv_stroke_color, Color.TRANSPARENT));
            setBackground(background);
        }
        a.recycle();
    }
}
