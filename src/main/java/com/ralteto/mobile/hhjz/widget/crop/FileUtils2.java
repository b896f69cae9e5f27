package com.ralteto.mobile.hhjz.widget.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a picker returns into a file path.
 */
public class FileUtils2 {

    /**
     * The path the Uri names on this device: a file Uri's own path, or the media store's data
     * column for a content Uri (a media document is looked up by its id). Null when none is known.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            Uri table = "image".equals(typeAndId[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "video".equals(typeAndId[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            return dataColumn(context, table, MediaStore.MediaColumns._ID + "=?", new String[]{typeAndId[1]});
        }
        return dataColumn(context, uri, null, null);
    }

    /**
     * Like getPathFromUri, but a content Uri with no readable path is copied into the app's cache
     * and that copy's path is returned.
     */
    public static String getFilePath(Context context, Uri uri) throws IOException {
        String path = getPathFromUri(context, uri);
        if (path != null && new File(path).canRead()) return path;
        File copy = new File(AppFileUtils.getSubCacheDirectory(context, "files"), displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return copy.getPath();
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // A provider without a data column has no path to give.
        }
        return null;
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                String name = new File(cursor.getString(0)).getName();
                if (!name.isEmpty() && !".".equals(name) && !"..".equals(name)) return name;
            }
        } catch (RuntimeException e) {
            // Falls back to a generated name below.
        }
        return System.currentTimeMillis() + "";
    }
}
