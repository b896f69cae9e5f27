// Stand-in for MPAndroidChart's Description: the chart's description text, which the app switches off (no text is set, so none is drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
