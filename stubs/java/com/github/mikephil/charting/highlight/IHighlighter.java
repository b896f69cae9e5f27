// Stand-in for MPAndroidChart's IHighlighter: finds the value under a touch point, or null.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
