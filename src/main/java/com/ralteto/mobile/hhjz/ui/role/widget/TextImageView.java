/*
 * Draws an image with an optional caption band: after the image is painted, the lower part of an
 * oval inscribed in the view is filled with the mask colour and a line of text is centred on it.
 * Colours, text and size come from the TextImageView styleable attributes, with a default caption
 * when none is given. setShowMask, setText and setTextSize change these at runtime and trigger a
 * redraw.
 */
package com.ralteto.mobile.hhjz.ui.role.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

public class TextImageView extends AppCompatImageView {
    private Paint fillPaint;
    private Path path;
    private String text = "更换照片";
    private RectF rect;
    private Paint textPaint;
    private boolean showMask = true;

    private int textColor;
    private float defaultTextSize = 13;
    private int maskColor;
    private float textSize;


    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TextImageView, defStyleAttr, 0);
        // Attributes are read by raw index, which must follow the attribute order in
        // R.styleable.TextImageView: 0 mask colour, 1 text, 2 text colour, 3 text size.
        textColor = typedArray.getColor(2, Color.parseColor("#fffefe"));
        maskColor = typedArray.getColor(0, Color.parseColor("#7f000000"));
        textSize = typedArray.getDimension(3, DensityUtils.sp2px(context, defaultTextSize));
        text = typedArray.getString(1);
        if(TextUtils.isEmpty(text)){
            text = "更换照片";
        }
        // Must run after the attributes are read, because the paints copy maskColor, textColor and
        // textSize at this point.
        initPaints(context);
        typedArray.recycle();
    }

    private void initPaints(Context context) {
        path = new Path();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(maskColor);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!showMask) return;
        RectF oval = new RectF(0f, 0f, getWidth(), getHeight());

        // Angles run clockwise from three o'clock, so the arc from 20 to 160 degrees spans the
        // bottom; without the centre, it fills the segment cut off by its chord.
        canvas.drawArc(oval, 20, 140, false, fillPaint);

        canvas.translate(getWidth()/2,getHeight()*0.83f);
        float textWidth = textPaint.measureText(text);
        // Half the sum of ascent and descent moves the baseline so that the middle of the text
        // sits at 83% of the height; an ascent of -12 and a descent of 3 give an offset of 4.5.
        float offset = Math.abs(textPaint.ascent() + textPaint.descent())/2;
        canvas.drawText(text, - textWidth/2, offset, textPaint);
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        // The argument is in sp and is converted here, whereas the size read from the attributes
        // in the constructor is already in pixels.
        this.textSize = DensityUtils.sp2px(getContext(), textSize);
        textPaint.setTextSize(this.textSize);
        invalidate();
    }
}
