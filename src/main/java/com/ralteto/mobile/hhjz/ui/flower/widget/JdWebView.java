package com.ralteto.mobile.hhjz.ui.flower.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.ralteto.mobile.hhjz.ui.common.widget.ProgressWebView;

/**
 * The shopping screens' web view: the progress bar web view, with a back step and a release that
 * the Taobao and JD screens call.
 */
public class JdWebView extends ProgressWebView {

    public JdWebView(Context context) {
        super(context);
    }

    /**
     * Steps back one page in the history.
     */
    public void goBackPage() {
        if (canGoBack()) {
            goBack();
        }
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
