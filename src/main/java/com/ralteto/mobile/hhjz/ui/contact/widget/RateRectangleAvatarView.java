/*
 * Rounded image view that can size one side from the other by a fixed ratio, read from XML
 * attributes or set in code. With mode WIDTH and an exact width, it derives height as width
 * divided by the ratio. With mode HEIGHT and an exact height, it derives width as height times the
 * ratio. A missing mode, a zero ratio or a non-exact spec falls back to normal measuring.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;

public class RateRectangleAvatarView extends RoundedImageView {
    //未设置缩放模式
    private static final int MODE_NONE = 0;
    //按照宽度缩放
    private static final int MODE_WIDTH = 1;
    //按照高度缩放
    private static final int MODE_HEIGHT = 2;


    //默认模式为未设置缩放模式
    private int scaleMode = MODE_NONE;
    /**
     * Width divided by height; 0 turns scaling off in onMeasure.
     */
    private float scaleRatio;

    public RateRectangleAvatarView(Context context) {
        this(context, null);
    }

    public RateRectangleAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateRectangleAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RateRectangleAvatar);
        //获得宽高的比例值
        scaleRatio = array.getFloat(1, 0);
        //获得模式
        scaleMode = array.getInt(2, MODE_NONE);
        // The TypedArray is recycled right after both values are read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //如果没有设置mode或者是scale等于0 都按照默认的展示
        if(scaleMode == MODE_NONE || scaleRatio == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //测量模式是EXACTLY 就不管怎么设置了 都和父节点一样大
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
                && widthSize != 0 && heightSize != 0) {
            // When both sides are exact and non-zero, the parent's size wins in every mode and the
            // ratio is ignored.
            setMeasuredDimension(widthSize, heightSize);
        }else if(scaleMode == MODE_WIDTH && widthMode == MeasureSpec.EXACTLY
                && widthSize != 0) {
            // E.g. width 300 with ratio 1.5 gives height 200; the int cast truncates any fraction.
            setMeasuredDimension(widthSize, (int) (widthSize/scaleRatio));
        }else if(scaleMode == MODE_HEIGHT && heightMode == MeasureSpec.EXACTLY
                && heightSize != 0){
            // Example: height 200 with ratio 1.5 gives width 300.
            setMeasuredDimension((int) (heightSize*scaleRatio), heightSize);
        }else {
            // Reached when the chosen side is not exact, as with WRAP_CONTENT, or when its size is
            // 0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 通过代码设置比例进行显示
     * @param scaleRadio
     */
    public void setScaleRadio(float scaleRadio) {
        // The ratio decides the measured size, so a new layout is requested for it.
        this.scaleRatio = scaleRadio;
        requestLayout();
    }

    /**
     * 设置缩放类型 代码
     * @param scaleType
     */
    public void setScaleType(ScaleMode scaleType) {
        // Maps the public enum to the int modes that onMeasure reads, then requests a layout
        // because the mode changes the measured size.
        switch (scaleType){
            case WIDTH:
                this.scaleMode = MODE_WIDTH;
                break;
            case HEIGHT:
                this.scaleMode = MODE_HEIGHT;
                break;
        }
        requestLayout();
    }

    public enum ScaleMode{
        WIDTH, HEIGHT
    }

}
