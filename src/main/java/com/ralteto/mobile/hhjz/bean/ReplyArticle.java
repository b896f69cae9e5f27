/*
 * An article card record with title, summary, image and link fields, plus a method that opens its
 * target.
 */
package com.ralteto.mobile.hhjz.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

public class ReplyArticle extends BaseRecord {
    public String title;
    public String summary;
    public String img_src;
    public String link_target;
    public String link_action;
    public String link;


    /**
     * A non-empty short link wins and goes to IntentHelper.handleScheme. Otherwise link_target is
     * passed under BrowserActivity.URL_KEY and NativePageRouter picks the page from link_action,
     * even when link_target is empty.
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
