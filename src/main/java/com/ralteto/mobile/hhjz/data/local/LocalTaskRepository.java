/*
 * Serves tasks from the TaskLocalSource singleton captured at construction, passing loads and
 * saves straight through. clearInstance resets only this class's singleton, so a rebuilt instance
 * gets the same TaskLocalSource back.
 */
package com.ralteto.mobile.hhjz.data.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.bean.Task;
import com.ralteto.mobile.hhjz.data.contract.TaskRepository;

import io.reactivex.Observable;

public class LocalTaskRepository implements TaskRepository {

    @Nullable
    private static LocalTaskRepository instance;

    private TaskLocalSource taskSource;

    private LocalTaskRepository(@NonNull Context context) {
        taskSource = TaskLocalSource.getInstance(context);
    }


    public static void clearInstance() {
        instance = null;
    }

    /**
     * The Context is used only when the first instance is built, and later calls ignore it.
     */
    public static LocalTaskRepository getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new LocalTaskRepository(context);
        }
        return instance;
    }

    /**
     * 加载'任务'
     */
    @Override
    public Observable<Task> fetchTask(@NonNull String taskId) {
        // Returns whatever Observable the local source builds for this id.
        return taskSource.loadTask(taskId);
    }

    @Override
    public void saveTask(Task task) {
        taskSource.storeTask(task);
    }
}
