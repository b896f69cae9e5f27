/*
 * Stores theater rows in greenDAO and answers queries about them, mostly scoped to a user id and
 * to rows whose dtime is 0. Lookups return an empty list, null, "" or false when nothing matches.
 * observeTheater is the exception: it turns a miss into an error on the stream. replaceAll swaps
 * the whole table for a new list.
 */
package com.ralteto.mobile.hhjz.helper;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterEntityDao;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TheaterStore {
    private DaoSession session = AppDatabaseProvider.getInstance().getSession();


    /**
     * The dtime == 0 filter is shared by the list, count and joined checks; findTheater does not
     * apply it, so it can return a row that this list leaves out.
     */
    public List<TheaterEntity> listByTheater(int userId) {
        List<TheaterEntity> list = session.getTheaterEntityDao().queryBuilder()
                .where(TheaterEntityDao.Properties.userId.eq(userId))
                .where(TheaterEntityDao.Properties.dtime.eq(0))
                .build()
                .list();
        return list == null ? new ArrayList<>() : list;
    }

    public int countByTheater(int userId) {
        return (int) session.getTheaterEntityDao().queryBuilder()
                .where(TheaterEntityDao.Properties.userId.eq(userId))
                .where(TheaterEntityDao.Properties.dtime.eq(0))
                .buildCount()
                .count();
    }

    /**
     * This query is not scoped to a user: it returns rows of any user whose theaterUserType is 1.
     */
    public List<TheaterEntity> listFollowed() {
        List<TheaterEntity> list = session.getTheaterEntityDao().queryBuilder()
                .where(TheaterEntityDao.Properties.theaterUserType.eq(1))
                .where(TheaterEntityDao.Properties.dtime.eq(0))
                .build()
                .list();
        return list == null ? new ArrayList<>() : list;
    }

    public TheaterEntity findTheater(String theaterId, int userId) {
        List<TheaterEntity> list = session.getTheaterEntityDao().queryBuilder()
                .where(TheaterEntityDao.Properties.userId.eq(userId))
                .where(TheaterEntityDao.Properties.theaterId.eq(theaterId))
                .list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * The lookup runs when the stream is subscribed to, not when this method is called, and on the
     * subscribing thread. A missing row ends the stream with onError instead of onNext.
     */
    public Observable<TheaterEntity> observeTheater(String theaterId, int userId) {
        return Observable.create(new ObservableOnSubscribe<TheaterEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TheaterEntity> emitter) throws Exception {
                TheaterEntity theaterEntity = findTheater(theaterId, userId);
                if (theaterEntity == null) {
                    emitter.onError(new Throwable("未知剧场"));
                    return;
                }
                emitter.onNext(theaterEntity);
                emitter.onComplete();
            }
        });
    }

    /**
     * The theater is looked up under the current user; an empty groupId and a missing row both
     * give "".
     */
    public String getGroupChatKey(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        TheaterEntity theaterEntity = findTheater(groupId, CurrentUser.getUserId());
        if (theaterEntity == null) {
            return "";
        }
        return theaterEntity.getGroup_chat_key();
    }

    /**
     * insertOrReplace returns the row id, and the method reports success when that id is positive.
     */
    public Boolean saveTheater(TheaterEntity theaterEntity) {
        long rowId = session.getTheaterEntityDao().insertOrReplace(theaterEntity);
        return rowId > 0;
    }

    /**
     * A null list leaves the table untouched, while an empty list deletes every row and inserts
     * none.
     */
    public void replaceAll(List<TheaterEntity> theaterEntityList) {
        if (theaterEntityList == null) {
            return;
        }
        session.getTheaterEntityDao().deleteAll();
        session.getTheaterEntityDao().insertOrReplaceInTx(theaterEntityList);
    }

    public boolean hasJoinedTheater(String theaterId) {
        List<TheaterEntity> list = session.getTheaterEntityDao().queryBuilder()
                .where(TheaterEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .where(TheaterEntityDao.Properties.theaterId.eq(theaterId))
                .where(TheaterEntityDao.Properties.dtime.eq(0))
                .build()
                .list();
        return list != null && list.size() > 0;
    }
}
