/*
 * Reads, counts and writes UStar rows through one greenDAO session. Most queries are limited to a
 * user id, either passed in or read from CurrentUser, and often to a group chat key, with
 * "const::friend" as the default group. Single-row lookups list a query and return the first row
 * or null, list methods turn a null result into an empty list, and existence checks compare
 * count() with zero. findStarForChat and resolveStar chain several of these lookups as fallbacks.
 * The observe methods wrap a lookup in an Observable so that it runs only when subscribed.
 */
package com.ralteto.mobile.hhjz.helper;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.UStarDao;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UStarRepository {

    /**
     * Session fetched once in the constructor; all DAO access in this class goes through it.
     */
    private DaoSession daoManager;

    public UStarRepository() {
        daoManager = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Returns the current user's rows whose autokid is one of keys within the given group, newest
     * ctime first. detachAll runs first so the query builds fresh entity objects from the database
     * instead of returning instances cached in the DAO's identity scope, which may hold in-memory
     * changes.
     */
    public List<UStar> listStarsByKeys(List<String> keys, String groupChatKey) {
        daoManager.getUStarDao().detachAll();
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.autokid.in(keys),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey))
                .orderDesc(UStarDao.Properties.ctime).build().list();
        if (queryBuilder == null) {
            return new ArrayList<>();
        }
        return queryBuilder;
    }

    /**
     * 查找群聊内的朋友
     */
    public UStar findFriendStar(String anotherKey, int userId) {
        // Delegates to the autokid lookup in the "const::friend" group, so the result is the same
        // as calling findStarByPersonKey with that group.
        return findStarByPersonKey(anotherKey, "const::friend");
    }

    /**
     * 在群聊内查找star
     */
    public UStar findStarByPersonKey(String anotherKey, String groupChatKey) {
        if (anotherKey == null) {
            anotherKey = "";
        }
        // Despite the parameter name, the match is on the autokid column, limited to the current
        // user and the given group. No ordering is set, so when several rows match, the first row
        // the database returns is used.
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.autokid.eq(anotherKey),
                        UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey)).list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }

    /**
     * Deferred lookup: nothing is queried until subscription. A found star is emitted and the
     * stream completes, while a missing star ends the stream with an error, so subscribers must
     * handle onError for the not-found case.
     */
    public Observable<UStar> observeFriendStar(final String anotherKey, final int userId) {
        return Observable.create(new ObservableOnSubscribe<UStar>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UStar> e) throws Exception {
                UStar star = findFriendStar(anotherKey, userId);
                if (star != null) {
                    e.onNext(star);
                    e.onComplete();
                } else {
                    e.onError(new Throwable("未知人设"));
                }
            }
        });

    }

    /**
     * Runs findStarForChat on subscription, emits its result and completes.
     */
    public Observable<UStar> observeStarForChat(final ChatLog chatLog) {
        return Observable.create(new ObservableOnSubscribe<UStar>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UStar> e) throws Exception {
                UStar star = findStarForChat(chatLog);
                e.onNext(star);
                e.onComplete();
            }
        });
    }

    /**
     * 从本地中找出符合条件的聊天对象
     */
    public UStar findStarForChat(ChatLog chatLog) {
        UStar star = null;
        // The group key defaults to the friend group. It is replaced only when the chat is a
        // theater group chat and that theater is found locally; a missing theater leaves the
        // friend group in place.
        String key = "const::friend";
        boolean isTheaterGroupChat = chatLog.isTheaterGroupChat();
        if (isTheaterGroupChat) {
            TheaterEntity theaterEntity = HelperRegistry.getTheaterStore().findTheater(chatLog.getTheater_id(), chatLog.getUser_id());
            if (theaterEntity != null) {
                key = theaterEntity.getGroup_chat_key();
            }
        }
        // Picks the primary lookup by which id the chat log carries, in priority order: an autokid
        // that is neither empty nor "0", then a non-zero reply star id, then the role id. For
        // example, a log with autokid "0", reply star id 0 and role id 5 skips the first two
        // branches. It then looks up the row with key "role_id" and value 5 in the chosen group.
        if (!TextUtils.isEmpty(chatLog.getUser_star_autokid()) && !TextUtils.equals("0", chatLog.getUser_star_autokid())) {
            star = findStarByPersonKey(chatLog.getUser_star_autokid(), key);
        } else if (chatLog.getReply_star_id() != 0) {
            star = findStarByStarIdInGroup(chatLog.getReply_star_id(), chatLog.user_id, key);
        } else {
            star = findStarByRoleAndUserInGroup(chatLog.getRole_id(), chatLog.user_id, key);
        }
        // First fallback: the newest row keyed "star_create_id" in the group whose roleId column
        // equals the log's role id. With role id 5, this searches created stars whose roleId is 5.
        if (star == null) {
            star = findCreatedStarInGroup(chatLog.getRole_id(), chatLog.user_id, key);
        }
        // The last fallback matches only the roleId column, whatever the key, so any row for that
        // role in the group qualifies. Null is returned when all three attempts miss.
        if (star == null) {
            star = findStarByIdAndUserInGroup(chatLog.getRole_id(), chatLog.user_id ,key);
        }
        return star;
    }

    /**
     * Key/value lookup confined to the friend group for the given user. The first match is
     * returned with no ordering, so with duplicates the database decides which row comes back.
     */
    public UStar findStarByKeyAndIds(String key, int value, int userId) {
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq(key),
                        UStarDao.Properties.value.eq(value),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.groupChatKey.eq("const::friend")).build().list();
        if (queryBuilder == null || queryBuilder.size() == 0) {
            return null;
        }
        return queryBuilder.get(0);
    }

    /**
     * 根据角色查找人设
     */
    public UStar findStarByRoleAndUser(int roleId, int userId) {
        // Matches rows keyed "role_id" whose value equals roleId, across every group for that
        // user, unlike the InGroup variant below.
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.value.eq(roleId),
                        UStarDao.Properties.userId.eq(userId))
                .build().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }

    /**
     * Same role match as findStarByRoleAndUser, limited to one group key; findStarForChat uses it
     * as its third primary branch.
     */
    public UStar findStarByRoleAndUserInGroup(int roleId, int userId, String groupChatKey) {
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.value.eq(roleId),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey))
                .build().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }

    /**
     * Compares the roleId column directly rather than the key/value pair, and looks in every
     * group.
     */
    public UStar findStarByIdAndUser(int id, int userId) {
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.roleId.eq(id),
                        UStarDao.Properties.userId.eq(userId))
                .build().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }

    /**
     * Group-scoped version of the roleId-column match; it is the final fallback in
     * findStarForChat.
     */
    public UStar findStarByIdAndUserInGroup(int id, int userId, String groupChatKey) {
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.roleId.eq(id),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey))
                .build().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }

    /**
     * 根据人设id查找人设
     */
    public UStar findStarByStarIdAndUser(int starStarId, int userId) {
        // Key/value match with key "star_id" across all groups; returns the first row or null.
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq("star_id"),
                        UStarDao.Properties.value.eq(starStarId),
                        UStarDao.Properties.userId.eq(userId))
                .build().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }

    /**
     * Group-scoped "star_id" match, used by findStarForChat when the chat log has a non-zero reply
     * star id.
     */
    public UStar findStarByStarIdInGroup(int starStarId, int userId, String groupChatKey) {
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq("star_id"),
                        UStarDao.Properties.value.eq(starStarId),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey))
                .build().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0);
        }
        return null;
    }


    /**
     * Matches on the personKey column, unlike the autokid-based lookups. An empty code or empty
     * group key returns null without querying. forCurrentThread returns the built query's instance
     * for the calling thread.
     */
    public UStar findStarByCodeInGroup(String personCode, String groupChatKey) {
        UStar star = null;
        if (TextUtils.isEmpty(personCode) || TextUtils.isEmpty(groupChatKey)) {
            return star;
        }
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.personKey.eq(personCode),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey),
                        UStarDao.Properties.userId.eq(CurrentUser.getUserId())).build().forCurrentThread().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            star = queryBuilder.get(0);
        }
        return star;
    }

    /**
     * 根据角色id和用户id查找人设
     */
    public UStar findLatestStarById(int roleId, int userId) {
        // Searches all groups and returns the row for this role id with the latest makeFriendTime,
        // because results are sorted descending.
        List<UStar> list = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.roleId.eq(roleId),
                        UStarDao.Properties.userId.eq(userId))
                .orderDesc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Maps a training-list entry to a UStar. An existing friend-group row with the same autokid is
     * returned as stored; otherwise a new, unsaved UStar is filled from the entry's head image,
     * nick and autokid. A null entry gives a blank star with an empty autokid and person key. In
     * every object built here, autokid is set to a non-null string.
     */
    public UStar convertTrainStar(TrainListWrapper.TrainListStar trainListStar) {
        UStar star;
        if (trainListStar == null) {
            star = new UStar();
            star.setAutokid("");
            star.setPerson_key("");
        } else {
            star = findStarByPersonKey(trainListStar.getStarAutoKid(), "const::friend");
            if (star == null) {
                star = new UStar();
                star.setPerson_key("");
                star.setHeadimg(trainListStar.getHeadImg());
                star.setStar_nick(trainListStar.getNick());
                if (trainListStar.getStarAutoKid() != null) {
                    star.setAutokid(trainListStar.getStarAutoKid());
                } else {
                    star.setAutokid("");
                }
            }
        }
        return star;
    }

    /**
     * Counts the user's rows flagged isFriend = 1, in every group.
     */
    public long countUserStars(int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.isFriend.eq(1))
                .count();
    }

    /**
     * The user's online rows, oldest makeFriendTime first; an empty list replaces a null result.
     */
    public List<UStar> listUserStars(int userId) {
        List<UStar> stars = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (stars == null) {
            return new ArrayList<>();
        }
        return stars;
    }

    /**
     * Queries on subscription and emits the list from listUserStars.
     */
    public Observable<List<UStar>> observeUserStars(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<UStar>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UStar>> e) throws Exception {
                e.onNext(listUserStars(userId));
            }
        });
    }

    /**
     * Counts the user's friend rows keyed "star_id" whose value is not 0.
     */
    public long countStarsWithStarId(int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("star_id"),
                        UStarDao.Properties.value.notEq(0),
                        UStarDao.Properties.isFriend.eq(1))
                .count();
    }

    /**
     * whereOr adds (isFriend = 1 OR onLine = 1), ANDed with the key, value and user conditions.
     * unique() returns null when nothing matches and throws greenDAO's DaoException when more than
     * one row matches. This method therefore expects at most one such row per key and value.
     */
    public UStar findLatestStarByKey(String key, int value, int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq(key),
                        UStarDao.Properties.value.eq(value),
                        UStarDao.Properties.userId.eq(userId))
                .whereOr(UStarDao.Properties.isFriend.eq(1),
                        UStarDao.Properties.onLine.eq(1))
                .unique();
    }

    /**
     * Same unique() contract as above, but only online rows qualify.
     */
    public UStar findSingleStarByKey(String key, int value, int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq(key),
                        UStarDao.Properties.value.eq(value),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1))
                .unique();
    }

    /**
     * Same filter and order as listUserStars, without the empty-list substitution.
     */
    public List<UStar> listStarsSorted(int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .build().list();
    }

    public boolean insertStar(UStar star) {
        // insertOrReplace returns the row id of the written row, so any positive id yields true.
        return daoManager.getUStarDao().insertOrReplace(star) > 0;
    }

    /**
     * True once the user has eight or more friend rows keyed "role_id" in any group: seven gives
     * false, eight gives true.
     */
    public boolean hasEnoughRoleStars(int userId) {
        long counter = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.isFriend.eq(1))
                .count();
        return counter >= 8;
    }

    /**
     * Existence check for a friend row keyed "star_id" with the given value.
     */
    public boolean hasStarRecord(int starId, int userId) {
        return daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("star_id"),
                        UStarDao.Properties.value.eq(starId),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.isFriend.eq(1)).count() > 0;
    }

    /**
     * Checks by autokid, for the current user and across all groups, for a matching row flagged as
     * a friend.
     */
    public boolean hasPersonFriend(String personCode) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.autokid.eq(personCode),
                        UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.isFriend.eq(1))
                .count() > 0;
    }

    /**
     * Null or empty input returns early. Otherwise all rows are written in one transaction,
     * replacing rows that share a primary key.
     */
    public void saveStars(List<UStar> stars) {
        if (stars == null || stars.size() == 0) {
            return;
        }
        daoManager.getUStarDao().insertOrReplaceInTx(stars);
    }

    /**
     * Created stars are found by name under the "star_create_id" key; an empty name returns false
     * without a query.
     */
    public boolean hasStarCreatedBy(String starName, int userId) {
        if (TextUtils.isEmpty(starName)) {
            return false;
        }
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.starName.eq(starName),
                        UStarDao.Properties.isFriend.eq(1))
                .count() > 0;
    }

    /**
     * Replaces the whole table. clearStars deletes every row first, for all users, before the
     * input is checked, so a null or empty list leaves the table empty.
     */
    public void replaceStars(List<UStar> stars) {
        clearStars();
        if (stars == null || stars.size() == 0) {
            return;
        }
        daoManager.getUStarDao().insertOrReplaceInTx(stars);
    }

    /**
     * Same personKey and group match as findStarByCodeInGroup, additionally requiring isFriend =
     * 1; empty arguments return false without a query.
     */
    public boolean hasFriendStarInGroup(String personKey, String groupChatKey) {
        boolean hasStar = false;
        if (TextUtils.isEmpty(personKey) || TextUtils.isEmpty(groupChatKey)) {
            return hasStar;
        }

        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.personKey.eq(personKey),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey),
                        UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.isFriend.eq(1)
                ).build().forCurrentThread().list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            hasStar = true;
        }
        return hasStar;
    }

    public void clearStars() {
        // deleteAll removes every row in the table, whichever user owns it.
        daoManager.getUStarDao().deleteAll();
    }

    public boolean hasStarOfRoleKey(String key, int roleValue) {
        // Existence check for the current user among friend rows, with a caller-chosen key and
        // value.
        return daoManager.getUStarDao().queryBuilder().where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()), UStarDao.Properties.key.eq(key), UStarDao.Properties.value.eq(roleValue), UStarDao.Properties.isFriend.eq(1)).count() > 0;
    }

    /**
     * Deletes by autokid in the friend group for the current user. Any exception from execSQL is
     * caught and reported as false. True means the statement ran, even if no row matched.
     */
    public boolean deleteStar(String autoKey) {
        try {
            // values are bound as arguments instead of being concatenated into the statement
            String sql = "delete from user_star where autokid=? and user_id=? and group_chat_key=?";
            daoManager.getDatabase().execSQL(sql, new Object[]{autoKey, CurrentUser.getUserId(), "const::friend"});
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same test as hasStarRecord, but with the "role_id" key.
     */
    public boolean hasRoleStarRecord(int roleId, int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.value.eq(roleId),
                        UStarDao.Properties.isFriend.eq(1)).count() > 0;
    }

    /**
     * Finds a created star by name among online rows; returns the first match or null.
     */
    public UStar findStarByCreateKey(String starName, int userId) {
        if (TextUtils.isEmpty(starName)) {
            return null;
        }
        List<UStar> list = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.starName.eq(starName),
                        UStarDao.Properties.onLine.eq(1)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 检查星球里面是否有此人
     */
    public boolean hasStarWithId(int starId, int userId) {
        // Online counterpart of hasStarRecord.
        return daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("star_id"),
                        UStarDao.Properties.value.eq(starId),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1)).count() > 0;
    }

    /**
     * 根据名字查找人设-包含人设
     */
    public UStar findStarByCreateKeyOrRole(String starName, int userId) {
        // Same query as findStarByCreateKey, but requires isFriend = 1 instead of onLine = 1.
        if (TextUtils.isEmpty(starName)) {
            return null;
        }
        List<UStar> list = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.starName.eq(starName),
                        UStarDao.Properties.isFriend.eq(1)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Online counterpart of hasStarCreatedBy.
     */
    public boolean hasCreatedStar(String starName, int userId) {
        if (TextUtils.isEmpty(starName)) {
            return false;
        }
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.starName.eq(starName),
                        UStarDao.Properties.onLine.eq(1)).count() > 0;
    }

    /**
     * The current user's friend rows in the friend group, oldest makeFriendTime first, never null.
     */
    public List<UStar> listFriendStars() {
        List<UStar> list = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.isFriend.eq(1),
                        UStarDao.Properties.groupChatKey.eq("const::friend"))
                .orderAsc(UStarDao.Properties.makeFriendTime).build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Online counterpart of hasStarOfRoleKey.
     */
    public boolean hasStarOfCreate(String key, int roleValue) {
        return daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.key.eq(key),
                        UStarDao.Properties.value.eq(roleValue),
                        UStarDao.Properties.onLine.eq(1))
                .count() > 0;
    }

    /**
     * Friend rows that are not online, newest makeFriendTime first.
     */
    public List<UStar> listStarsOrderedByUser(int userId) {
        List<UStar> list = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(0),
                        UStarDao.Properties.isFriend.eq(1))
                .orderDesc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Online counterpart of hasRoleStarRecord.
     */
    public boolean hasRoleStar(int roleId, int userId) {
        long count = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.value.eq(roleId),
                        UStarDao.Properties.onLine.eq(1))
                .count();
        return count > 0;
    }

    public List<UStar> listStarsBySql(int userId) {
        // queryRaw appends this fragment to the DAO's select statement, so it must begin with a
        // where clause. Ordering is by onLine ascending, then newest makeFriendTime, so rows with
        // onLine 0 sort before rows with onLine 1.
        String sql = " where " + UStarDao.Properties.userId.name + "=" + userId + " and " + UStarDao.Properties.isFriend.name + "=1 order by " + UStarDao.Properties.onLine.name + "," + UStarDao.Properties.makeFriendTime.name + " desc";
        return daoManager.getUStarDao().queryRaw(sql, null);
    }

    /**
     * True if the current user has an online row with this autokid in any group.
     */
    public boolean hasStarForKey(String autoKey) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.autokid.eq(autoKey),
                        UStarDao.Properties.onLine.eq(1))
                .count() > 0;
    }

    /**
     * Narrows a created-star name match to rows whose personKey appears in aheadStars, within one
     * group. A null or empty candidate list returns null before querying, and the first row found
     * wins.
     */
    public UStar findStarByCreateInList(String starName, String groupChatKey, List<String> aheadStars) {
        if (aheadStars == null || aheadStars.size() == 0) {
            return null;
        }
        List<UStar> aheadStarList = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey),
                        UStarDao.Properties.personKey.in(aheadStars),
                        UStarDao.Properties.starName.eq(starName)
                )
                .build()
                .list();
        if (aheadStarList == null || aheadStarList.size() == 0) {
            return null;
        }
        return aheadStarList.get(0);
    }

    public List<UStar> searchStarsByName(int userId, String keyword) {
        QueryBuilder<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder();
        // The or() condition is built from the same builder and passed as one where argument. The
        // result is userId AND (online OR friend) AND nick LIKE %keyword%. For keyword "an", any
        // nick containing "an" matches; results run newest makeFriendTime first.
        return queryBuilder
                .where(UStarDao.Properties.userId.eq(userId),
                        queryBuilder.or(UStarDao.Properties.onLine.eq(1),
                                UStarDao.Properties.isFriend.eq(1)),
                        UStarDao.Properties.starNick.like("%" + keyword + "%"))
                .orderDesc(UStarDao.Properties.makeFriendTime)
                .distinct()
                .build()
                .list();
    }

    /**
     * Newest created star for the role in any group; findCreatedStarInGroup is the group-scoped
     * version.
     */
    public UStar findLatestCreatedStar(int roleId, int userId) {
        List<UStar> list = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.roleId.eq(roleId),
                        UStarDao.Properties.userId.eq(userId))
                .orderDesc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Two-step resolution. First, personCode is treated as an autokid in the given group to read
     * that row's person key. Then a friend-group row with that person key, flagged friend or
     * online, is looked for. If that misses, the autokid match in the given group is returned
     * directly.
     */
    public UStar resolveStar(String personCode, String groupChatKey) {
        String autoKey = findPersonKey(personCode, groupChatKey);
        UStar star = findFirstUserStar(autoKey);
        if (star == null) {
            star = findStarByPersonKey(personCode, groupChatKey);
        }
        return star;
    }

    /**
     * Returns the person_key of the first row whose autokid matches in the group, or the empty
     * string when none matches.
     */
    private String findPersonKey(String autoKey, String groupChatKey) {
        if (autoKey == null) {
            autoKey = "";
        }
        List<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.autokid.eq(autoKey),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey))
                .list();
        if (queryBuilder != null && queryBuilder.size() > 0) {
            return queryBuilder.get(0).getPerson_key();
        }
        return "";
    }

    /**
     * detachAll makes the query build fresh entity instances instead of returning cached ones.
     * Matching uses the personKey column in the friend group, with friend or online required
     * through whereOr.
     */
    private UStar findFirstUserStar(String autoKey) {
        daoManager.getUStarDao().detachAll();
        List<UStar> stars = daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(CurrentUser.getUserId()),
                        UStarDao.Properties.personKey.eq(autoKey),
                        UStarDao.Properties.groupChatKey.eq("const::friend"))
                .whereOr(UStarDao.Properties.isFriend.eq(1),
                        UStarDao.Properties.onLine.eq(1))
                .build().list();
        if (stars == null||stars.size()==0) {
            return null;
        }
        return stars.get(0);
    }


    /**
     * 查找本群内是否有你创建的人设
     */
    public UStar findCreatedStarInGroup(int roleId, int userId, String groupChatKey) {
        // Newest created star for this role inside one group; findStarForChat calls it as its
        // first fallback.
        List<UStar> list = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("star_create_id"),
                        UStarDao.Properties.roleId.eq(roleId),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.groupChatKey.eq(groupChatKey))
                .orderDesc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Counts online rows keyed "role_id" whose value is neither 7 nor 8.
     */
    public long countRoleStarsInRange(int userId) {
        return daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.value.notIn(7, 8),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .count();
    }

    /**
     * Friend-flag version of the count above, with the same exclusion of values 7 and 8.
     */
    public long countRoleStarsWithRecord(int userId) {
        return daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.value.notIn(7, 8),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.isFriend.eq(1))
                .count();
    }

    /**
     * Online rows keyed "role_id", oldest makeFriendTime first, never null.
     */
    public List<UStar> listRoleStarsSorted(int userId) {
        List<UStar> list = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Same as listRoleStarsSorted, but filtered on isFriend = 1 instead of onLine.
     */
    public List<UStar> listRoleStarsOnRecord(int userId) {
        List<UStar> list = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.key.eq("role_id"),
                        UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.isFriend.eq(1))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Despite the parameter name, matches the autokid column for the given user in any group,
     * requiring friend or online.
     */
    public UStar findStarByNameAndUser(String personKey, int userId) {
        List<UStar> list = daoManager.getUStarDao()
                .queryBuilder()
                .where(UStarDao.Properties.autokid.eq(personKey),
                        UStarDao.Properties.userId.eq(userId))
                .whereOr(UStarDao.Properties.onLine.eq(1),
                        UStarDao.Properties.isFriend.eq(1))
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Friend rows with intimacy of at least 60, lowest intimacy first: a row at 59 is left out and
     * one at 60 is included.
     */
    public List<UStar> listStarsByIdSorted(int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.isFriend.eq(1),
                        UStarDao.Properties.intimacy.ge(60))
                .orderAsc(UStarDao.Properties.intimacy)
                .distinct()
                .build().list();
    }

    /**
     * The user's rows that are online or friends, oldest makeFriendTime first, with distinct
     * applied.
     */
    public List<UStar> listStarsOrdered(int userId) {
        QueryBuilder<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder();
        return queryBuilder
                .where(UStarDao.Properties.userId.eq(userId),
                        queryBuilder.or(UStarDao.Properties.onLine.eq(1),
                                UStarDao.Properties.isFriend.eq(1)))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .distinct()
                .build().list();
    }

    /**
     * Counts the rows listStarsOrdered would return.
     */
    public long countStarsOrdered(int userId) {
        QueryBuilder<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder();
        return queryBuilder
                .where(UStarDao.Properties.userId.eq(userId),
                        queryBuilder.or(UStarDao.Properties.onLine.eq(1),
                                UStarDao.Properties.isFriend.eq(1)))
                .orderAsc(UStarDao.Properties.makeFriendTime)
                .distinct()
                .count();
    }

    /**
     * Counts the user's rows keyed "star_id" with a non-zero value that are friend or online.
     */
    public long countStarsByIdAndRole(int userId) {
        QueryBuilder<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder();
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.key.eq("star_id"),
                        UStarDao.Properties.value.notEq(0),
                        queryBuilder.or(UStarDao.Properties.isFriend.eq(1),
                                UStarDao.Properties.onLine.eq(1)))
                .distinct()
                .count();
    }

    /**
     * Same rows as listStarsOrdered, newest makeFriendTime first.
     */
    public List<UStar> listStarsOrderedDesc(int userId) {
        QueryBuilder<UStar> queryBuilder = daoManager.getUStarDao().queryBuilder();
        return queryBuilder
                .where(UStarDao.Properties.userId.eq(userId),
                        queryBuilder.or(UStarDao.Properties.onLine.eq(1),
                                UStarDao.Properties.isFriend.eq(1)))
                .orderDesc(UStarDao.Properties.makeFriendTime)
                .distinct()
                .build().list();
    }

    /**
     * Counts the user's online rows, regardless of group or isFriend.
     */
    public long countOnLineUserStars(int userId) {
        return daoManager.getUStarDao().queryBuilder()
                .where(UStarDao.Properties.userId.eq(userId),
                        UStarDao.Properties.onLine.eq(1))
                .count();
    }
}
