/*
 * Lazily created singleton for local task access. loadTask ignores its argument, emits one newly
 * built Task on each call, and then completes.
 */
package com.ralteto.mobile.hhjz.data.local;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.bean.Task;

import io.reactivex.Observable;

public class TaskLocalSource {

    private static TaskLocalSource instance;

    private TaskLocalSource(@NonNull Context context) {

    }

    public static TaskLocalSource getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new TaskLocalSource(context);
        }
        return instance;
    }

    public Observable<Task> loadTask(String userId) {
        return Observable.just(new Task("", ""));
    }

    public void storeTask(Task task) {
    }

}
