/*
 * Saves remote videos into a ddjz folder under the public Movies directory and makes cover images
 * for local videos. downloadWithPermission checks both storage permissions and asks for them with
 * a description when needed. It then calls downloadVideo, which skips a file already present under
 * the MD5-of-URL name from getVideoFile. saveVideoCover and loadLocalVideoCover pass http URLs
 * back unchanged; otherwise they grab a frame near time 0 and write it as a time-stamped JPEG
 * under Pictures/ddjz. loadLocalVideoCover falls back to a Glide frame when extraction fails or
 * yields no bitmap.
 */
package com.ralteto.mobile.hhjz.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.DownloadClient;
import com.ralteto.mobile.hhjz.library.utils.Md5Utils;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoHelper {

    private void downloadVideo(final Context context, String videoUrl, String ext) {
        final File videoFile = getVideoFile(videoUrl, ext);
        // Because the file name depends only on URL and extension, a repeat request for the same
        // video stops here.
        if (videoFile.exists()) {
            ToastUtils.showToast("视频已保存");
            return;
        }
        DownloadClient.getInstance().downloadFile(videoUrl, videoFile.getAbsolutePath(), new DownloadClient.DownloadListener2() {
            @Override
            public void onStart() {
                LogUtils.logDebug("getEmoticons", "onStart");
            }

            @Override
            public void onCompleted() {
                // Asks the media scanner to index the new file so other apps can see it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoFile.getPath()))));
                ToastUtils.showSuccess("保存成功");
            }

            @Override
            public void onError(String errorInfo) {
                LogUtils.logDebug("getEmoticons", "onError:" + errorInfo);
                // Removes the partial file so the existence check above does not later treat it as
                // saved.
                videoFile.delete();
                ToastUtils.showToast("保存失败");
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.logDebug("getEmoticons", "onProgress:" + progress);
            }
        });
    }

    /**
     * Returns the cover path, the URL itself for http paths, or an empty string when extraction
     * throws.
     */
    public static String saveVideoCover(String videoPath) {
        if (TextUtil.isHttpUrl(videoPath)) {
            return videoPath;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // OPTION_CLOSEST_SYNC takes the sync frame nearest to time 0 rather than decoding an
            // exact frame.
            Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            File bitmapFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File albumOffice = new File(bitmapFile, "ddjz");
            if (!albumOffice.exists()) {
                albumOffice.mkdirs();
            }
            File danceCask = new File(albumOffice, System.currentTimeMillis() + ".jpg");
            if (bitmap == null) {
                Log.d("VideoHelper", "没有提取到的视频封面，请换个视频尝试");
            }
            BitmapUtils.saveBitmapToFile(bitmap, danceCask);
            return danceCask.getPath();
        } catch (Exception ex) {
            Log.d("VideoHelper", "error:" + ex.getMessage());

        } finally {
            try {
                // Released in finally so the retriever is freed on both the success and the
                // exception path.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The callback gets the path of a JPEG written here, or the http URL, or a file later produced
     * by Glide. On the Glide paths it is invoked asynchronously after this method returns.
     */
    public static void loadLocalVideoCover(Context context,
                                           String videoPath, final Function1<String, Unit> callback) {
        if (TextUtil.isHttpUrl(videoPath)) {
            Log.d("VideoHelper", "path is httpstr");
            callback.invoke(videoPath);
            return;
        }
        BufferedOutputStream bos = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            File bitmapFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File albumOffice = new File(bitmapFile, "ddjz");
            if (!albumOffice.exists()) {
                albumOffice.mkdirs();
            }
            // A null frame goes straight to the Glide fallback; finally still releases the
            // retriever.
            if (bitmap == null) {
                Log.d("VideoHelper", "getLocalVideoCover is null");
                loadCoverWithGlide(context, videoPath, callback);
                return;
            }
            File coverFile = new File(albumOffice, System.currentTimeMillis() + ".jpg");
            bos = new BufferedOutputStream(new FileOutputStream(coverFile));
            // Quality 100 writes the JPEG at maximum quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            callback.invoke(coverFile.getPath());
            Log.d("VideoHelper", "getLocalVideoCover is " + coverFile.getPath());
        } catch (Exception ex) {
            Log.d("VideoHelper", "error:" + ex.getMessage());
            loadCoverWithGlide(context, videoPath, callback);
        } finally {
            // The stream is closed here on every path where it was opened, including after an
            // exception.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadCoverWithGlide(Context context, String videoPath, final Function1<String, Unit> callback) {
        // Glide's frame option is in microseconds, so 1000000L asks for the frame at one second.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).frame(1000000L);
        // asFile makes Glide hand back a file holding the result, whose path is passed to the
        // callback.
        Glide.with(context).applyDefaultRequestOptions(options).asFile().load(videoPath).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (callback != null) {
                    callback.invoke(resource.getPath());
                }
                Log.d("VideoHelper", "glide file:" + resource.getPath());

            }
        });
    }

    /**
     * Returns null as the Unit result the Kotlin callback type expects.
     */
    private Unit handleStoragePermission(Context context, String videoUrl, String ext, Boolean granted) {
        if (granted) {
            downloadVideo(context, videoUrl, ext);
        } else {
            ToastUtils.showToast("下载视频需要存储权限");
        }
        return null;
    }

    public void downloadWithPermission(Context context, final String videoUrl, String ext) {
        // The context must be a FragmentActivity, since RxPermissions and the fragment manager
        // need one; any other context throws ClassCastException here.
        FragmentActivity activity = (FragmentActivity) context;
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Both permissions are required; if either is missing, both are requested together.
        if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String permissionDesc = context.getString(R.string.read_write_permission_desc);
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    permissionDesc, activity.getSupportFragmentManager(), granted -> handleStoragePermission(context, videoUrl, ext, granted), null);
        } else {
            downloadVideo(context, videoUrl, ext);
        }
    }

    /**
     * Creates Movies/ddjz if absent, then names the file with the URL's MD5 plus the extension, so
     * the same URL always maps to the same file.
     */
    public File getVideoFile(String url, String ext) {
        File bitmapFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsoluteFile();
        File albumOffice = new File(bitmapFile, "ddjz");
        if (!albumOffice.exists()) {
            albumOffice.mkdirs();
        }
        return new File(albumOffice, Md5Utils.md5OfString(url) + "." + ext);
    }


}
