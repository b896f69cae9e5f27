/*
 * Holds one media bucket (album) for the picker: its id, display name, cover URI string and the
 * MediaItems placed in it, and carries them between components as a Parcelable. Instances come
 * either from fromCursor, which reads one row of a media query, or from the no-arg constructor
 * plus setters. The parcel constructor rebuilds an instance from what writeToParcel wrote, so the
 * two must keep the same field order.
 */
package com.ralteto.mobile.hhjz.ui.album.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralteto.mobile.hhjz.utils.MediaStoreUtils;

import java.util.ArrayList;
import java.util.List;

public class Album implements Parcelable {
    private int bucketId;
    private Long groupId;
    private String coverPath;
    private String bucketName;
    private String thumbnailPath;
    /**
     * Starts as an empty ArrayList in the public constructor so callers can add items straight
     * away; the parcel constructor replaces it with the list read back.
     */
    private List<MediaItem> mediaItems;
    private boolean allAlbum;

    public Album() {
        this.mediaItems = new ArrayList<>();
    }

    /**
     * Builds an Album from the cursor's current row, which must carry bucket_id and
     * bucket_display_name columns. That row's own media URI becomes the cover, so the caller picks
     * the cover by picking which row it passes. groupId and thumbnailPath stay null and the item
     * list stays empty.
     */
    public static Album fromCursor(Cursor cursor){
        int bucketIdColumn = cursor.getColumnIndex("bucket_id");
        int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");

        int bucketId = cursor.getInt(bucketIdColumn);
        String bucketName = cursor.getString(bucketNameColumn);
        Album album = new Album();
        album.bucketId = bucketId;
        album.bucketName = bucketName;

        album.coverPath = MediaStoreUtils.getMediaUri(cursor).toString();

        return album;
    }

    public int getBucketId() {
        return bucketId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public boolean isAllAlbum() {
        return allAlbum;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setMediaItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public void setAllAlbum(boolean allAlbum) {
        this.allAlbum = allAlbum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the parcel constructor exactly: thumbnailPath, coverPath,
        // bucketName, bucketId, groupId, items, allAlbum.
        dest.writeString(this.thumbnailPath);
        dest.writeString(this.coverPath);
        dest.writeString(this.bucketName);
        dest.writeInt(this.bucketId);
        // groupId is a nullable Long, so a marker byte comes first: 0 means null and no long
        // follows, 1 means a long follows.
        if (this.groupId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.groupId);
        }
        dest.writeTypedList(this.mediaItems);
        dest.writeByte((byte) (this.allAlbum ? 1 : 0));
    }

    protected Album(Parcel in) {
        this.thumbnailPath = in.readString();
        this.coverPath = in.readString();
        this.bucketName = in.readString();
        this.bucketId = in.readInt();
        if (in.readByte() == 0) {
            this.groupId = null;
        } else {
            this.groupId = in.readLong();
        }
        this.mediaItems = in.createTypedArrayList(MediaItem.CREATOR);
        this.allAlbum = in.readByte() != 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
