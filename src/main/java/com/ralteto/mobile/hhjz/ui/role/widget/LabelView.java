/*
 * Lays out a single row of text labels, adding inflated item_label views from left to right until
 * the width set by setWidth is used up. setList stores the list and re-renders at once, while
 * setWidth only records the limit, so the width has to be set before setList to take effect. The
 * first label that overflows is cut down with a trailing "..." if the leftover space allows, and
 * every label after it is dropped.
 */
package com.ralteto.mobile.hhjz.ui.role.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends LinearLayout {
    /**
     * Row limit in pixels; it stays 0 until setWidth is called, and at 0 any non-empty label
     * overflows and nothing is added.
     */
    private int maxWidth;
    private List<String> labels = new ArrayList<>();

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderLabels(context);
    }

    private void renderLabels(Context context) {
        try {
            // A null list returns before removeAllViews, so the labels already shown stay on
            // screen.
            if (labels == null) {
                return;
            }
            removeAllViews();
            int width = 0;
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                if (label.length() == 0) {
                    continue;
                }
                View labelView = LayoutInflater.from(context).inflate(R.layout.item_label, this, false);
                TextView labelTxt = labelView.findViewById(R.id.tv_label);
                labelTxt.setText(label);
                // measure(0, 0) passes UNSPECIFIED specs, which gives each view its natural width;
                // each label also reserves 8dp of spacing in the running total.
                labelView.measure(0, 0);
                int nextWidth = width + labelView.getMeasuredWidth() + DensityUtils.dp2px(8.0F);
                if (nextWidth > maxWidth) {
                    labelTxt.setText("");
                    labelView.measure(0, 0);
                    // Measuring the view with empty text gives the width of its padding and
                    // background alone, which is subtracted so the leftover space counts text
                    // only. Example with 8dp = 16px: maxWidth 300, width 252 and an empty view of
                    // 20 give lastWidth 12.
                    int lastView = labelView.getMeasuredWidth();
                    //一排剩下的宽度
                    int lastWidth = maxWidth - width - lastView - DensityUtils.dp2px(8.0F);
                    //剩下的宽度不够显示省略号
                    if (lastWidth <= 0) {
                        break;
                    } else {
                        // Shortens from the end, keeping at least two characters, until the text
                        // plus "..." measures within lastWidth; if no length fits, the label is
                        // not added, and the outer break ends the row in either case.
                        for (int j = label.length() - 1; j > 1; j--) {
                            label = label.substring(0, j);
                            labelTxt.setText(label + "...");
                            if (labelTxt.getPaint().measureText(label + "...") <= lastWidth) {
                                labelTxt.setText(label + "...");
                                addView(labelView);
                                break;
                            }
                        }
                        break;
                    }
                } else {
                    width = nextWidth;
                    addView(labelView);
                }
            }
        } catch (Exception e) {
            // Any exception stops rendering and is only logged, and the labels added before it
            // stay in place.
            LogUtils.logError("LabelView", "addView :" + e.getMessage());
        }
    }

    public void setList(List<String> labels) {
        this.labels = labels;
        renderLabels(getContext());
    }

    public void setWidth(int width) {
        maxWidth = width;
    }
}
