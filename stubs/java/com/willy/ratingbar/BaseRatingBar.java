// Stand-in for SimpleRatingBar's BaseRatingBar: a row of stars showing a rating in steps, set by tapping or dragging unless it is an indicator.
package com.willy.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nex3z.flowlayout2.R;

public class BaseRatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private final int numStars;
    private final float stepSize;
    private final boolean isIndicator;
    private final int starWidth;
    private final int starHeight;
    private final int starPadding;
    private final Drawable emptyDrawable;
    private final Drawable filledDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar);
        // This stub reads only these attributes; the library's srb_minimumStars, srb_scrollable,
        // srb_clickable and srb_clearRatingEnabled have no effect here, so the stars can always be
        // tapped or dragged unless the bar is an indicator or disabled.
        numStars = Math.max(1, a.getInt(R.styleable.BaseRatingBar_srb_numStars, 5));
        stepSize = a.getFloat(R.styleable.BaseRatingBar_srb_stepSize, 1f);
        isIndicator = a.getBoolean(R.styleable.BaseRatingBar_srb_isIndicator, false);
        starWidth = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starWidth, (int) (24 * density));
        starHeight = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starHeight, starWidth);
        starPadding = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starPadding, (int) (4 * density));
        emptyDrawable = a.getDrawable(R.styleable.BaseRatingBar_srb_drawableEmpty);
        filledDrawable = a.getDrawable(R.styleable.BaseRatingBar_srb_drawableFilled);
        rating = a.getFloat(R.styleable.BaseRatingBar_srb_rating, 0f);
        a.recycle();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        value = Math.max(0, Math.min(numStars, value));
        if (stepSize > 0) {
            value = (float) (Math.ceil(value / stepSize) * stepSize);
        }
        if (value == rating) {
            return;
        }
        rating = value;
        invalidate();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = numStars * (starWidth + 2 * starPadding) + getPaddingLeft() + getPaddingRight();
        int height = starHeight + 2 * starPadding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = starWidth + 2 * starPadding;
            setRating((event.getX() - getPaddingLeft()) / cell, true);
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < numStars; i++) {
            int left = getPaddingLeft() + i * (starWidth + 2 * starPadding) + starPadding;
            int top = getPaddingTop() + starPadding;
            float fill = Math.max(0, Math.min(1, rating - i));
            drawStar(canvas, left, top, emptyDrawable, Color.LTGRAY, 1f);
            if (fill > 0) {
                drawStar(canvas, left, top, filledDrawable, 0xFFFFB400, fill);
            }
        }
    }

    /** Draws one star, cut to the filled fraction of its width. */
    private void drawStar(Canvas canvas, int left, int top, Drawable drawable, int color, float fraction) {
        canvas.save();
        canvas.clipRect(left, top, left + starWidth * fraction, top + starHeight);
        if (drawable != null) {
            drawable.setBounds(left, top, left + starWidth, top + starHeight);
            drawable.draw(canvas);
        } else {
            // Without a drawable, this stub draws a plain five-point path in light grey and amber;
            // the library falls back to star images it ships with.
            star.reset();
            float cx = left + starWidth / 2f;
            float cy = top + starHeight / 2f;
            float outer = Math.min(starWidth, starHeight) / 2f;
            float inner = outer * 0.45f;
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 2 + p * Math.PI / 5;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy - (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(color);
            canvas.drawPath(star, paint);
        }
        canvas.restore();
    }
}
