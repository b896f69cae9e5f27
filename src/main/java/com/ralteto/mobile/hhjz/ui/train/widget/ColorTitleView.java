package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.g.a;
import net.lucode.hackware.magicindicator.g.d.e.e_2;

public class ColorTitleView extends e_2 {

    public ColorTitleView(Context context) {
        super(context);
        int padding = net.lucode.hackware.magicindicator.g.b.a(context, 13.0);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void b(int index, int totalCount) {
    }

    @Override
    public void c(int index, int totalCount) {
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(a.a(leavePercent, b_4, a_4));
    }

    @Override
    public void d(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Same two colour fields as in a, in the opposite order.
        setTextColor(a.a(enterPercent, a_4, b_4));
    }
}
