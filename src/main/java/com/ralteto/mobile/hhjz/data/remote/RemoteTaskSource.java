/*
 * Fetches a task over the network through the authenticated API held by RetrofitManager. The
 * source is a lazily created singleton with no reset method, so the first instance lives for the
 * whole process.
 */
package com.ralteto.mobile.hhjz.data.remote;

import com.ralteto.mobile.hhjz.bean.Task;
import com.ralteto.mobile.hhjz.data.contract.TaskRepository;
import com.ralteto.mobile.hhjz.library.observer.ResultFunction;
import com.ralteto.mobile.hhjz.network.RetrofitManager;

import io.reactivex.Observable;

public class RemoteTaskSource implements TaskRepository {

    private static RemoteTaskSource instance;

    private RemoteTaskSource() {
    }

    public static RemoteTaskSource getInstance() {
        if (instance == null) {
            instance = new RemoteTaskSource();
        }
        return instance;
    }

    @Override
    public Observable<Task> fetchTask(String userId) {
        // The API response is passed through ResultFunction to produce the Task stream, and any
        // exception thrown inside that map reaches subscribers as onError.
        return RetrofitManager.getInstance().getAuthApi().getClientTask(userId)
                .map(new ResultFunction<>());
    }

    @Override
    public void saveTask(Task task) {

    }

}
