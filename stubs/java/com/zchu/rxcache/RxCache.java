// Stand-in for RxCache (zchu): a memory and disk cache of request results, keyed by name, that a request passes through.
package com.zchu.rxcache;

import android.util.LruCache;

import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.diskconverter.GsonDiskConverter;
import com.zchu.rxcache.diskconverter.IDiskConverter;
import com.zchu.rxcache.stategy.IObservableStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import io.reactivex.ObservableTransformer;

public class RxCache {
    private final File diskDir;
    private final long diskMax;
    private final IDiskConverter converter;
    private final LruCache<String, Object> memory;

    private RxCache(Builder builder) {
        diskDir = new File(builder.diskDir, String.valueOf(builder.appVersion));
        diskMax = builder.diskMax;
        converter = builder.diskConverter == null ? new GsonDiskConverter() : builder.diskConverter;
        memory = new LruCache<>(Math.max(1, builder.memoryMax / (64 * 1024)));
    }

    public <T> ObservableTransformer<T, CacheResult<T>> transformObservable(String key, Type type, IObservableStrategy strategy) {
        return upstream -> strategy.execute(this, key, upstream, type);
    }

    public synchronized void save(String key, Object value) {
        if (value == null) {
            return;
        }
        memory.put(key, value);
        if (!diskDir.exists() && !diskDir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            converter.writer(out, value);
        } catch (IOException ignored) {
            return;
        }
        trimDisk();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T load(String key, Type type) {
        Object cached = memory.get(key);
        if (cached != null) {
            return (T) cached;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            T value = converter.load(in, type);
            if (value != null) {
                memory.put(key, value);
            }
            return value;
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(diskDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the oldest entries until the folder fits diskMax. */
    private void trimDisk() {
        File[] files = diskDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Files are dropped oldest by write time, and a load never refreshes a file's time; the
        // library's disk LRU counts reads as use, so an often-read entry outlives older writes
        // there.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > diskMax; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Builder {
        private int appVersion = 1;
        private File diskDir;
        private IDiskConverter diskConverter;
        private int memoryMax = 4 * 1024 * 1024;
        private long diskMax = 50L * 1024 * 1024;

        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public Builder diskConverter(IDiskConverter diskConverter) {
            this.diskConverter = diskConverter;
            return this;
        }

        /** Bytes of memory; entries are counted at 64 KB each. */
        public Builder memoryMax(int memoryMax) {
            this.memoryMax = memoryMax;
            return this;
        }

        public Builder diskMax(long diskMax) {
            this.diskMax = diskMax;
            return this;
        }

        public RxCache build() {
            if (diskDir == null) {
                throw new IllegalStateException("diskDir is required");
            }
            return new RxCache(this);
        }
    }
}
