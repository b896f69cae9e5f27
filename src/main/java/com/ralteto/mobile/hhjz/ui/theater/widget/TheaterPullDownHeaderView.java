package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.nex3z.flowlayout2.R;

/**
 * The line over the theater chat that pulling down reveals: it leads to the previous chapter.
 */
public class TheaterPullDownHeaderView extends AppCompatTextView {

    public TheaterPullDownHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉查看上一章");
        setPullViewBg(false);
    }

    /** The special look sits on a theater's background image, the plain one on white. */
    public void setPullViewBg(boolean isSpecial) {
        if (isSpecial) {
            setBackgroundResource(R.drawable.shape_theater_aside_special_bg);
            setTextColor(Color.parseColor("#d9515763"));
        } else {
            setBackgroundColor(Color.WHITE);
            setTextColor(Color.parseColor("#757983"));
        }
    }
}
