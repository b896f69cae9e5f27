/*
 * A text record carrying a titled link and a method that opens it.
 */
package com.ralteto.mobile.hhjz.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

public class ReplyTextLink extends BaseRecord {
    public String link_title;
    public String text;
    public String link_target;
    public String link_action;
    public String link;//短链


    /**
     * Prefers the short link via handleScheme. When link is null or empty, it puts link_target
     * under BrowserActivity.URL_KEY and lets NativePageRouter choose the page from link_action.
     */
    public void goToNextPage(Context context) {
        if (!TextUtils.isEmpty(link)) {
            IntentHelper.handleScheme(context, link);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BrowserActivity.URL_KEY, link_target);
            NativePageRouter.openPage(context, link_action, bundle);
        }
    }
}
