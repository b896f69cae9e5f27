/*
 * Stores and reads per-theater reading progress for the current user in a greenDAO table: current
 * chapter id, current chat-log id and actor id. Every getter and writer goes through
 * getTheaterReadEntityByTheaterId, which finds the row for this theater and user or builds an
 * unsaved default entity. The notify methods change fields on that entity and write it with
 * insertOrReplace. A theater's row therefore first appears in the table the first time one of them
 * runs.
 */
package com.ralteto.mobile.hhjz.helper

import android.annotation.SuppressLint
import android.text.TextUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession
import com.ralteto.mobile.hhjz.manager.greendao.TheaterReadEntityDao
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterReadEntity
import io.reactivex.Observable

class TheaterReadHelper {

    /**
     * The session is taken from the app-wide database provider when the helper is created and is
     * shared by all of its queries and writes.
     */
    private val daoSession: DaoSession = AppDatabaseProvider.getInstance().session

    /**
     * Filters on both theaterId and CurrentUser.getUserId(), so each user keeps separate progress,
     * and returns the first match if several rows qualify.
     */
    fun getTheaterReadEntityByTheaterId(theaterId: String): TheaterReadEntity? {
        daoSession.theaterReadEntityDao.queryBuilder()
                .where(TheaterReadEntityDao.Properties.theaterId.eq(theaterId))
                .where(TheaterReadEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .build().list()?.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    return this[0]
        }

        // No stored row yields a new entity for this theaterId that is not saved until a notify
        // method passes it to insertOrReplace.
        return listOf(TheaterReadEntity(
                theaterId, "",
                0, "0")
        )[0]
    }

    @SuppressLint("CheckResult")
    fun notifyCurrentChapterId(theaterId: String, chapterId: Long) {
        // Only this writer ignores a zero chapter id or a blank theater id; the other writers
        // store whatever they are given.
        if (chapterId == 0L || theaterId.isBlank()) return
        // Observable.just(1) carries no data; it only exists to run the lookup and write in
        // doOnNext on the chain's schedulers, and the empty subscriber just triggers it.
        Observable.just(1).doOnNext {
            getTheaterReadEntityByTheaterId(theaterId)?.apply {
                current_chapter_id = chapterId
                daoSession.insertOrReplace(this)
            }
        }.compose(RxSchedulers.ioMainScheduler()).subscribe {

        }
    }

    @SuppressLint("CheckResult")
    fun notifyCurrentChatLogId(theaterId: String, chatLogId: String) {
        Observable.just(1).doOnNext {
            getTheaterReadEntityByTheaterId(theaterId)?.apply {
                current_chatlog_id = chatLogId
                daoSession.insertOrReplace(this)
            }
        }.compose(RxSchedulers.ioMainScheduler()).subscribe {

        }
    }

    @SuppressLint("CheckResult")
    fun notifyCurrentChapterIdAndChatLogId(theaterId: String, chapterId: Long, chatLogId: String) {
        Observable.just(1).doOnNext {
            getTheaterReadEntityByTheaterId(theaterId)?.apply {
                current_chapter_id = chapterId
                current_chatlog_id = chatLogId
                daoSession.insertOrReplace(this)
            }
        }.compose(RxSchedulers.ioMainScheduler()).subscribe {

        }
    }

    /**
     * A null or empty stored chat-log id both come back as "", so callers cannot tell a missing
     * value from a blank one.
     */
    fun getCurrentChatLogId(theaterId: String): String {
        return getTheaterReadEntityByTheaterId(theaterId)?.current_chatlog_id.takeIf {
            !TextUtils.isEmpty(it)
        } ?: ""
    }

    fun getCurrentChapterId(theaterId: String): Long {
        return getTheaterReadEntityByTheaterId(theaterId)?.current_chapter_id ?: 0L
    }

    fun getCurrentActorId(theaterId: String): String {
        return getTheaterReadEntityByTheaterId(theaterId)?.actor_id.takeIf {
            !TextUtils.isEmpty(it)
        } ?: ""
    }

    /**
     * Unlike the notify methods above, this one reads and writes synchronously on the caller's
     * thread.
     */
    fun notifyTheaterActorId(theaterId: String, actorId: String) {
        getTheaterReadEntityByTheaterId(theaterId)?.apply {
            setActor_id(actorId)
            daoSession.insertOrReplace(this)
        }
    }

}
