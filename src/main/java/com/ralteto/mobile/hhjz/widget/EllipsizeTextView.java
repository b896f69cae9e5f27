/*
 * Text view that limits wrapped text to maxLines lines by briefly setting the line cap on a static
 * layout held inside DynamicLayout while this view measures. The cap comes from android:maxLines.
 * It is set just before super.onMeasure and reset to Integer.MAX_VALUE right after, so it applies
 * only during this view's measurement.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.DynamicLayout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.nex3z.flowlayout2.R;

import java.lang.reflect.Field;

/**
 * 最多显示 maxLines 行, 不会出现行中文字无省略号的情况, 其余行末尾多余的字节也会无省略号提示
 */
public class EllipsizeTextView extends AppCompatTextView {

    private int maxLines = 1;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 初始化自定义属性
     */
    private void initAttributes(Context ctx, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView, defStyleAttr, 0);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            // Only maxLines is read; without it maxLines stays 1.
            if (attr == R.styleable.EllipsizeTextView_android_maxLines) {
                maxLines = ta.getInt(attr, 1);
            }
        }
        ta.recycle();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Field field;
        StaticLayout layout = null;
        try {
            /**
             * 通过反射来拿到DynamicLayout类中的私有属性
             */
            field = DynamicLayout.class.getDeclaredField("sStaticLayout");
            field.setAccessible(true);
            // The field is static, so its value is read without an instance. If the field is
            // missing or can't be accessed, the exception is printed, layout stays null and the
            // view measures with no extra cap.
            layout = (StaticLayout) field.get(DynamicLayout.class);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field maxlineField = null;
        if (null != layout) {
            try {
                //得到静态layout后 拿到StaticLayout类的mMaximumVisibleLineCount属性并赋值
                maxlineField = StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
                maxlineField.setAccessible(true);
                maxlineField.setInt(layout, maxLines);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != layout && null != maxlineField) {
            try {
                // Puts the shared layout back to no line limit once this view has measured.
                maxlineField.setInt(layout, Integer.MAX_VALUE);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
