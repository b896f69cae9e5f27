/*
 * Stores family members in the local greenDAO database through the shared DaoSession. Batch
 * insertion runs in an Rx pipeline and reports completion through a callback. Single lookups and
 * writes run on the caller's thread and swallow any error.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession
import com.ralteto.mobile.hhjz.manager.greendao.FamilyMemberDao
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import io.reactivex.Observable

/**
 *  家族成员管理
 */
class FamilyMemberHelper {
    /**
     * The session is fetched once, when the helper is constructed.
     */
    private val daoSession: DaoSession = AppDatabaseProvider.getInstance().session

    /**
     * 添加家族成员
     */
    fun addFamilyMember(members: List<FamilyMember>?, onResult: () -> Unit) {
        // A null list skips the database but still fires onResult, so callers get the callback on
        // every path.
        if (members == null) {
            onResult()
            return
        }
        // insertOrReplaceInTx writes the whole list in one transaction and replaces rows that have
        // the same key. onResult runs on both success and error, so it signals completion, not
        // success.
        Observable.create<Boolean> { emitter ->
            daoSession.familyMemberDao.insertOrReplaceInTx(members)
            emitter.onNext(true)
            emitter.onComplete()
        }.compose(RxSchedulers.ioMain())
            .subscribe(
                { onResult() },
                { onResult() }
            )
    }

    /**
     * 获取家族成员
     */
    fun getFamilyMember(userId: String) = try {
        // Returns the first member matching userId. It returns null when nothing matches or when
        // the query throws.
        daoSession.familyMemberDao.queryBuilder().where(FamilyMemberDao.Properties.userId.eq(userId)).build().list()
            .firstOrNull()
    } catch (e: Throwable) {
        null
    }

    /**
     *  添加或替换家族成员
     */
    fun insertOrReplace(member: FamilyMember?) {
        // Null members are ignored, and any write failure is discarded.
        try {
            member?.let {
                daoSession.familyMemberDao.insertOrReplace(it)
            }
        }catch (e : Throwable){
        }
    }
}
