/*
 * Draws a filled, anti-aliased triangle pointing downward, with its base along the top edge and
 * its tip at the bottom centre. The size comes only from exact measure specs, and setColor
 * repaints it in a new color.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TriangleView extends View {
    private int width;
    private int height;
    private int color = Color.parseColor("#ffa3c2");
    private Path path = new Path();
    private Paint paint = new Paint();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared on each draw so the shared path does not collect triangles from earlier frames.
        path.reset();
        path.moveTo(0,0);
        path.lineTo(width,0);
        // The tip sits at half the width; a 20 by 10 view gives the points (0,0), (20,0) and
        // (10,10).
        path.lineTo(width/2,height);
        path.close();
        canvas.drawPath(path,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY specs set the size; otherwise the previous values, 0 at first, are
        // reported.
        if (widthMode == MeasureSpec.EXACTLY){
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY){
            height = heightSize;
        }
        setMeasuredDimension(width,height);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        // Forces a redraw so the new color shows at once.
        invalidate();
    }
}
