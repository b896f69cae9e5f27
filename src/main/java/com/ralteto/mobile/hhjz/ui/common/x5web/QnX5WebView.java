package com.ralteto.mobile.hhjz.ui.common.x5web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * Tencent X5 WebView with a thin load-progress bar along its top edge.
 */
public class QnX5WebView extends WebView {
    private final ProgressBar progressBar;

    public QnX5WebView(Context context) {
        this(context, null);
    }

    public QnX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Shows the page's load progress (0-100); the bar hides once the page is fully loaded.
     */
    public void setShowProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    /**
     * Detaches the view from its parent and destroys it; the view can't be used afterwards.
     */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
