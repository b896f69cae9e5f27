// Stand-in for MPAndroidChart's ColorTemplate: the colour that means "no colour set".
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int COLOR_NONE = 0x00112233;
}
