// Stand-in for MPAndroidChart's IDataSet: what a renderer reads from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Declares only part of MPAndroidChart's IDataSet interface.
 */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor(int index);

    int getValueTextColor(int index);

    float getValueTextSize();

    IValueFormatter getValueFormatter();

    void setVisible(boolean visible);

    boolean isVisible();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    MPPointF getIconsOffset();

    boolean isDrawIconsEnabled();
}
