/*
 * Looks up and saves the current user's PowerLeft row for a given starAutokid through the shared
 * greenDAO session. The constructor is package-private, so only classes in this package can create
 * one.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.PowerLeftDao;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

import org.greenrobot.greendao.DaoException;

public class PowerLeftController {

    private static final String TAG = "e1";
    private final DaoSession daoSession;

    PowerLeftController() {
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    public PowerLeft getPowerLeft(String starAutokid) {
        PowerLeft first = null;
        // A null key is treated as an empty string so the eq condition always has a value.
        if (starAutokid == null) {
            starAutokid = "";
        }
        try {
            // uniqueOrThrow throws DaoException when no row or several rows match. Either case is
            // logged, and a new empty PowerLeft is returned instead, so callers never get null.
            first = daoSession.getPowerLeftDao().queryBuilder()
                    .where(PowerLeftDao.Properties.userId.eq(CurrentUser.getUserId()),
                            PowerLeftDao.Properties.starAutokid.eq(starAutokid)).build().uniqueOrThrow();
        } catch (DaoException e) {
            LogUtils.logError(TAG, e.toString());
        }
        return first == null ? new PowerLeft() : first;
    }

    public void savePowerLeft(@org.jetbrains.annotations.NotNull PowerLeft powerLeft) {
        // An existing row with the same key is overwritten.
        daoSession.getPowerLeftDao().insertOrReplace(powerLeft);
    }
}
