/*
 * Stores and queries ChatLog rows for the signed-in user through one greenDAO session, with almost
 * every query scoped by CurrentUser's id and a show_page value of 1, 2 or 3. Page 2 rows are
 * looked up by user_star_autokid and page 3 rows by theater_id. Most reads skip rows whose dtime
 * is nonzero or whose blacklist is set, so stamping dtime (markChatLogsDeleted) hides a row from
 * them, while the delete methods remove rows outright with deleteInTx. When no user is signed in,
 * several methods read or rewrite a JSON list kept under "log_out_chatlog" in the "global" SpUtils
 * store instead. The Observable variants wrap the same work in Observable.create, so nothing runs
 * until they are subscribed.
 */
package com.ralteto.mobile.hhjz.helper;

import android.database.Cursor;
import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.manager.greendao.ChatLogDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.UStarDao;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no state beyond the session, so a helper can be created wherever it is needed; each query
 * reads CurrentUser at the moment it runs.
 */
public class ChatLogHelper {

    /**
     * Taken once at construction, so every helper instance works against the session
     * AppDatabaseProvider held at that time.
     */
    private DaoSession daoSession;

    public ChatLogHelper() {
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Emits one list ordered oldest first by create_time; the chain builds a single WHERE in which
     * the four equalities, the blacklist OR-group and dtime=0 are all ANDed together.
     */
    public Observable<List<ChatLog>> loadChatLogs(final String theaterId, final int chapterId) {
        return Observable.create(new ObservableOnSubscribe<List<ChatLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatLog>> emitter) throws Exception {
                // whereOr wraps its two conditions in parentheses, so a row passes when blacklist
                // is NULL or 0 and every other condition also holds.
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.theaterId.eq(theaterId),
                                ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.chapterId.eq(chapterId))
                        .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0))
                        .orderAsc(ChatLogDao.Properties.createTime).list();

