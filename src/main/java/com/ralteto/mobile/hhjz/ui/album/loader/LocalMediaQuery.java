/*
 * Loads the device's images and videos from the MediaStore files table and groups them into albums
 * by bucket. loadAlbums hands the work to AlbumExecutor: on its worker thread queryMedia picks a
 * query from the OpenAlbumStrategy, each row passes through MediaItem.fromCursor and
 * matchesSelection, and the first accepted row of each bucket creates its Album. An extra album
 * under key -1 holds every accepted item, and the map and list reach the LoadCallback on the main
 * thread. One shared instance holds the application context.
 */
package com.ralteto.mobile.hhjz.ui.album.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.album.dispatcher.AlbumExecutor;
import com.ralteto.mobile.hhjz.ui.album.entity.Album;
import com.ralteto.mobile.hhjz.ui.album.entity.AlbumQueryResult;
import com.ralteto.mobile.hhjz.ui.album.entity.MediaItem;
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalMediaQuery {
    /**
     * Files table of the external volume; media_type in the selection tells images and videos
     * apart in it.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Album.fromCursor and MediaItem.fromCursor look columns up by name, so the bucket, path and
     * MIME columns must stay in this list.
     */
    private static final String[] PROJECTION = {
            "_id",
            "_data",
            "_display_name",
            "date_modified",
            "mime_type",
            "width", "height",
            "_size",
            "duration",
            "bucket_id",
            "bucket_display_name"};

    private static final String MKV_TYPE = "mkv";
    private static final String WEBM_TYPE = "webm";
    private static final String MP4_TYPE = "mp4";
    /**
     * The _size>0 clause drops rows that report an empty file before they reach fromCursor.
     */
    private static final String SELECTION_SINGLE_MEDIA_TYPE =
            "(media_type=?) AND _size>0";
    private static final String SELECTION_IMAGES_AND_VIDEOS =
            "(media_type=? OR media_type=?) AND _size>0";
    // 1 = image, 3 = video
    private static final String[] ARGS_IMAGES_AND_VIDEOS = new String[]{
            String.valueOf(1), String.valueOf(3)
    };
    private static final String[] ARGS_IMAGE = new String[]{String.valueOf(1)};
    private static final String[] ARGS_VIDEO = new String[]{String.valueOf(3)};

    @SuppressLint("StaticFieldLeak")
    private static volatile LocalMediaQuery instance;
    /**
     * Always the application context, since getInstance converts it, so the singleton holds no
     * Activity.
     */
    private final Context context;
    /**
     * Newest first; since an Album is created from the first accepted row of its bucket, each
     * album's cover is its most recently modified item, and item lists keep this order.
     */
    private final String sortOrder = "date_modified DESC";

    private LocalMediaQuery(Context context) {
        this.context = context;
    }

    /**
     * Filters only when choosing video: an item is kept when its MIME type equals one of the three
     * strings that MimeTypeMap gives for the type names. In every other mode all items pass. mimeType
     * cannot be null here because fromCursor rejects empty MIME types.
     */
    private boolean matchesSelection(MediaItem mediaItem, OpenAlbumStrategy state) {
        if (state.getChooseVideo()) {
            String mimeType = mediaItem.getMimeType();
            LogUtils.logDebug("LocalMediaQuery", mimeType);
            String mp4TypeB = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MP4_TYPE);
            String mkvTypeB = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MKV_TYPE);
            String webmTypeB = MimeTypeMap.getSingleton().getMimeTypeFromExtension(WEBM_TYPE);
            return mimeType.equals(mp4TypeB) || mimeType.equals(mkvTypeB) || mimeType.equals(webmTypeB);
        }

        return true;
    }

    /**
     * Double-checked locking on the volatile field; the context of the first call decides the
     * instance, and later contexts are ignored.
     */
    public static LocalMediaQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalMediaQuery.class) {
                if (instance == null) {
                    instance = new LocalMediaQuery(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadAlbums(OpenAlbumStrategy state, LoadCallback callback) {
        AlbumExecutor.getInstance().execute(new AlbumExecutor.Task2<AlbumQueryResult>() {
            @Override
            public AlbumQueryResult compute() {
                // Runs on the executor's worker thread; the cursor may be null, in which case the
                // list comes back empty and the map holds only the all album.
                Cursor cursor = queryMedia(state);
                List<MediaItem> mediaItemList = new ArrayList<>();
                HashMap<Integer, Album> albumMap = new HashMap<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MediaItem mediaItem = MediaItem.fromCursor(cursor);
                        if (mediaItem != null && matchesSelection(mediaItem, state)) {
                            mediaItemList.add(mediaItem);
                            Album album = null;
                            // Looks the album up by bucket id: the first accepted item of a bucket
                            // builds the Album from that same row, and later items reuse it. For
                            // example, rows from buckets 7, 9, 7 give two albums, 7 with two items
                            // and 9 with one.
                            if (albumMap.containsKey(mediaItem.getBucketId())) {
                                album = albumMap.get(mediaItem.getBucketId());
                            } else {
                                album = Album.fromCursor(cursor);
                                albumMap.put(album.getBucketId(), album);
                            }
                            if (album != null) {
                                album.getMediaItems().add(mediaItem);
                            }
                        }
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

                // Bucket -1 holds every loaded item
                Album allAlbum = new Album();
                allAlbum.setBucketName("全部");
                allAlbum.setBucketId(-1);
                allAlbum.setAllAlbum(true);
                // The all album gets its own list holding the same MediaItem objects as
                // mediaItemList, in the same date order.
                allAlbum.getMediaItems().addAll(mediaItemList);

                albumMap.put(-1, allAlbum);

                return new AlbumQueryResult(albumMap, mediaItemList);
            }

            @Override
            public void onSuccess(AlbumQueryResult result) {
                // Runs on the main thread only if AlbumExecutor has not marked itself destroyed;
                // albums are delivered before the flat list, and a null callback drops the result.
                if (callback != null) {
                    callback.onAlbumsLoaded(result.getAlbums());
                    callback.onMediaLoaded(result.getMediaItems());
                }
            }
        });
    }

    private Cursor queryMedia(OpenAlbumStrategy state) {
        Cursor cursor = null;
        // Photos win when both flags are set; with neither set the query takes images and videos
        // together.
        if (state.getChoosePhotos()) {
            cursor = context.getContentResolver().query(
                    FILES_URI,
                    PROJECTION,
                    SELECTION_SINGLE_MEDIA_TYPE,
                    ARGS_IMAGE,
                    sortOrder
            );
        } else if (state.getChooseVideo()) {
            cursor = context.getContentResolver().query(
                    FILES_URI,
                    PROJECTION,
                    SELECTION_SINGLE_MEDIA_TYPE,
                    ARGS_VIDEO,
                    sortOrder
            );
        } else {
            cursor = context
                    .getContentResolver()
                    .query(
                            FILES_URI,
                            PROJECTION,
                            SELECTION_IMAGES_AND_VIDEOS,
                            ARGS_IMAGES_AND_VIDEOS,
                            sortOrder
                    );
        }

        return cursor;
    }

    public interface LoadCallback {
        void onAlbumsLoaded(@NonNull Map<Integer, Album> result);

        void onMediaLoaded(@NonNull List<MediaItem> result);
    }
}
