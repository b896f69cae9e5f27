/*
 * Builds the record and task repositories by handing each repository singleton its remote and
 * local source singletons. Every getInstance in the chain keeps the first instance it creates, so
 * the Context matters only on the first call, and later calls return the same objects.
 */
package com.ralteto.mobile.hhjz.data;

import android.content.Context;

import com.ralteto.mobile.hhjz.data.local.LocalRecordSource;
import com.ralteto.mobile.hhjz.data.local.LocalTaskRepository;
import com.ralteto.mobile.hhjz.data.remote.RemoteRecordSource;
import com.ralteto.mobile.hhjz.data.remote.RemoteTaskSource;
import com.ralteto.mobile.hhjz.data.repository.RecordRepo;
import com.ralteto.mobile.hhjz.data.repository.TaskRepo;

public class RepositoryFactory {

    public static RecordRepo recordRepository(Context context) {
        return RecordRepo.getInstance(RemoteRecordSource.getInstance(), LocalRecordSource.getInstance(context));
    }

    public static TaskRepo taskRepository(Context context) {
        return TaskRepo.getInstance(RemoteTaskSource.getInstance(), LocalTaskRepository.getInstance(context));
    }

}