                // Subscribers always receive a list, never null, because the null case is turned
                // into an empty one here.
                if (chatLogs == null) {
                    emitter.onNext(new ArrayList<>());
                } else {
                    emitter.onNext(chatLogs);
                }
            }
        });
    }

    /**
     * For a signed-in user, returns the page 2 logs of one star whose create_time lies in
     * [beginTime, endTime], both ends included by SQL BETWEEN; for example, begin 100 and end 200
     * keep rows at 100 and 200.
     */
    public List<ChatLog> getChatLogsByStarAndTime(long autokid, long beginTime, long endTime) {
        // Without a signed-in user the result is the whole stored JSON list, or an empty list when
        // it cannot be parsed.
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            if (chatLogs == null) {
                return new ArrayList<ChatLog>();
            } else {
                return chatLogs;
            }
        }

        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        // distinct() adds SELECT DISTINCT to the SQL, and the loop below also drops entries that
        // ChatLog.equals finds equal to an earlier one.
        List<ChatLog> chatLogs = queryBuilder.distinct().where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.userStarAutokid.eq(autokid),
                ChatLogDao.Properties.showPage.eq(2), ChatLogDao.Properties.createTime.between(beginTime, endTime))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0))
                .build().list();

        // Keeps the first occurrence of each equal entry in query order; contains makes this
        // quadratic in the number of rows.
        List<ChatLog> list = new ArrayList<>();
        for (ChatLog chatLog : chatLogs) {
            if (!list.contains(chatLog)){
                list.add(chatLog);
            }
        }

        return list;
    }

    /**
     * Same shape as getChatLogsByStarAndTime, but for page 3 rows matched by theater_id instead of
     * a star autokid.
     */
    public List<ChatLog> getChatLogsByUserAndTime(int user_star_theater_id, long beginTime, long endTime) {
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            if (chatLogs == null) {
                return new ArrayList<ChatLog>();
            } else {
                return chatLogs;
            }
        }

        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        // The int argument is compared against theater_id, and the same blacklist, dtime and
        // inclusive time-range rules apply.
        List<ChatLog> chatLogs = queryBuilder.distinct().where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.theaterId.eq(user_star_theater_id),
                ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.createTime.between(beginTime, endTime))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0))
                .build().list();
        List<ChatLog> list = new ArrayList<>();
        for (ChatLog chatLog : chatLogs) {
            if (!list.contains(chatLog)){
                list.add(chatLog);
            }
        }
        return list;
    }

    /**
     * Only unread rows (read_at unset or 0) come back, so this is one star's unread, not-deleted set for the
     * current user.
     */
    public List<ChatLog> getChatLogsByAutokid(String starAutokid) {
        // Both whereOr groups are ANDed with the where conditions, so a row must be unread and
        // also not blacklisted.
        return daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.userStarAutokid.eq(starAutokid),
                        ChatLogDao.Properties.showPage.eq(2), ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).build().list();
    }

    /**
     * Page 3 counterpart of getChatLogsByAutokid: the unread, non-blacklisted, non-deleted logs of
     * one theater for the current user.
     */
    public List<ChatLog> getTheaterChatLogs(String theaterId) {
        return daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.theaterId.eq(theaterId),
                        ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).build().list();
    }

    /**
     * Runs getChatLogsByAutokid on subscription and emits its list, then completes.
     */
    public Observable<List<ChatLog>> loadChatLogsByAutokid(final String star_autokid) {
        return Observable.create(new ObservableOnSubscribe<List<ChatLog>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ChatLog>> emitter) throws Exception {
                List<ChatLog> chatLogs = getChatLogsByAutokid(star_autokid);
                if (chatLogs == null) {
                    emitter.onNext(new ArrayList<ChatLog>());
                } else {
                    emitter.onNext(chatLogs);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Picks the oldest unread, non-deleted page 3 log of a theater; this query has no blacklist
     * condition, unlike getTheaterChatLogs.
     */
    public ChatLog getFirstChatLogByTheater(int theaterId) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.theaterId.eq(theaterId),
                        ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0))
                .orderAsc(ChatLogDao.Properties.createTime).build().list();
        // Null tells the caller that the theater has no unread page 3 log.
        if (chatLogs == null || chatLogs.size() == 0) {
            return null;
        } else {
            return chatLogs.get(0);
        }
    }

    /**
     * Although the argument is named for a star, it is matched against theater_id on page 3; the
     * result is the oldest unread, non-blacklisted log, or null.
     */
    public ChatLog findEarliestChatLog(String star_autokid) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder().distinct()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.theaterId.eq(star_autokid),
                        ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).orderAsc(ChatLogDao.Properties.createTime)
                .build().list();
        // Order from orderAsc is kept while equal entries are dropped, so list.get(0) is still the
        // earliest create_time.
        List<ChatLog> list = new ArrayList<>();
        for (ChatLog chatLog : chatLogs) {
            if (!list.contains(chatLog)) {
                list.add(chatLog);
            }
        }
        if(list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * page is bound to show_page, not used as an offset. The only paging is create_time below
     * createTime plus the row cap. Rows come newest first, so the cap keeps the latest ones before
     * createTime.
     */
    public List<ChatLog> getChatLogsByLimit(int userId, long createTime, int limit, int page) {
        // Logs the cursor time so successive page loads can be followed in logcat.
        Log.d("ChatLogHelper", "getListByLimit:" + createTime);
        // greenDAO's queryRaw puts this text after its own SELECT of all ChatLog columns, which is
        // why it starts with " where"; the four ? placeholders are bound in order: user, page,
        // time, limit.
        String sql = " where user_id=? and show_page=? and create_time<? and dtime=0 and (blacklist=0 or blacklist is null) order by create_time desc limit ?";
        // With createTime 5000 and limit 20, the result is at most 20 rows with create_time below
        // 5000, newest first; passing the oldest create_time from one call into the next reaches
        // further back.
        return daoSession.getChatLogDao().queryRaw(sql, String.valueOf(userId), String.valueOf(page), String.valueOf(createTime), String.valueOf(limit));
    }

    /**
     * An aggregate with no GROUP BY yields exactly one row, so the loop reads once and ret keeps
     * the value read, starting from 0.
     */
    public long getMaxCreateTime(int user_id) {
        String sql = "select max(create_time) as max_create_time from robot_chat_log where user_id=" + user_id + " and dtime=0 and show_page=1";
        // user_id is placed straight into the SQL text, so no selection arguments are passed.
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        long ret = 0;
        // The cursor is closed after reading in every path that reaches it, which frees the native
        // window the query holds.
        while (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex("max_create_time"));
        }
        cursor.close();
        return ret;
    }

    /**
     * Runs the same query as getMaxCreateTime: the newest create_time among the user's non-deleted
     * page 1 logs.
     */
    public long getMaxCreateTimeForUser(int user_id) {
        String sql = "select max(create_time) as max_create_time from robot_chat_log where user_id=" + user_id + " and dtime=0 and show_page=1";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        long ret = 0;
        while (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex("max_create_time"));
        }
        cursor.close();
        return ret;
    }

    /**
     * Oldest create_time among the current user's non-deleted page 2 logs of one star, read from
     * the single aggregate row.
     */
    public long getMinCreateTimeByStar(long starAutokid) {
        String sql = "select min(create_time) as min_create_time from robot_chat_log where user_id=" + CurrentUser.getUserId() + " and show_page=2 and user_star_autokid=" + starAutokid + " and dtime=0";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        long ret = 0;
        while (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex("min_create_time"));
        }
        cursor.close();
        return ret;
    }

    /**
     * Oldest create_time among the given user's non-deleted page 1 logs; together with the max
     * queries this bounds the page 1 history.
     */
    public long getMinCreateTime(int user_id) {
        String sql = "select min(create_time) as min_create_time from robot_chat_log where user_id=" + user_id + " and dtime=0 and show_page=1";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        long ret = 0;
        while (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex("min_create_time"));
        }
        cursor.close();
        return ret;
    }

    /**
     * Oldest create_time among the current user's non-deleted page 3 logs of one theater.
     */
    public long getMinCreateTimeByTheater(int theaterId) {
        String sql = "select min(create_time) as min_create_time from robot_chat_log where user_id=" + CurrentUser.getUserId() + " and show_page=3 and theater_id=" + theaterId + " and dtime=0";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        long ret = 0;
        while (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex("min_create_time"));
        }
        cursor.close();
        return ret;
    }

    /**
     * orderDesc puts the newest row first, so despite the name the result is the most recent
     * non-deleted, non-blacklisted page 2 log of the star, or null.
     */
    public ChatLog getFirstChatLogByAutokid(String autokid) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.userStarAutokid.eq(autokid),
                        ChatLogDao.Properties.showPage.eq(2), ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).orderDesc(ChatLogDao.Properties.createTime)
                .build().list();
        if (chatLogs.size() > 0) {
            return chatLogs.get(0);
        } else {
            return null;
        }
    }

    /**
     * Page 3 counterpart of getFirstChatLogByAutokid: the most recent non-deleted, non-blacklisted
     * log for a theater key.
     */
    public ChatLog getFirstChatLogByTheaterKey(String theaterKey) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.theaterId.eq(theaterKey),
                        ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).orderDesc(ChatLogDao.Properties.createTime)
                .build().list();
        if (chatLogs.size() > 0) {
            return chatLogs.get(0);
        } else {
            return null;
        }
    }

    /**
     * The int is turned into a string before being compared with theater_id; there is no dtime,
     * blacklist or ordering condition.
     */
    public ChatLog getLatestChatLog(int userTheaterId) {
        List<ChatLog> lis = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                ChatLogDao.Properties.theaterId.eq(String.valueOf(userTheaterId)), ChatLogDao.Properties.showPage.eq(3))
                .list();
        ChatLog chatLog;
        // When nothing matches, a new empty ChatLog is returned instead of null, so callers can
        // read fields without a null check.
        if (lis == null || lis.size() == 0) {
            chatLog = new ChatLog();
        } else {
            chatLog = lis.get(0);
        }

        return chatLog;
    }

    /**
     * Returns the current user's page 1 logs whose send_status is 6 that are also unread, not
     * deleted and not blacklisted.
     */
    public List<ChatLog> listPendingChatLogs() {
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        List<ChatLog> pendingChatLogs = queryBuilder.where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                ChatLogDao.Properties.showPage.eq(1), ChatLogDao.Properties.dtime.eq(0),
                ChatLogDao.Properties.sendStatus.eq(6))
                .whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).build().list();
        return pendingChatLogs;
    }

    /**
     * Uses the same conditions as listPendingChatLogs but lets the database count, so the two must
     * be changed together to stay consistent.
     */
    public long countPendingChatLogs() {
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        long count = queryBuilder.where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                ChatLogDao.Properties.showPage.eq(1), ChatLogDao.Properties.dtime.eq(0),
                ChatLogDao.Properties.sendStatus.eq(6))
                .whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).count();
        return count;
    }

    /**
     * Plain insert in one transaction: unlike insertChatLogs, a row whose key is already stored
     * makes the insert fail instead of replacing it.
     */
    public void storeChatLogs(List<ChatLog> chatLogs) {
        daoSession.getChatLogDao().insertInTx(chatLogs);
    }


    /**
     * Emits the Boolean from insertChatLog when subscribed.
     */
    public Observable<Boolean> insertChatLogAsync(final ChatLog chatLog) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(insertChatLog(chatLog));
            }
        });
    }

    /**
     * Emits true after insertChatLogs returns, then completes; a null or empty list still yields
     * true.
     */
    public Observable<Boolean> insertChatLogsAsync(final List<ChatLog> chatLogs) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                insertChatLogs(chatLogs);
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * insertOrReplace writes the row and returns its row id, replacing any row with the same key.
     */
    public Boolean insertChatLog(ChatLog chatLog) {
        long insert = daoSession.getChatLogDao().insertOrReplace(chatLog);
        // A positive row id counts as success.
        return insert > 0;
    }

    /**
     * Returns early on null or empty input; otherwise all rows are written or replaced in one
     * transaction.
     */
    public void insertChatLogs(List<ChatLog> chatLogs) {
        if (chatLogs == null || chatLogs.isEmpty()) return;
        daoSession.getChatLogDao().insertOrReplaceInTx(chatLogs);
    }

    /**
     * 判断是否点过赞
     */
    public boolean hasLikedChatLog(ChatLog chatLog) {
        // Signed out, the answer is whether any entry in the stored JSON list has isLike set.
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            if (chatLogs == null || chatLogs.size() == 0) {
                return false;
            }
            // Any one liked entry is enough to return true.
            for (ChatLog log : chatLogs) {
                if (log.isLike()) {
                    return true;
                }
            }
            return false;
        }

        // Signed in, all of the batch's rows for that user are checked, with no show_page, dtime
        // or blacklist condition, so one liked row makes the whole batch count as liked.
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(chatLog.getUser_id()), ChatLogDao.Properties.batchId.eq(chatLog.getBatch_id()))
                .orderAsc(ChatLogDao.Properties.createTime).build().list();
        // A batch with no stored rows is reported as not liked.
        if (list == null || list.size() == 0) return false;
        for (ChatLog log : list) {
            if (log.isLike()) {
                return true;
            }
        }
        return false;

    }


    /**
     * 更新某一条聊天记录的赞
     */
    public ChatLog setChatLogLike(int userId, String batchId, long createTime, int isLike) {
        // Signed out, only the first entry of the stored JSON list takes the new like value, and
        // the whole list is written back.
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            // Null means there was no stored list to update.
            if (chatLogs == null || chatLogs.size() == 0) return null;
            // chatLogs.set writes back the same object that was changed, so the JSON written next
            // carries the new value.
            ChatLog chatLog = chatLogs.get(0);
            chatLog.setLike(isLike);
            chatLogs.set(0, chatLog);
            SpUtils.getByName("global").putString("log_out_chatlog", JsonUtils.toJson(chatLogs));
            return chatLog;
        }

        // Signed in, every row of the batch for userId is loaded oldest first.
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(userId), ChatLogDao.Properties.batchId.eq(batchId))
                .orderAsc(ChatLogDao.Properties.createTime).build().list();
        if (list == null || list.size() == 0) return null;
        // The same like value goes onto every row of the batch, so the batch is read back
        // consistently by hasLikedChatLog.
        for (ChatLog log : list) {
            log.setLike(isLike);
        }
        // Saved through insertOrReplaceInTx, so existing rows are overwritten in one transaction;
        // the earliest row is returned.
        insertChatLogs(list);
        return list.get(0);
    }

    /**
     * The signed-in check runs when this method is called, not on subscription, so the chosen
     * branch stays fixed even if the sign-in state changes before subscribing.
     */
    public Observable<Boolean> updateChatLogAsync(final ChatLog chatLog) {
        // Signed out, the matching entry in the stored JSON list is replaced and the list is saved
        // again.
        if (!CurrentUser.isLoggedIn()) {
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    String value = SpUtils.getByName("global").getString("log_out_chatlog");
                    List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
                    // indexOf finds the entry through ChatLog.equals; a missing list gives
                    // position -1 just as a missing entry does.
                    int position = chatLogs == null ? -1 : chatLogs.indexOf(chatLog);
                    // When no entry matches, true is still emitted and nothing is written.
                    if (position == -1) {
                        emitter.onNext(true);
                        return;
                    }
                    chatLogs.set(position, chatLog);
                    SpUtils.getByName("global").putString("log_out_chatlog", JsonUtils.toJson(chatLogs));
                    emitter.onNext(true);
                }
            });

        } else {
            // Signed in, greenDAO update writes the entity's current field values to the row with
            // its key.
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    daoSession.getChatLogDao().update(chatLog);
                    emitter.onNext(true);
                }
            });
        }
    }

    /**
     * detachAll clears greenDAO's in-memory identity cache for ChatLog; no database rows are
     * removed.
     */
    public void clearChatLogs() {
        daoSession.getChatLogDao().detachAll();
    }

    /**
     * Removes every page 1 row of the user, including rows already stamped with dtime, when
     * subscribed.
     */
    public Observable<Boolean> deleteChatLogsByUser(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(userId))
                        .where(ChatLogDao.Properties.showPage.eq(1)).list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    /**
     * batchId is matched against user_star_autokid, and rows on pages 1 and 2 are removed
     * together.
     */
    public Observable<Boolean> deleteChatLogsByBatch(final int userId, final String batchId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // in(2, 1) becomes show_page IN (2,1), so page 3 rows stay in place.
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userId.eq(userId),
                        ChatLogDao.Properties.showPage.in(2, 1),
                        ChatLogDao.Properties.userStarAutokid.eq(batchId)).build().list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    /**
     * Removes the user's page 2 rows for all the given star autokids in one query and one
     * transaction.
     */
    public Observable<Boolean> deleteChatLogsByAutokids(final int userId, final List<String> autokids) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(userId),
                                ChatLogDao.Properties.showPage.eq(2),
                                ChatLogDao.Properties.userStarAutokid.in(autokids)).build().list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    /**
     * Subscribes at once, so the deletion starts on the schedulers chosen by RxSchedulers without
     * the caller holding a subscription.
     */
    public void loadAndDeleteChatLogs(String theaterId, int chapterId) {
        // doOnNext runs the deletion on the exact list loadChatLogs emits, so the rows removed are
        // the same ones that chapter would display.
        loadChatLogs(theaterId, chapterId).doOnNext(new Consumer<List<ChatLog>>() {
            @Override
            public void accept(List<ChatLog> chatLogs) throws Exception {
                daoSession.getChatLogDao().deleteInTx(chatLogs);
            }
        }).compose(RxSchedulers.<List<ChatLog>>applySchedulers()).subscribe();

    }

    /**
     * Soft delete: the user's page 1 rows whose record_id equals messageId get dtime set, which
     * hides them from every query here that requires dtime=0.
     */
    public List<ChatLog> markChatLogsDeleted(int userId, String messageId) {
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userId.eq(userId),
                ChatLogDao.Properties.showPage.eq(1),
                ChatLogDao.Properties.recordId.eq(messageId),
                ChatLogDao.Properties.dtime.eq(0)).build().list();
        if (list != null && list.size() != 0) {
            for (ChatLog chatLog : list) {
                // The chained assignment gives mtime the same seconds value written to dtime.
                chatLog.mtime = chatLog.dtime = DateUtils2.getCurrentSeconds();
            }
            // The stamped rows are saved with insertOrReplaceInTx and then returned.
            insertChatLogs(list);
            return list;
        } else {
            // Callers always get a list: an empty query result is returned as it is, and null
            // becomes an empty list.
            if (list == null) return new ArrayList<>();
            return list;
        }

    }

    /**
     * Runs markChatLogsDeleted on subscription and emits the rows it stamped.
     */
    public Observable<List<ChatLog>> markChatLogsDeletedAsync(final int userId, final String messageId) {
        return Observable.create(new ObservableOnSubscribe<List<ChatLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatLog>> emitter) throws Exception {
                emitter.onNext(markChatLogsDeleted(userId, messageId));
            }
        });
    }

    /**
     * Removes the user's page 1 rows of type "chatlog_long_click" that share this log's chat_uuid.
     */
    public Observable<Boolean> deleteLongClickChatLog(final ChatLog chatLog) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // forCurrentThread returns a query instance bound to the thread that runs
                // subscribe, which greenDAO requires when a built query is executed.
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userId.eq(chatLog.user_id),
                        ChatLogDao.Properties.showPage.eq(1),
                        ChatLogDao.Properties.chatUuid.eq(chatLog.getChat_uuid()),
                        ChatLogDao.Properties.type.eq("chatlog_long_click")).build().forCurrentThread().list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                e.onNext(true);
            }
        });
    }

    /**
     * On page 2 the same chat_uuid is matched, and rows of either type "chatlog_long_click" or
     * "first_vote_tip" are removed.
     */
    public Observable<Boolean> deleteVoteTipChatLog(final ChatLog chatLog) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The type OR-group is ANDed with the user, page and chat_uuid conditions, so only
                // that one message's tip rows go.
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(chatLog.user_id), ChatLogDao.Properties.showPage.eq(2),
                                ChatLogDao.Properties.chatUuid.eq(chatLog.getChat_uuid()))
                        .whereOr(ChatLogDao.Properties.type.eq("chatlog_long_click"), ChatLogDao.Properties.type.eq("first_vote_tip")).build().forCurrentThread().list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    /**
     * Page 3 counterpart of deleteLongClickChatLog.
     */
    public Observable<Boolean> deleteLongClickChatLogType3(final ChatLog chatLog) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userId.eq(chatLog.user_id),
                        ChatLogDao.Properties.showPage.eq(3),
                        ChatLogDao.Properties.chatUuid.eq(chatLog.getChat_uuid()),
                        ChatLogDao.Properties.type.eq("chatlog_long_click")).build().forCurrentThread().list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    /**
     * Removes the current user's page 1 rows of type "system_downtime"; the Type2 and Type3
     * variants below do the same for pages 2 and 3.
     */
    public Observable<Boolean> deleteSystemDowntimeType1Logs() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                                ChatLogDao.Properties.showPage.eq(1),
                                ChatLogDao.Properties.type.eq("system_downtime")).list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    public Observable<Boolean> deleteSystemDowntimeType2Logs() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                                ChatLogDao.Properties.showPage.eq(2),
                                ChatLogDao.Properties.type.eq("system_downtime")).list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }

    public Observable<Boolean> deleteSystemDowntimeType3Logs() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                                ChatLogDao.Properties.showPage.eq(3),
                                ChatLogDao.Properties.type.eq("system_downtime")).list();
                daoSession.getChatLogDao().deleteInTx(chatLogs);
                emitter.onNext(true);
            }
        });
    }


    /**
     * Sums two totals: unread page 3 logs of theaters whose notice switch is on, and unread page 2
     * logs of subscribed stars.
     */
    @Deprecated
    public long countUnreadMessages() {
        List<TheaterEntity> theaterEntities = daoSession.getTheaterEntityDao().queryBuilder().where(TheaterEntityDao.Properties.userId.eq(CurrentUser.getUserId()),
                TheaterEntityDao.Properties.dtime.eq(0)).build().list();
        int contactUnreadCount = 0;
        for (int i = 0; i < theaterEntities.size(); ++i) {
            TheaterEntity t = theaterEntities.get(i);
            // Theaters with the notice switch off add nothing; for example, theaters with 3 and 4
            // unread logs where only the first is switched on add 3.
            if (t.noticeIsSwitch()) {
                long newMsgCount = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.theaterId.eq(t.getTheater_id()),
                        ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                        ChatLogDao.Properties.dtime.eq(0)).whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).count();
                if (newMsgCount > 0) {
                    contactUnreadCount += newMsgCount;
                }
            }
        }

        // Each subscribed star adds its own count of unread, non-deleted, non-blacklisted page 2
        // logs.
        List<UStar> subscribeStars = daoSession.getUStarDao().queryBuilder().where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                UStarDao.Properties.isSubscribe.eq(1)).build().list();
        int starUnreadCount = 0;
        for (int i = 0; i < subscribeStars.size(); ++i) {
            UStar s = subscribeStars.get(i);
            // One count query runs per star, so the cost grows with the number of subscriptions.
            long newMsgCount = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userStarAutokid.eq(s.getAutokid()),
                    ChatLogDao.Properties.showPage.eq(2), ChatLogDao.Properties.dtime.eq(0)).whereOr(ChatLogDao.Properties.readAt.isNull(), ChatLogDao.Properties.readAt.eq(0)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).count();
            if (newMsgCount > 0) {
                starUnreadCount += newMsgCount;
            }
        }

        // With 3 theater messages and 2 star messages unread, the result is 5.
        return starUnreadCount + contactUnreadCount;
    }


    /**
     * Without % wildcards, LIKE matches type exactly as "image" or "gif", ignoring ASCII case as
     * SQLite does; the rows come oldest first from the given page.
     */
    public List<ChatLog> getMediaChatLogs(int showPath) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                        ChatLogDao.Properties.showPage.eq(showPath))
                .whereOr(ChatLogDao.Properties.type.like("image"), ChatLogDao.Properties.type.like("gif"))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0))
                .orderAsc(ChatLogDao.Properties.createTime).build().list();
        return chatLogs;
    }

    /**
     * Same media filter, limited to page 2 rows of one star.
     */
    public List<ChatLog> getMediaChatLogsByAutokid(String autokid) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                        ChatLogDao.Properties.showPage.eq(2), ChatLogDao.Properties.userStarAutokid.eq(autokid))
                .whereOr(ChatLogDao.Properties.type.like("image"), ChatLogDao.Properties.type.like("gif"))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0))
                .orderAsc(ChatLogDao.Properties.createTime).build().list();
        return chatLogs;
    }

    /**
     * Counts the current user's non-deleted rows of the batch on any page; the whole list is
     * loaded to count it.
     */
    public int countChatLogsByBatch(String lastBatchId) {
        List<ChatLog> chatLogs = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.batchId.eq(lastBatchId), ChatLogDao.Properties.dtime.eq(0)).list();
        return chatLogs != null ? chatLogs.size() : 0;
    }

    /**
     * Signed out, the first entry of the stored JSON list stands for the batch; signed in, it is
     * the oldest row sharing the log's user and batch id.
     */
    public ChatLog getFirstChatLogByBatch(ChatLog chatLog) {
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            if (chatLogs != null && chatLogs.size() != 0) {
                return chatLogs.get(0);
            }
            return null;
        }
        // No show_page or dtime condition applies here, so a batch's deleted rows can still be the
        // one returned.
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(chatLog.getUser_id()), ChatLogDao.Properties.batchId.eq(chatLog.getBatch_id()))
                .orderAsc(ChatLogDao.Properties.createTime).list();
        if (list == null || list.size() == 0) return null;
        return list.get(0);
    }

    /**
     * The first row found for this user and chat_uuid, or null; the query is bound to the calling
     * thread through forCurrentThread.
     */
    public ChatLog getChatLogByUserAndKey(int userId, long chatUUID) {
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder().where(ChatLogDao.Properties.userId.eq(userId), ChatLogDao.Properties.chatUuid.eq(chatUUID)).build().forCurrentThread().list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Counts the user's page 1 rows with create_time in [beginTime, endTime], both ends included
     * by ge and le.
     */
    public long countChatLogsInRange(int userId, long beginTime, long endTime) {
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            if (chatLogs == null) {
                return 0;
            } else {
                return chatLogs.size();
            }
        }
        long start = System.currentTimeMillis();
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        // distinct() is applied before the count, and the blacklist and dtime conditions match
        // getChatLogsInTimeRange, so both methods report the same set.
        long logs = queryBuilder.distinct().where(ChatLogDao.Properties.userId.eq(userId),
                ChatLogDao.Properties.createTime.ge(beginTime), ChatLogDao.Properties.createTime.le(endTime), ChatLogDao.Properties.showPage.eq(1))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0)).count();
        long duration = System.currentTimeMillis() - start;
        Log.d("RCID2", "chatLogs size:" + logs + "  duration:" + duration);
        return logs;
    }

    /**
     * Counts the current user's non-deleted, non-blacklisted page 1 rows with no time bounds.
     */
    public long countChatLogsOfType1() {
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        return queryBuilder.where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                ChatLogDao.Properties.dtime.eq(0),
                ChatLogDao.Properties.showPage.eq(1)).whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).count();
    }

    /**
     * Counts one star's non-deleted, non-blacklisted page 2 rows, read or not.
     */
    public long countChatLogsByAutokid(String autokid) {
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        long count = queryBuilder.where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                ChatLogDao.Properties.showPage.eq(2), ChatLogDao.Properties.userStarAutokid.eq(autokid),
                ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).count();
        return count;
    }

    /**
     * Counts one theater's non-deleted, non-blacklisted page 3 rows, read or not.
     */
    public long countChatLogsByTheater(int theaterId) {
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        long count = queryBuilder.where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                ChatLogDao.Properties.showPage.eq(3), ChatLogDao.Properties.theaterId.eq(theaterId),
                ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).count();
        return count;
    }

    /**
     * Returns the rows that countChatLogsInRange counts; signed out, it returns the stored JSON
     * list or an empty list instead.
     */
    public List<ChatLog> getChatLogsInTimeRange(int userId, long beginTime, long endTime) {
        if (!CurrentUser.isLoggedIn()) {
            String value = SpUtils.getByName("global").getString("log_out_chatlog");
            List<ChatLog> chatLogs = JsonUtils.parseArrayList(value, ChatLog.class);
            if (chatLogs == null) {
                return new ArrayList<ChatLog>();
            } else {
                return chatLogs;
            }
        }
        long start = System.currentTimeMillis();
        QueryBuilder<ChatLog> queryBuilder = daoSession.getChatLogDao().queryBuilder();
        List<ChatLog> logs = queryBuilder.distinct().where(ChatLogDao.Properties.userId.eq(userId),
                ChatLogDao.Properties.createTime.ge(beginTime), ChatLogDao.Properties.createTime.le(endTime), ChatLogDao.Properties.showPage.eq(1))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(), ChatLogDao.Properties.blacklist.eq(0)).where(ChatLogDao.Properties.dtime.eq(0)).build().list();
        long duration = System.currentTimeMillis() - start;
        Log.d("RCID2", "chatLogs size:" + logs.size() + "  duration:" + duration);
        return logs;
    }

    /**
     * The current user's page 3 rows of one batch within one theater, oldest first, with no dtime
     * or blacklist condition.
     */
    public List<ChatLog> getTheaterChatLogsByBatch(String batchId, String theaterId) {
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()), ChatLogDao.Properties.showPage.eq(3),
                        ChatLogDao.Properties.batchId.eq(batchId),ChatLogDao.Properties.theaterId.eq(theaterId))
                .orderAsc(ChatLogDao.Properties.createTime).list();
        // Null is turned into an empty list so callers can iterate directly.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The log of a batch that answers one content: reply_plus_id 0 is the main answer, 1 the extra
     * answer given to a like. Null when none is stored.
     */
    public ChatLog findChatLog(int userId, String batchId, long replyContentId, int replyPlusId) {
        // Several rows can match; the oldest by create_time is the one returned.
        List<ChatLog> list = daoSession.getChatLogDao().queryBuilder()
                .where(ChatLogDao.Properties.userId.eq(userId),
                        ChatLogDao.Properties.batchId.eq(batchId),
                        ChatLogDao.Properties.replyContentId.eq(replyContentId),
                        ChatLogDao.Properties.replyPlusId.eq(replyPlusId))
                .orderAsc(ChatLogDao.Properties.createTime).list();
        // Null means no answer to this content with this reply_plus_id is stored for the batch.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The user's chat logs that belong to a ledger record (their record_id is its uuid). */
    public Observable<List<ChatLog>> getChatLogsByRecord(final int userId, final String recordId) {
        // Queries on subscription and emits the whole list, including rows stamped with dtime and
        // rows on any page.
        return Observable.create(new ObservableOnSubscribe<List<ChatLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatLog>> emitter) throws Exception {
                emitter.onNext(daoSession.getChatLogDao().queryBuilder()
                        .where(ChatLogDao.Properties.userId.eq(userId),
                                ChatLogDao.Properties.recordId.eq(recordId))
                        .list());
            }
        });
    }
}
