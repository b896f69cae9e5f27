/*
 * Queries the external MediaStore files table for images and videos, and turns a cursor row into a
 * content Uri. queryMediaFiles returns the raw cursor, and getMediaUri reads the current row of
 * such a cursor, so the caller moves through the cursor and closes it.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Description：文件媒体库相关查询
 */
public class MediaStoreUtils {
    /**
     * 查询图片视频文件(只查询 封面 和 文件信息)
     *
     * @param context
     */
    public static Cursor queryMediaFiles(Context context) {

        Cursor cursor;
        Uri uri = MediaStore.Files.getContentUri("external");
        // Only these columns are fetched; getMediaUri needs _ID and MIME_TYPE among them.
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,//名字
                MediaStore.Files.FileColumns.DATE_MODIFIED,//时间
                MediaStore.Files.FileColumns.MIME_TYPE,//文件类型
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION,// 时长
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,//目录名
        };

        // The placeholders are bound to the image and video media type constants, and rows with
        // size 0 are left out.
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

        // Rows come newest-modified first; ContentResolver.query may return null, which is passed
        // back as is.
        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        return cursor;
    }

    public static Uri getMediaUri(Cursor cursor) {
        // The cursor must sit on a row; getColumnIndex gives -1 if a column is missing from the
        // projection.
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
        Uri contentUri;
        // Example: MIME "video/mp4" with _ID 42 gives the Video collection Uri with 42 appended. A
        // null MIME type falls back to the Files collection.
        if (isImageMimeType(mimeType)) { //image
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideoMimeType(mimeType)) { //video
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else { //audio/other
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(contentUri, id);
    }

    private static boolean isImageMimeType(String mimeType) {
        if (mimeType == null) return false;
        return mimeType.startsWith("image");
    }

    private static boolean isVideoMimeType(String mimeType) {
        if (mimeType == null) return false;
        return mimeType.startsWith("video");
    }
}
