package com.ralteto.mobile.hhjz.ui.home.widget;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A tab of a bottom bar: it is handed the fragment it shows, checks itself when selected and
 * reports its view id to the host's click listener.
 */
public interface HomeTab {
    void selectTab(boolean selected);

    int getViewId();

    void setFragment(SupportFragment fragment);

    void setOnClickListener(View.OnClickListener listener);
}
