/*
 * A text view that, after its normal drawing, paints one fixed string at pixel position (100, 100)
 * with an anti-aliased fill paint in a fixed colour; every constructor sets up that paint through
 * initPaint.
 */
package com.ralteto.mobile.hhjz.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    protected Paint paint = new Paint();

    public MyTextView(Context context) {
        super(context);
        initPaint();
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#f2ba49"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super runs first, so the extra string is drawn over the normal text; the y value is the
        // text baseline, not its top.
        super.onDraw(canvas);
        canvas.drawText("啦啦啦啦啦", 100, 100, paint);
    }
}
