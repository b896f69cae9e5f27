// Stand-in for ShadowLayout (lihangleo2): a frame that draws a rounded, stroked background with a soft shadow around its child.
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws a rounded background behind its child from the hl_ attributes: four corner radii, a fill
 * that turns to the pressed or selected colour only once one is given, and an optional stroke
 * inset by half its width. With the shadow shown and a positive limit, updateShadow pads each side
 * by the limit plus the offset's size and uses a software layer; onDraw then paints the path in
 * the opaque fill colour with a shadow blurred by half the limit. The setters only repaint, so the
 * padding is never recomputed.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    private final float[] mRadii = new float[8];
    private int mShadowColor;
    private float mShadowLimit;
    private float mShadowOffsetX;
    private float mShadowOffsetY;
    private boolean mShadowHidden;
    private int mLayoutBackground = Color.WHITE;
    private int mLayoutBackgroundTrue;
    private boolean mHasBackgroundTrue;
    private int mStrokeColor;
    private int mStrokeWidth;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        float corner = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, 0);
        float leftTop = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius_leftTop, corner);
        float rightTop = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius_rightTop, corner);
        float rightBottom = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius_rightBottom, corner);
        float leftBottom = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius_leftBottom, corner);
        float[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = corners[i];
            mRadii[2 * i + 1] = corners[i];
        }
        mShadowColor = a.getColor(R.styleable.ShadowLayout_hl_shadowColor, 0x2a000000);
        mShadowLimit = a.getDimension(R.styleable.ShadowLayout_hl_shadowLimit, 0);
        mShadowOffsetX = a.getDimension(R.styleable.ShadowLayout_hl_shadowOffsetX, 0);
        mShadowOffsetY = a.getDimension(R.styleable.ShadowLayout_hl_shadowOffsetY, 0);
        mShadowHidden = a.getBoolean(R.styleable.ShadowLayout_hl_shadowHidden, false);
        mLayoutBackground = a.getColor(R.styleable.ShadowLayout_hl_layoutBackground, Color.WHITE);
        mHasBackgroundTrue = a.hasValue(R.styleable.ShadowLayout_hl_layoutBackground_true);
        mLayoutBackgroundTrue = a.getColor(R.styleable.ShadowLayout_hl_layoutBackground_true, mLayoutBackground);
        mStrokeColor = a.getColor(R.styleable.ShadowLayout_hl_strokeColor, Color.TRANSPARENT);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShadowLayout_hl_strokeWidth, 0);
        a.recycle();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        updateShadow();
    }

    /** Keeps the child inside the shadow's reach, and draws the shadow in software (a shadow layer needs it). */
    private void updateShadow() {
        boolean shadow = !mShadowHidden && mShadowLimit > 0;
        int pad = shadow ? (int) mShadowLimit : 0;
        int dx = shadow ? (int) Math.abs(mShadowOffsetX) : 0;
        int dy = shadow ? (int) Math.abs(mShadowOffsetY) : 0;
        setPadding(pad + dx, pad + dy, pad + dx, pad + dy);
        if (shadow) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mShadowPaint.setColor(Color.TRANSPARENT);
            mShadowPaint.setShadowLayer(mShadowLimit / 2, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        } else {
            mShadowPaint.clearShadowLayer();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        if (!mShadowHidden && mShadowLimit > 0) {
            mShadowPaint.setColor(mLayoutBackground | 0xff000000);
            canvas.drawPath(mPath, mShadowPaint);
        }
        boolean active = isSelected() || isPressed();
        mBackgroundPaint.setColor(active && mHasBackgroundTrue ? mLayoutBackgroundTrue : mLayoutBackground);
        canvas.drawPath(mPath, mBackgroundPaint);
        if (mStrokeWidth > 0) {
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            float inset = mStrokeWidth / 2f;
            mRect.inset(inset, inset);
            mPath.reset();
            mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mStrokePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public void setLayoutBackground(int color) {
        mLayoutBackground = color;
        invalidate();
    }

    /** The background shown while the layout is pressed or selected. */
    public void setLayoutBackgroundTrue(int color) {
        mLayoutBackgroundTrue = color;
        mHasBackgroundTrue = true;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        invalidate();
    }

    /** Rounds each corner by its own radius in pixels. */
    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        int[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = corners[i];
            mRadii[2 * i + 1] = corners[i];
        }
        invalidate();
    }
}
