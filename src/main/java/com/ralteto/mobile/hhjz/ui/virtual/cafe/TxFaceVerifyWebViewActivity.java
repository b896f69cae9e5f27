/*
 * Web activity that loads the URL from the EXTRA_URL intent extra, or gets null when the intent
 * has no extras. After the base view setup, it binds the WebFileChooser singleton to its web view.
 * Activity results go to the chooser first and reach the base class only when the chooser does not
 * consume them.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe;

import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebActivity;
import com.ralteto.mobile.hhjz.ui.common.x5web.WebFileChooser;

/**
 * 腾讯云H5人脸识别实名制界面。
 */
public class TxFaceVerifyWebViewActivity extends QnX5WebActivity {

    public static String EXTRA_URL = "url";// 页面地址的 Intent extra 键。

    @Override
    protected String getIntentUrl() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString(EXTRA_URL);
        }
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        WebFileChooser.getInstance().bindWebView(webView, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (WebFileChooser.getInstance().onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
