// Stand-in for MPAndroidChart's Legend: the colour key of the data sets, which the app switches off (the stand-in draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
