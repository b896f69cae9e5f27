/*
 * Wraps the system clipboard through the application instance that QnApplication returns. Each
 * setter builds a one-item ClipData (an intent, plain text or a URI) and replaces the primary clip
 * with it. Each getter reads only the first item of the primary clip and returns null when there
 * is no clip or it has no items.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nex3z.flowlayout2.QnApplication;

/**
 * 跟剪贴板相关的辅助类
 */
public final class ClipboardUtil {

    private ClipboardUtil() {
        // The class holds only static helpers, and this throwing constructor means even reflective
        // construction fails.
        throw new UnsupportedOperationException("user_id can't instantiate me...");
    }

    /**
     * 设置剪贴板Intent
     */
    public static void setClipboardIntent(Intent intent) {
        ClipboardManager clipboard = (ClipboardManager) QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label string is only the clip description's label; readers here ignore it and look
        // at the item content.
        ClipData label = ClipData.newIntent("intent", intent);
        clipboard.setPrimaryClip(label);
    }

    /**
     * 设置剪贴板文字
     */
    public static void setClipboardText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData label = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(label);
    }

    /**
     * 设置剪贴板Uri
     */
    public static void setClipboardUri(Uri uri) {
        ClipboardManager clipboard = (ClipboardManager) QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // newUri takes the content resolver so it can look up the URI's MIME types for the clip
        // description.
        ClipData label = ClipData.newUri(QnApplication.getInstance().getContentResolver(), "uri", uri);
        clipboard.setPrimaryClip(label);
    }

    /**
     * 获取剪贴板Intent
     */
    public static Intent getClipboardIntent() {
        Intent intent = null;
        ClipboardManager clipboard = (ClipboardManager) QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        // This guard covers an empty clipboard. Only item 0 is read, and getIntent returns null
        // when that item holds no intent.
        if (data != null && data.getItemCount() > 0) {
            intent = data.getItemAt(0).getIntent();
        }
        return intent;
    }

    /**
     * 获取剪贴板文字
     */
    public static CharSequence getClipboardText() {
        CharSequence text = null;
        ClipboardManager clipboard = (ClipboardManager) QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            // coerceToText turns a non-text item, such as a URI or an intent, into text. So this
            // still returns something after setClipboardUri or setClipboardIntent.
            text = data.getItemAt(0).coerceToText(QnApplication.getInstance());
        }
        return text;
    }

    /**
     * 获取剪贴板Uri
     */
    public static Uri getClipboardUri() {
        Uri uri = null;
        ClipboardManager clipboard = (ClipboardManager) QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            // The result is null when item 0 was set as text or as an intent rather than as a URI.
            uri = data.getItemAt(0).getUri();
        }
        return uri;
    }
}
