/*
 * Reads and writes CosImGroup rows through the greenDAO session taken from AppDatabaseProvider
 * when the helper is created. Writes come in three forms: a blocking insert-or-replace, and an
 * asynchronous one run on an IO thread via RxSchedulers.ioToMain with an optional callback on
 * completion. The third is a list form that replaces the whole table. Lookups filter on the
 * groupId property.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.manager.greendao.CosImGroupDao
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosImGroup
import io.reactivex.Observable

class CosImUserHelper {

    private var daoSession = AppDatabaseProvider.getInstance().session

    fun addCosImGroup(cosImGroup: CosImGroup) {
        daoSession.cosImGroupDao.insertOrReplace(cosImGroup)
    }

    // onResult runs after the write, whether it succeeded or failed
    fun addCosImGroup(cosImGroup: CosImGroup, onResult: (() -> Unit)? = null) {
        Observable.create<Boolean> {
            daoSession.cosImGroupDao.insertOrReplace(cosImGroup)
            it.onNext(true)
            it.onComplete()
        }.compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    onResult?.invoke()
                },
                {
                    onResult?.invoke()
                }
            )
    }

    fun addCosImGroup(cosImGroups: List<CosImGroup>?) {
        // Every stored group is deleted first, so a null or empty list leaves the table empty; the
        // deletion and the transactional insert are separate steps.
        daoSession.cosImGroupDao.deleteAll()
        cosImGroups?.let {
            daoSession.cosImGroupDao.insertOrReplaceInTx(cosImGroups)
        }
    }

    fun getCosImGroup(groupId: String): CosImGroup? {
        val cosImGroupDao = daoSession.cosImGroupDao
        val queryBuilder = cosImGroupDao.queryBuilder()
        queryBuilder.where(CosImGroupDao.Properties.groupId.eq(groupId))
        val list = queryBuilder.build().list()
        // When several rows share the groupId, only the first one returned by the query is used.
        return if (list.isEmpty()) null else list[0]
    }

    fun isExist(groupId: String): Boolean {
        val cosImGroupDao = daoSession.cosImGroupDao
        val queryBuilder = cosImGroupDao.queryBuilder()
        queryBuilder.where(CosImGroupDao.Properties.groupId.eq(groupId))
        val list = queryBuilder.build().list()
        return list.isNotEmpty()
    }
}
