/*
 * Bundles the bucket-id-to-album map and the flat media list from one load into a single value,
 * keeping the given references as passed.
 */
package com.ralteto.mobile.hhjz.ui.album.entity;

import java.util.List;
import java.util.Map;

public class AlbumQueryResult {
    private Map<Integer, Album> albums;
    private List<MediaItem> mediaItems;

    public AlbumQueryResult(Map<Integer, Album> albums, List<MediaItem> mediaItems){
        this.albums = albums;
        this.mediaItems = mediaItems;
    }

    public Map<Integer, Album> getAlbums() {
        return albums;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }
}
