/*
 * Pairs a view of message, backup-success and restore-success callbacks with a presenter for cache
 * size, clearing the cache, backup, restore and export.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class DataMangerContract {

    public interface IView extends MvpView {
        void showMessage(String message);

        void showBackupSuccess();

        void showRestoreSuccess();

    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadCacheSize();

        void clearCache();

        void backupData();

        void restoreData();

        void exportData();
    }
}
