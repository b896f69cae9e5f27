package com.ralteto.mobile.hhjz.ui.album.dispatcher;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Task2 work on one background thread and hands the result to the main thread. The pool has
 * one thread, so tasks run one at a time in the order they were submitted.
 */
public class AlbumExecutor implements DefaultLifecycleObserver {
    private static volatile AlbumExecutor instance;
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    private volatile int generation;
    private int owners;

    private AlbumExecutor() {
        executor = Executors.newFixedThreadPool(1);
    }

    public static AlbumExecutor getInstance() {
        if (instance == null) {
            synchronized (AlbumExecutor.class) {
                if (instance == null) {
                    instance = new AlbumExecutor();
                }
            }
        }

        // Every getInstance call clears the destroyed flag, so a new caller turns delivery back on
        // after an earlier owner's onDestroy.
        instance.destroyed = false;
        return instance;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        owners++;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the last live owner's destroy counts, so another screen still using the executor
        // keeps its tasks. This only sets the flag. The pool keeps running, and queued or running
        // tasks check the flag and skip their work.
        if (--owners > 0) {
            return;
        }
        this.destroyed = true;
        this.generation++;
    }

    public <T> void execute(Task2<T> task) {
        if (task == null) {
            return;
        }
        if (destroyed) {
            return;
        }
        final int submitted = generation;
        executor.execute(new BackgroundRunnable() {
            @Override
            public void run() {
                // Checked again on the worker thread because the last owner may have been
                // destroyed while this task waited in the queue.
                if (destroyed || submitted != generation) {
                    return;
                }

                T result = task.compute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked a third time on the main thread so that onSuccess is never
                        // called when the last owner's destroy happened during compute.
                        if (destroyed || submitted != generation) {
                            return;
                        }
                        task.onSuccess(result);
                    }
                });
            }
        });
    }

    public interface Task2<T> {
        T compute();

        void onSuccess(T result);
    }

    static class BackgroundRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
