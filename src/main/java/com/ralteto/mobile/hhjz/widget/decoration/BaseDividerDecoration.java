/*
 * Holds what the divider decorations share: the horizontal and vertical divider sizes and an
 * optional solid-colour drawable, while subclasses supply getItemOffsets and onDraw. A color of 0
 * leaves divider null, which the subclasses' onDraw checks, so only spacing is applied.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDividerDecoration {

    protected Drawable divider;
    protected int dividerWidth;
    protected int dividerHeight;


    public BaseDividerDecoration(int dividerWidth, int dividerHeight, int color) {
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;

        if (color != 0) {
            divider = new ColorDrawable(color);
        }
    }

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                 RecyclerView.State state);

    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);
}
