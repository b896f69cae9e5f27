/*
 * Exposes the view a swipe moves and how far it may slide.
 */
package com.ralteto.mobile.hhjz.ui.train.widget.slidehelper;

import android.view.View;

public interface SwipeItem {
    float getSwipeLimit();

    View getItemView();
}
