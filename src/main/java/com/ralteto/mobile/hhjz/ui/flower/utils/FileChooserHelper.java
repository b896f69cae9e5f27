/*
 * Launches a system content picker for a web page's file input and hands the picked Uris back to
 * the web view's callback. showFileChooser answers any callback still pending with null, stores
 * the new array callback and starts the chooser. The host activity must then pass the returned
 * Intent to onActivityResult, which answers whichever callback is stored and then clears it. The
 * single-Uri field is public and is set by callers; for that path the file size is also logged
 * through a MediaStore DATA query.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.AudioFileUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class FileChooserHelper {

    private Activity activity;
    /**
     * Has the same value as the literal 2200 that showFileChooser passes to
     * startActivityForResult, so a host comparing request codes against this constant matches the
     * chooser's results.
     */
    public static final int REQUEST_CODE_CHOOSER = 2200;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    private long getFileSize(Uri filePath) {
        return AudioFileUtil.getFileSizeByPath(getFilePath(filePath));
    }

    /**
     * Multiple picks arrive as ClipData items and a single pick arrives as the data string.
     */
    private void handleResultAboveL(Intent data) {
        if (null == uploadMessageAboveL) {
            return;
        }
        Uri[] results = null;
        if (data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            LogUtils.logInfo("chooser", "intent is" + data.toString());
            LogUtils.logInfo("chooser", "bundle is" + data.getDataString());
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string overrides the ClipData list, so an Intent carrying two clip items and
            // a data string yields a one-element array holding only the data string's Uri.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // A null Intent, or ClipData with zero items and no data string, leaves results null or
        // empty, and the callback then receives null.
        if (results != null && results.length >= 1) {
            uploadMessageAboveL.onReceiveValue(results);
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = null;
    }


    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor, no rows or
     * no DATA column.
     * The cursor is closed in both cases.
     */
    public String getFilePath(Uri fileUri) {
        String imagePath = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(fileUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    imagePath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return imagePath;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        // Any callback still waiting from an earlier request is answered with null before the new
        // one is stored.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only the first accept type is used; a missing params object, an empty type list or an
        // empty first entry falls back to image types.
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            if (!TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                intent.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                intent.setType("image/*");
            }
        } else {
            intent.setType("image/*");
        }
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件来源"), 2200);
        return true;
    }

    /**
     * No request or result code is checked here, so the host decides which results reach this
     * method; the array callback wins when both fields are set.
     */
    public void onActivityResult(Intent data) {
        if (uploadMessageAboveL != null) {
            handleResultAboveL(data);
        } else if (uploadMessage != null) {
            String filePath = "";
            if (data != null) {
                LogUtils.logInfo("chooser", "intent is" + data.toString());
                LogUtils.logInfo("chooser", "bundle is" + data.getDataString());
                filePath = data.getDataString();
            }
            // A null Intent leaves filePath empty, and TextUtils treats a null data string as
            // empty too, so either case delivers null and skips the size log.
            Uri result = TextUtils.isEmpty(filePath) ? null : Uri.parse(filePath);
            if (result != null) {
                LogUtils.logInfo("chooser", "bundle length " + getFileSize(result) + "");
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }
}
