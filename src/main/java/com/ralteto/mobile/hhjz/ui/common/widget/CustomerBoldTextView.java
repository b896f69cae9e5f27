/*
 * Text view that reads a bold flag and a maximum length from its CustomerBoldTextView XML
 * attributes and applies both during construction; either can also be changed later through its
 * setter.
 */
package com.ralteto.mobile.hhjz.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.TextViewUtil;

public class CustomerBoldTextView extends androidx.appcompat.widget.AppCompatTextView {

    public CustomerBoldTextView(Context context) {
        this(context, null);
    }

    public CustomerBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //TypedArray只是Attribute属性集合的一个映射数组，当我们使用完后需要调用recycle方法将其回收
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerBoldTextView);
        // Indices 1 and 0 are positions in the CustomerBoldTextView styleable array; absent
        // attributes mean not bold and length 0.
        boolean isBold = typedArray.getBoolean(1, false);
        int maxLength = typedArray.getInt(0, 0);
        typedArray.recycle();
        setBold(isBold);
        setMaxLength(maxLength);
    }

    public void setBold(boolean isBold) {
        TextViewUtil.setBoldEnabled(this, isBold);
    }

    public void setMaxLength(int length) {
        // A length of 0 or less leaves the existing filters unchanged; a positive length replaces
        // every filter with a single LengthInputFilter.
        if (length > 0) {
            InputFilter filter = new LengthInputFilter(length);
            setFilters(new InputFilter[]{filter});
        }
    }
}
