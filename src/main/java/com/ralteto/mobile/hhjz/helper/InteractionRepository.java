/*
 * Reads, writes and deletes Interaction rows through the shared greenDAO session, which is taken
 * from AppDatabaseProvider when the repository is created. Rows are grouped by showPage: page 1 is
 * queried by user and create time, page 2 also by userStarAutokid, and page 3 by theaterId and
 * sometimes chapterId. Most reads also require dtime to be 0. Plain methods run on the caller's
 * thread, while the Observable-returning ones do their database work only when subscribed and then
 * emit one value. Several methods take the user from CurrentUser rather than a parameter, and the
 * min/max helpers query the interaction_reply_record table with raw SQL.
 */
package com.ralteto.mobile.hhjz.helper;

import android.database.Cursor;
import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.InteractionDao;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class InteractionRepository {


    /**
     * Resolved once per repository instance, so every method here shares the same session and DAO.
     */
    private DaoSession daoSession = AppDatabaseProvider.getInstance().getSession();

    public InteractionRepository() {
    }

    public void insertList(List<Interaction> list) {
        // Null or empty input is ignored, so no transaction is opened for nothing.
        if (list != null && !list.isEmpty()) {
            // 数据库插入
            daoSession.getInteractionDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Nothing is written until subscription; the same instance passed in is emitted after
     * updateInteraction stores it.
     */
    public Observable<Interaction> saveInteraction(final Interaction interaction) {
        return Observable.create(new ObservableOnSubscribe<Interaction>() {
            @Override
            public void subscribe(ObservableEmitter<Interaction> emitter) throws Exception {
                updateInteraction(interaction);
                emitter.onNext(interaction);
            }

        });
    }

    /**
     * The row is found through findByUuid for the current user, so only rows with dtime 0 qualify.
     */
    public Observable<Boolean> updateRemarkImage(String uuid, String remarkImagePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Interaction interaction = findByUuid(CurrentUser.getUserId(), uuid);
                // A write happens only when a row exists and the new path is non-null and differs
                // from the stored one; otherwise the row is left untouched.
                if (interaction != null &&  remarkImagePath != null && !remarkImagePath.equals(interaction.getRemarkImagePath())) {
                    interaction.setRemarkImagePath(remarkImagePath);
                    daoSession.getInteractionDao().insertOrReplace(interaction);
                }
                // True is emitted in every branch, including when no row matched, so the value
                // does not report whether anything changed.
                emitter.onNext(true);
            }

        });
    }

    /**
     * Deferred wrapper around updateSynced; the update runs when subscribed and emits true whether
     * or not a row was found.
     */
    public Observable<Boolean> updateSyncedAsync(final int user_id, final String uuid, final int is_synced) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                updateSynced(user_id, uuid, is_synced);
                emitter.onNext(true);
            }

        });
    }

    public void deleteAll() {
        daoSession.getInteractionDao().detachAll();
    }

    public Observable<Boolean> deleteShownByUserAsync(final int user_id) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Unlike the page-1 reads, this query has no dtime condition, so rows with any
                // dtime value are deleted.
                List<Interaction> deletedInteractions = daoSession.getInteractionDao().queryBuilder()
                        .where(InteractionDao.Properties.userId.eq(user_id))
                        .where(InteractionDao.Properties.showPage.eq(1))
                        .list();
                daoSession.getInteractionDao().deleteInTx(deletedInteractions);
                emitter.onNext(true);
            }

        });
    }

    public Observable<Boolean> removeByTypeAndContactAsync(final int user_id, final String star_autokid) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Matches both page 1 and page 2 rows for the contact, and again ignores dtime.
                List<Interaction> deletedInteractionList = daoSession.getInteractionDao().queryBuilder()
                        .where(InteractionDao.Properties.userId.eq(user_id),
                                InteractionDao.Properties.showPage.in(2, 1),
                                InteractionDao.Properties.userStarAutokid.eq(star_autokid))
                        .build()
                        .list();
                daoSession.getInteractionDao().deleteInTx(deletedInteractionList);
                emitter.onNext(true);
            }

        });
    }

    public Observable<Boolean> removeByContactsAsync(final int user_id,
                                                     final List<String> contactIds) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Only page 2 rows whose userStarAutokid appears in contactIds are removed; page 1
                // rows for those contacts remain.
                List<Interaction> deletedInteractionList = daoSession.getInteractionDao().queryBuilder()
                        .where(InteractionDao.Properties.userId.eq(user_id),
                                InteractionDao.Properties.showPage.eq(2),
                                InteractionDao.Properties.userStarAutokid.in(contactIds))
                        .build()
                        .list();
                daoSession.getInteractionDao().deleteInTx(deletedInteractionList);
                emitter.onNext(true);
            }

        });
    }

    /**
     * Returns at once; the matching rows are loaded by queryAsync and deleted in doOnNext only
     * when the chain runs under RxSchedulers.applySchedulers.
     */
    public void removeByTheaterChapter(String theaterId, int chapterId) {
        queryAsync(theaterId, chapterId).doOnNext(new Consumer<List<Interaction>>() {
            @Override
            public void accept(List<Interaction> list) throws Exception {
                daoSession.getInteractionDao().deleteInTx(list);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe();
    }

    /**
     * unique() returns null when nothing matches, and greenDAO throws if more than one row
     * matches. forCurrentThread binds the built query to the calling thread.
     */
    public Interaction findByUuid(int useId, String uuid) {
        return daoSession.getInteractionDao()
                .queryBuilder()
                .where(InteractionDao.Properties.uuid.eq(uuid),
                        InteractionDao.Properties.userId.eq(useId),
                        InteractionDao.Properties.dtime.eq(0))
                .build()
                .forCurrentThread().unique();
    }

    /**
     * Both ends of the range are inclusive: start 100 and end 200 return rows created at 100, 200
     * and everything between.
     */
    public List<Interaction> findInTimeRange(int userId, long start, long end) {
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(userId),
                        InteractionDao.Properties.showPage.eq(1),
                        InteractionDao.Properties.createTime.ge(start), InteractionDao.Properties.createTime.le(end),
                        InteractionDao.Properties.dtime.eq(0))
                .build().list();
    }

    /**
     * The count is taken against the first chat log of the target's batch, not against the target
     * itself. The result is 0 when the helper finds no such log.
     */
    public long countRepliesOfStoredLog(ChatLog target) {
        ChatLog chatLog = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(target);
        if (chatLog == null) {
            return 0;
        }
        // Reply rows point at a chat log through targetId = chat_uuid; dtime is not checked here.
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.targetId.eq(chatLog.getChat_uuid()),
                        InteractionDao.Properties.type.eq(Interaction.TYPE_REPLY_QN),
                        InteractionDao.Properties.userId.eq(chatLog.getUser_id()))
                .count();
    }

    /**
     * Same count as countRepliesOfStoredLog, but keyed directly on the given log. A null target
     * returns 0 instead of throwing.
     */
    public long countReplies(ChatLog target) {
        if (target == null) {
            return 0;
        }
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.targetId.eq(target.getChat_uuid()),
                        InteractionDao.Properties.type.eq(Interaction.TYPE_REPLY_QN),
                        InteractionDao.Properties.userId.eq(target.getUser_id()))
                .count();
    }

    /**
     * Uses the same filters as findInTimeRange, so its count equals that list's size for the same
     * arguments.
     */
    public long countInTimeRange(int userId, long start, long end) {
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(userId),
                        InteractionDao.Properties.showPage.eq(1),
                        InteractionDao.Properties.createTime.ge(start), InteractionDao.Properties.createTime.le(end),
                        InteractionDao.Properties.dtime.eq(0))
                .count();
    }

    /**
     * Counts every page 1 row of the current user with dtime 0; it applies no time limit.
     */
    public long countUnread() {
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.showPage.eq(1),
                        InteractionDao.Properties.dtime.eq(0)).count();
    }

    public long countByContact(String star_autokid) {
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.showPage.eq(2),
                        InteractionDao.Properties.userStarAutokid.eq(star_autokid),
                        InteractionDao.Properties.dtime.eq(0)).count();
    }

    /**
     * The keyword is compared against theaterId, so this counts page 3 rows of one theater.
     */
    public long countByKeyword(String keyword) {
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.showPage.eq(3),
                        InteractionDao.Properties.theaterId.eq(keyword),
                        InteractionDao.Properties.dtime.eq(0)).count();
    }

    /**
     * The user_id_star argument is the lower bound of createTime and beforeTimeStamp the upper
     * bound. SQL BETWEEN includes both ends.
     */
    public List<Interaction> queryContactHistory(long contactId, long user_id_star, long beforeTimeStamp) {
        long startTime = System.currentTimeMillis();
        List<Interaction> list = daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.showPage.eq(2),
                        InteractionDao.Properties.userStarAutokid.eq(contactId),
                        InteractionDao.Properties.createTime.between(user_id_star, beforeTimeStamp),
                        InteractionDao.Properties.dtime.eq(0))
                .build().list();
        // Logs the row count and the query time in milliseconds.
        Log.d("RCID3", "getInteractionOfContact size:" + list.size() + "  duration:" + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * Page 3 counterpart of queryContactHistory, filtered by theaterId instead of contact, with
     * the same inclusive time bounds.
     */
    public List<Interaction> queryKeywordInTimeRange(int theaterId, long user_id_star, long beforeTimeStamp) {
        return daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.showPage.eq(3),
                        InteractionDao.Properties.theaterId.eq(theaterId),
                        InteractionDao.Properties.createTime.between(user_id_star, beforeTimeStamp),
                        InteractionDao.Properties.dtime.eq(0))
                .build().list();
    }

    public Observable<List<Interaction>> queryAsync(String id, int chapterId) {
        return Observable.create(new ObservableOnSubscribe<List<Interaction>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Interaction>> emitter) throws Exception {
                // Results are ordered oldest first by createTime.
                List<Interaction> list = daoSession.getInteractionDao().queryBuilder()
                        .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                                InteractionDao.Properties.showPage.eq(3),
                                InteractionDao.Properties.theaterId.eq(id),
                                InteractionDao.Properties.chapterId.eq(chapterId),
                                InteractionDao.Properties.dtime.eq(0))
                        .orderAsc(InteractionDao.Properties.createTime)
                        .build().list();

                // Subscribers always get a list, never null.
                if (list == null) {
                    emitter.onNext(new ArrayList<>());
                } else {
                    emitter.onNext(list);
                }
            }
        });
    }

    /**
     * Returns at most pageSize rows created strictly before beforeTimeStamp, newest first. For
     * example, beforeTimeStamp 5000 and pageSize 20 yield up to 20 rows below 5000. Passing the
     * oldest createTime of that page fetches the next older page.
     */
    public List<Interaction> loadOlderPage(int user_id, long beforeTimeStamp, int pageSize, int showPage) {
        String where = " where user_id=? and show_page=? and create_time<? and dtime=0 order by create_time desc limit ?";
        // Every parameter is bound as a string, and showPage is chosen by the caller.
        List<Interaction> interactions = daoSession.getInteractionDao().queryRaw(where,
                String.valueOf(user_id), String.valueOf(showPage), String.valueOf(beforeTimeStamp), String.valueOf(pageSize));
        return interactions;
    }

    public long getLatestCreateTime(int user_id) {
        long latestTime = 0;
        // Page 1 rows of the user with dtime 0; user_id is inserted straight into the SQL text.
        String sql = "select max(create_time) as max_create_time from interaction_reply_record where user_id=" + user_id
                + " and dtime=0 and show_page=1";
        Cursor c = daoSession.getDatabase().rawQuery(sql, null);
        // The aggregate gives a single row, and latestTime stays 0 if the cursor yields none.
        while (c.moveToNext()) {
            latestTime = c.getLong(c.getColumnIndex("max_create_time"));
        }
        c.close();

        return latestTime;
    }

    public long getEarliestCreateTime(int user_id) {
        long earliestTime = 0;
        // Same shape as getLatestCreateTime but takes the minimum, giving the oldest page 1
        // timestamp.
        String sql = "select min(create_time) as min_create_time from interaction_reply_record where user_id=" + user_id
                + " and dtime=0 and show_page=1";
        Cursor c = daoSession.getDatabase().rawQuery(sql, null);
        while (c.moveToNext()) {
            earliestTime = c.getLong(c.getColumnIndex("min_create_time"));
        }
        c.close();
        return earliestTime;
    }

    public long getEarliestCreateTimeByStar(long star_autokid) {
        long earliestTime = 0;
        // Oldest page 2 timestamp for one contact of the current user.
        String sql = "select min(create_time) as min_create_time from interaction_reply_record where user_id=" + CurrentUser.getUserId()
                + " and show_page=2 and user_star_autokid=" + star_autokid +
                " and dtime=0";
        Cursor c = daoSession.getDatabase().rawQuery(sql, null);
        while (c.moveToNext()) {
            earliestTime = c.getLong(c.getColumnIndex("min_create_time"));
        }
        c.close();
        return earliestTime;
    }

    public long getEarliestCreateTimeByTheater(int theaterId) {
        long earliestTime = 0;
        // Oldest page 3 timestamp for one theater of the current user.
        String sql = "select min(create_time) as min_create_time from interaction_reply_record where user_id=" + CurrentUser.getUserId()
                + " and show_page=3 and theater_id=" + theaterId +
                " and dtime=0";
        Cursor c = daoSession.getDatabase().rawQuery(sql, null);
        while (c.moveToNext()) {
            earliestTime = c.getLong(c.getColumnIndex("min_create_time"));
        }
        c.close();
        return earliestTime;
    }

    /**
     * Sorting is descending, so index 0 is the newest matching row. The full result is loaded
     * before one row is taken, and null is returned when there is none.
     */
    public Interaction findFirstByContact(String star_autokid) {
        List<Interaction> interactions = daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.userStarAutokid.eq(star_autokid),
                        InteractionDao.Properties.showPage.eq(2),
                        InteractionDao.Properties.dtime.eq(0))
                .orderDesc(InteractionDao.Properties.createTime)
                .build().list();
        if (interactions.size() > 0) {
            return interactions.get(0);
        }
        return null;
    }

    public Interaction findFirstByKeyword(String keyword) {
        // Same as findFirstByContact, but for page 3 and keyed by theaterId.
        List<Interaction> interactions = daoSession.getInteractionDao().queryBuilder()
                .where(InteractionDao.Properties.userId.eq(CurrentUser.getUserId()),
                        InteractionDao.Properties.theaterId.eq(keyword),
                        InteractionDao.Properties.showPage.eq(3),
                        InteractionDao.Properties.dtime.eq(0))
                .orderDesc(InteractionDao.Properties.createTime)
                .build().list();

        if (interactions.size() > 0) {
            return interactions.get(0);
        }
        return null;
    }

    public void updateSynced(int user_id, String uuid, int is_synced) {
        // Same lookup as findByUuid but for an explicit user and without forCurrentThread.
        Interaction interaction = daoSession.getInteractionDao()
                .queryBuilder()
                .where(InteractionDao.Properties.uuid.eq(uuid),
                        InteractionDao.Properties.userId.eq(user_id),
                        InteractionDao.Properties.dtime.eq(0))
                .build()
                .unique();
        // With no match this does nothing; otherwise the flag is changed on the entity and the
        // whole row is written back.
        if (interaction != null) {
            interaction.is_synced = is_synced;
            daoSession.getInteractionDao().insertOrReplace(interaction);
        }
    }

    public void updateInteraction(Interaction interaction) {
        // Inserts a new row or replaces the one with the same key.
        daoSession.getInteractionDao().insertOrReplace(interaction);
    }

    public void deleteList(List<Interaction> deletedInteractionList) {
        daoSession.getInteractionDao().deleteInTx(deletedInteractionList);
    }

}
