package com.ralteto.mobile.hhjz.ui.common.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * File inputs of the one web view bound to it (the face verification page): a video input records
 * with the camera, any other input opens the picker. Inputs of other web views are left to their
 * own chooser (every call answers false).
 */
public class WebFileChooser {

    public static final int REQUEST_CODE = 2300;

    private static final WebFileChooser INSTANCE = new WebFileChooser();

    private WeakReference<WebView> boundWebViewRef = new WeakReference<>(null);
    private ValueCallback<Uri[]> pendingArray;
    private ValueCallback<Uri> pendingSingle;

    public static WebFileChooser getInstance() {
        return INSTANCE;
    }

    public void bindWebView(WebView webView, Context context) {
        boundWebViewRef = new WeakReference<>(webView);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                     WebChromeClient.FileChooserParams params) {
        if (webView == null || webView != boundWebViewRef.get()) {
            return false;
        }
        String accept = params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0
                ? params.getAcceptTypes()[0] : null;
        pendingArray = callback;
        activity.startActivityForResult(intentFor(accept), REQUEST_CODE);
        return true;
    }

    public boolean onOpenFileChooser(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        if (boundWebViewRef.get() == null) {
            return false;
        }
        pendingSingle = callback;
        activity.startActivityForResult(intentFor(acceptType), REQUEST_CODE);
        return true;
    }

    /**
     * Answers the pending input with the picked or recorded file (null when cancelled); false for
     * results that are not its own.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (pendingArray != null) {
            pendingArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
            pendingArray = null;
        }
        if (pendingSingle != null) {
            pendingSingle.onReceiveValue(uri);
            pendingSingle = null;
        }
        return true;
    }

    private static Intent intentFor(String accept) {
        if (accept != null && accept.startsWith("video")) {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(accept == null || accept.isEmpty() ? "*/*" : accept);
        return intent;
    }
}
