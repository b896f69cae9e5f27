/*
 * Fills a solid band across the view whose bottom edge bows downward in a curve, using a depth and
 * a color read from XML attributes. onMeasure takes the size only from exact measure specs. onDraw
 * paints a rectangle for the flat part and a curved segment below it.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class ArcView extends View {
    /**
     * Width and height come from onMeasure and stay 0 until an exact spec arrives.
     */
    private int arcDepth, arcWidth, arcHeight, arcColor;
    private Context context;
    private Paint paint;


    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        // Attributes are read by position in the ArcView styleable: the first as a pixel depth
        // defaulting to 0, the second as the fill color.
        arcDepth = a.getDimensionPixelSize(0, 0);
        arcColor = a.getColor(1, Color.parseColor("#303F9F"));
        a.recycle();
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);
        Rect rect = new Rect(0, 0, arcWidth, arcHeight - arcDepth);
        canvas.drawRect(rect, paint);

        Path path = new Path();
        path.moveTo(0, arcHeight - arcDepth);
        // The control point is at the bottom centre, and a quadratic curve reaches only halfway
        // toward it. With height 200 and depth 40, the rectangle ends at y=160 and the curve's
        // lowest point is at y=180. The open path is filled as if closed along its straight chord.
        path.quadTo(arcWidth / 2, arcHeight, arcWidth, arcHeight - arcDepth);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY specs set the size; with wrap_content the previous values, 0 at first, are
        // reported.
        if (widthMode == MeasureSpec.EXACTLY) {
            arcWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            arcHeight = heightSize;
        }
        setMeasuredDimension(arcWidth, arcHeight);

    }
}
