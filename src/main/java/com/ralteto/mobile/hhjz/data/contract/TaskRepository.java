/*
 * Declares reading a task as an Observable keyed by a string id, and saving a task as a call with
 * no return value.
 */
package com.ralteto.mobile.hhjz.data.contract;

import com.ralteto.mobile.hhjz.bean.Task;

import io.reactivex.Observable;

public interface TaskRepository {

    public Observable<Task> fetchTask(String userId);

    public void saveTask(Task task);

}
