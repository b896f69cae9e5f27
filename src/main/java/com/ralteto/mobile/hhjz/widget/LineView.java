/*
 * Plain view whose background is the shared divider color, used to draw separator lines; every
 * constructor sets the color, so views built in code or inflated from layouts match.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class LineView extends View {
    public LineView(Context context) {
        super(context);
        initBackground();
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        setBackgroundColor(getResources().getColor(R.color.divider_common_color));
    }
}
