package com.ralteto.mobile.hhjz.widget.textbanner;

import android.content.Context;

import java.util.List;

/**
 * TextBannerView's helpers: a text size read from attributes in pixels turned into sp (the view
 * sets it in sp), and list checks.
 */
final class ViewClickHandler {

    private ViewClickHandler() {
    }

    static int adjustSize(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
