/*
 * Compresses images with the Luban library; GIFs are either left untouched or sent to
 * GifCompressor. compressImage handles one path and reports through a callback, falling back to
 * the original path for GIFs or on failure. compressImages starts one asynchronous compression per
 * input inside an Observable and emits each item as its callback fires. It completes once a shared
 * counter reaches the input count, then sorts by original index so the result list lines up with
 * the input list. A failed item keeps its original path.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressCallback;
import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressor;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanUtils {
    /**
     * A GIF skips Luban entirely and the callback gets the input path back at once. A null
     * callback is allowed throughout.
     */
    public static void compressImage(Context context, String path, String dirPath,
                                     LubanUtils.CompressCallback callback) {
        if (AppFileUtils.isGifFile(path)) {
            if (callback != null) {
                callback.onResult(path);
            }
            return;
        }
        Luban.with(context)
                .load(path)
                .ignoreBy(1024)
                .setTargetDir(dirPath)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        // Empty paths are filtered out, so Luban does not try to compress them.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (callback != null) {
                            callback.onResult(file.getPath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // On failure the caller still gets a usable path: the uncompressed
                            // original.
                            callback.onResult(path);
                        }
                    }
                })
                .launch();
    }

    public static Single<List<String>> compressImages(Context context, int ignoreBySize, List<String> originPath, String dirPath) {
        // Counts finished items across callbacks that may arrive on other threads, which is why
        // the counter is atomic.
        AtomicInteger completeCount = new AtomicInteger(0);
        final int size = originPath.size();
        List<CompressItem> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each item remembers its input position because callbacks can finish out of order.
            list.add(new CompressItem(i, originPath.get(i)));
        }

        long start = System.currentTimeMillis();

        final Observable<CompressItem> observable = Observable.create(emitter -> {
            // With no inputs, no callback would ever reach the counter check, so completion is
            // signalled here and the result is an empty list.
            if (size == 0) {
                emitter.onComplete();
            }
            for (CompressItem item : list) {
                if (AppFileUtils.isGifFile(item.getPath())) {
                    //gif压缩
                    File cacheDir = AppFileUtils.getSubCacheDirectory(context, "files");
                    // GIF output goes to the app's "files" cache subdirectory, not dirPath, with a
                    // timestamp in the file name.
                    String path = cacheDir.getPath() + "/" + "compressGif_" + System.currentTimeMillis() + ".gif";
                    GifCompressor.compress(item.getPath(), path, new GifCompressCallback() {
                        @Override
                        public void onSuccess(String path) {
                            LogUtils.logDebug("LubanUtils", "onSuccess->>"+path);
                            item.setPath(path);
                            emitter.onNext(item);
                            // Only the callback that brings the count to size completes the
                            // stream. With 3 inputs, the third callback to finish calls
                            // onComplete, whichever item it belongs to.
                            if (completeCount.incrementAndGet() == size) {
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onFailed(String path) {
                            LogUtils.logDebug("LubanUtils", "onFailed->>"+item.path);
                            // On GIF failure the item is still emitted, keeping its original path.
                            emitter.onNext(item);
                            if (completeCount.incrementAndGet() == size) {
                                emitter.onComplete();
                            }
                        }
                    });
                    // Skips Luban for GIFs, whose result comes from GifCompressor's callback
                    // instead.
                    continue;
                }
                Luban.with(context)
                        .load(item.getPath())
                        .ignoreBy(ignoreBySize)
                        .setTargetDir(dirPath)
                        .filter(s -> !TextUtils.isEmpty(s))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onStart:" + new File(item.getPath()).length() / 1024f);
                            }

                            @Override
                            public void onSuccess(File file) {
                                item.setPath(file.getPath());
                                emitter.onNext(item);
                                if (completeCount.incrementAndGet() == size) {
                                    emitter.onComplete();
                                    LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onComplete:耗时:" + (System.currentTimeMillis() - start));
                                }
                                LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onSuccess:" + file.getPath() + "|" + file.length() / 1024f);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The item is still emitted with its original path, so the count
                                // reaches size and the list keeps one entry per input.
                                emitter.onNext(item);
                                if (completeCount.incrementAndGet() == size) {
                                    emitter.onComplete();
                                }
                                LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onError:" + e.getMessage());
                            }
                        }).launch();
            }

        });
        // sorted buffers every item until completion, then orders them by index. Inputs a, b, c
        // that finish as c, a, b come back as the paths for a, b, c.
        return observable.sorted((o1, o2) -> o1.index - o2.index)
                .map(item -> item.path)
                .toList();
    }

    public interface CompressCallback {
        void onResult(String path);
    }

    private static class CompressItem {
        private int index;
        private String path;

        public CompressItem(int index, String path) {
            this.index = index;
            this.path = path;
        }

        public String getPath() {
            // Never returns null, so GIF detection and Luban's load receive an empty string
            // instead.
            return path == null ? "" : path;
        }

        public int getIndex() {
            return index;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

}
