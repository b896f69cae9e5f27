/*
 * An image record with an optional link; isLink and goToNextPage both rely on the same two link
 * fields.
 */
package com.ralteto.mobile.hhjz.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

/**
 * 图片带链接
 *
 */
public class ReplyImage extends BaseRecord {
    public String img_src;
    public String link_title;
    public String link_target;
    public String link_action;
    public String link;//短链
    public int width;
    public int height;

    /**
     * True when either link_target or link is non-empty. link_action alone does not count, even
     * though goToNextPage uses it for routing.
     */
    public boolean isLink() {
        return !TextUtils.isEmpty(link_target) || !TextUtils.isEmpty(link);
    }

    /**
     * Same order as the article card: a non-empty link goes to handleScheme; otherwise link_target
     * is routed by link_action.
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
