/*
 * Serves tasks from an in-memory map first, then from the local source, then from the remote one.
 * Each remote result is written to both the local source and the map. The map is created lazily by
 * the first fetchTask miss, and cacheTask depends on that having happened. The repository is a
 * singleton that clearInstance resets.
 */
package com.ralteto.mobile.hhjz.data.repository;

import com.ralteto.mobile.hhjz.bean.Task;
import com.ralteto.mobile.hhjz.data.contract.TaskRepository;
import com.ralteto.mobile.hhjz.data.local.LocalTaskRepository;
import com.ralteto.mobile.hhjz.data.remote.RemoteTaskSource;
import com.ralteto.mobile.hhjz.library.utils.Preconditions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskRepo implements TaskRepository {

    private static TaskRepo instance;

    /**
     * Keyed by Task.getmId(). Null until fetchTask first misses, never trimmed, and kept for as
     * long as this instance lives.
     */
    Map<String, Task> taskCache;

    private final RemoteTaskSource remoteSource;

    private final LocalTaskRepository localSource;

    boolean loaded = false;

    /**
     * The casts require RemoteTaskSource and LocalTaskRepository instances, so any other non-null
     * TaskRepository type throws ClassCastException.
     */
    private TaskRepo(TaskRepository remoteTaskSource, TaskRepository localTaskRepository) {
        Preconditions.checkNotNull(remoteTaskSource);
        Preconditions.checkNotNull(localTaskRepository);
        this.remoteSource = (RemoteTaskSource) remoteTaskSource;
        this.localSource = (LocalTaskRepository) localTaskRepository;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static TaskRepo getInstance(TaskRepository remoteTaskSource, TaskRepository localTaskRepository) {
        if (instance == null) {
            instance = new TaskRepo(remoteTaskSource, localTaskRepository);
        }
        return instance;
    }


    private Task getCachedTask(String taskId) {
        // A null or empty map counts as a miss, so lookups work before the map exists.
        if (taskCache != null && !taskCache.isEmpty()) {
            return taskCache.get(taskId);
        }
        return null;
    }

    private void cacheTask(Task task) throws Exception {
        // Saves to the local source before caching in memory, so if that call throws, the map is
        // not updated.
        localSource.saveTask(task);
        taskCache.put(task.getmId(), task);
    }


    @Override
    public Observable<Task> fetchTask(String taskId) {
        // Example: after a remote task with id "a" is cached, fetchTask("a") returns
        // Observable.just of that cached object without touching either source. The hit depends on
        // the argument equalling the task's getmId.
        Task task = getCachedTask(taskId);
        if (task != null) {
            return Observable.just(task);
        } else {
            if (taskCache == null) {
                taskCache = new LinkedHashMap<>();
            }
        }

        // concat subscribes the local source first, and firstElement takes the first item and
        // disposes. The remote request is therefore subscribed only if the local Observable
        // completes empty, and the result has at most one item.
        return Observable.concat(
                // local
                localSource.fetchTask(taskId),
                // network
                remoteSource.fetchTask(taskId)
                        .doOnNext(new Consumer<Task>() {
                            @Override
                            public void accept(Task task) throws Exception {
                                // Runs only for remote items, so tasks served by the local source
                                // are never put in the map.
                                cacheTask(task);
                            }
                        }))
                .firstElement()
                .toObservable();
    }

    @Override
    public void saveTask(Task task) {

    }

    public void markLoaded() {
        loaded = true;
    }
}
