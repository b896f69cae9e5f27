/*
 * Describes one image or video file on the device, with its path, MIME type, bucket and a
 * selection flag for the picker, and can travel through a Parcel. fromCursor turns one media query
 * row into an item and returns null for rows it cannot use. The parcel constructor reads fields
 * back in the exact order writeToParcel writes them.
 */
package com.ralteto.mobile.hhjz.ui.album.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaItem implements Parcelable {
    private int mediaId;
    private String path;
    private int width;
    private int height;
    private long size;
    private long duration;
    private long dateModified;

    private String mimeType;
    private String displayName;
    private String bucketName;

    private int bucketId;

    /**
     * UI selection state; fromCursor starts it at false and parceling keeps it as one byte.
     */
    private boolean selected;

    public MediaItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the parcel constructor exactly, and the boolean goes out as a
        // byte, 1 for true and 0 for false.
        dest.writeString(this.path);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.dateModified);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeString(this.displayName);
        dest.writeLong(this.duration);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    protected MediaItem(Parcel in) {
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.dateModified = in.readLong();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
        this.displayName = in.readString();
        this.duration = in.readLong();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * Reads only the _data, mime_type, bucket_id and bucket_display_name columns of the current
     * row. Returns null when the path or MIME type is null or empty, or when the path does not
     * name an existing regular file, so rows for deleted files or directories are dropped and
     * callers must check for null. Width, height, size, duration, date, display name and mediaId
     * keep their default values.
     */
    public static MediaItem fromCursor(Cursor cursor) {
        int pathColumn = cursor.getColumnIndex("_data");
        int mimeTypeColumn = cursor.getColumnIndex("mime_type");
        // bucketId and bucketName here hold column indexes; the values read through them go into
        // id and name.
        int bucketId = cursor.getColumnIndex("bucket_id");
        int bucketName = cursor.getColumnIndex("bucket_display_name");

        String path = cursor.getString(pathColumn);
        String mimeType = cursor.getString(mimeTypeColumn);
        int id = cursor.getInt(bucketId);
        String name = cursor.getString(bucketName);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // The existence check hits the file system once per row; the loader calls this on the
        // executor's worker thread.
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        MediaItem mediaItem = new MediaItem();
        // getAbsolutePath leaves an already absolute path unchanged and otherwise resolves it
        // against the current directory.
        mediaItem.path = file.getAbsolutePath();
        mediaItem.mimeType = mimeType;
        mediaItem.selected = false;
        mediaItem.bucketId = id;
        mediaItem.bucketName = name;

        return mediaItem;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getHeight() {
        return height;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
