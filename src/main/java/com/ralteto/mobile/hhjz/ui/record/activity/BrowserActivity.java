/*
 * Web screen that reuses QnX5WebActivity and supplies only the page address, read from the
 * intent's "url" extra.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebActivity;

public class BrowserActivity extends QnX5WebActivity {
    private String pageUrl;
    public static String URL_KEY = "url";
    public static String STAR_ID_KEY = "star_id";
    public static String AUTO_KID_KEY = "auto_kid";
    public static String STAR_NAME_KEY = "star_name";

    @Override
    protected String getIntentUrl() {
        // Returns null when the intent has no extras, and also when the extras lack the url key.
        if (null != getIntent().getExtras()) {
            return getIntent().getExtras().getString(URL_KEY);
        }
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
    }
}
