/*
 * Wraps a click handler. The subclass's onClickView runs first. Then a usage event named from the
 * view's resource entry name goes to UserOpLogUtils, with the last dot-separated part of
 * sourcePage appended when one is set. Any exception while logging is caught, so it never affects
 * the click already handled.
 */
package com.ralteto.mobile.hhjz.ui.flower.track;

import android.content.Context;
import android.view.View;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.ui.flower.utils.UserOpLogUtils;

public abstract class TrackingClickListener implements View.OnClickListener {

    public String sourcePage = "";

    public TrackingClickListener() {

    }

    public TrackingClickListener(String sourcePage) {

        this.sourcePage = sourcePage;
    }

    @Override
    public void onClick(View view) {
        onClickView(view);
        try {
            final Context context = QnApplication.getInstance();

            final int viewId = view.getId();
            String id = "";
            try {
                // A view without a resource id makes this throw. id then stays empty and no event
                // is sent.
                id = context.getResources().getResourceEntryName(viewId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!id.equals("")) {
                if (!sourcePage.equals("")) {
                    // keep only the last dot-separated part of the source page
                    String[] sourcePages = sourcePage.split("\\.");
                    // A source of only dots splits to an empty array, so the check keeps the
                    // original. For example, a.b.Page becomes Page and overwrites the field, and
                    // later clicks leave it unchanged.
                    if (sourcePages.length != 0) {
                        sourcePage = sourcePages[sourcePages.length - 1];
                    }
                    UserOpLogUtils.onEvent(context, "click_" + id + "_at_" + sourcePage);
                } else {
                    UserOpLogUtils.onEvent(context, "click_" + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onClickView(View view);
}
