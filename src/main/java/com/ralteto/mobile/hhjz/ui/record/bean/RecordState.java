/*
 * Source-only int codes for sync status: synced 0, unsynced 1, syncing 2.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecordState {
    int SYNCED = 0;
    int UNSYNC = 1;
    int SYNCING = 2;
}
