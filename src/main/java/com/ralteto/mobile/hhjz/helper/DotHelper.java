/*
 * Keeps a local table of badge dots for the current user and reconciles it with incoming dot
 * lists. syncDots first drops local dots missing from the incoming list. It then inserts new
 * positions or overwrites them with newer copies, keeping the local row id, owner and, unless
 * redisplay is 1, the local is_show flag. Reads filter by user and by a begin/end window in
 * seconds, and observeVisibleDots also trims positions using online switches. hideDot stamps mtime
 * with the current time, so an older incoming copy cannot show the dot again during a later sync.
 */
package com.ralteto.mobile.hhjz.helper;

import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.DotEntityDao;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmailDot;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class DotHelper {
    private DaoSession daoManager;

    public DotHelper() {
        daoManager = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * 查找小红点
     *
     * @param position 小红点位置
     * @return
     */
    public DotEntity findActiveDot(int position) {
        List<DotEntity> dotList = daoManager.getDotEntityDao().queryBuilder()
                .where(DotEntityDao.Properties.position.eq(position))
                .where(DotEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .where(DotEntityDao.Properties.beginTime.le(System.currentTimeMillis() / 1000))
                .where(DotEntityDao.Properties.endTime.ge(System.currentTimeMillis() / 1000))
                .build()
                .list();
        if (dotList != null && dotList.size() != 0) {
            return dotList.get(0);
        }
        return null;
    }

    /**
     * Unlike findActiveDot, this ignores the time window; the sync methods use it to match an
     * incoming dot to its local row by position.
     */
    private DotEntity findLocalDot(int position) {
        List<DotEntity> dotList = daoManager.getDotEntityDao().queryBuilder()
                .where(DotEntityDao.Properties.position.eq(position))
                .where(DotEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .list();
        if (dotList != null && dotList.size() != 0) {
            return dotList.get(0);
        }
        return null;
    }

    /**
     * The query runs at subscription time, so each subscriber queries again. When no active dot
     * exists, a bare Throwable is sent through onError, so subscribers must treat that error as
     * meaning there is no dot.
     */
    public Observable<DotEntity> observeDot(int position) {
        return Observable.create(new ObservableOnSubscribe<DotEntity>() {
            @Override
            public void subscribe(ObservableEmitter<DotEntity> e) throws Exception {
                DotEntity dot = findActiveDot(position);
                if (dot != null) {
                    e.onNext(dot);
                } else {
                    e.onError(new Throwable());
                }
            }
        });
    }

    /**
     * 查找当前所有显示中的小红点
     * @return
     */
    public Observable<List<DotEntity>> observeVisibleDots() {
        return Observable.create(new ObservableOnSubscribe<List<DotEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DotEntity>> e) throws Exception {
                // Rows with style 0 never reach the result, such as dots from buildDotFromEmail
                // that have nothing to show.
                List<DotEntity> dotList = daoManager
                        .getDotEntityDao()
                        .queryBuilder()
                        .where(DotEntityDao.Properties.isShow.eq(1))
                        .where(DotEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                        .where(DotEntityDao.Properties.style.notEq(0))//排除style为0的红点
                        .where(DotEntityDao.Properties.beginTime.le(System.currentTimeMillis() / 1000))
                        .where(DotEntityDao.Properties.endTime.ge(System.currentTimeMillis() / 1000))
                        .build()
                        .list();
                if (dotList == null) {
                    dotList = new ArrayList<>();
                }
                // The list is walked backwards so that a removal does not shift the items still to
                // be visited. For example, [pos 6, pos 7, pos 3] with picture customizing closed
                // ends as [pos 3].
                for (int i = dotList.size() - 1; i >= 0; i--) {
                    DotEntity entity = dotList.get(i);
                    boolean removeTag = false;
                    if (entity.position == 6) {
                        if (!OnlineConfig.getInstance().isPictureCustomizeOpen()) {
                            removeTag = true;
                        }
                    } else if (entity.position == 8) {
                        if (!OnlineConfig.getInstance().isPostofficeOpen()) {
                            removeTag = true;
                        }
                    } else if (entity.position == 7) {
                        // Positions 7, 9 and 10 are removed whatever the online config says.
                        removeTag = true;
                    } else if (entity.position == 9) {
                        removeTag = true;
                    }else if (entity.position == 10) {
                        removeTag = true;
                    }
                    if (removeTag) {
                        dotList.remove(entity);
                    }
                }
                LogUtils.logDebug("MailCountSize", "observable1:" + dotList.size());
                e.onNext(dotList);
            }
        });
    }

    public void saveDot(DotEntity entity) {
        if (entity != null) {
            daoManager.getDotEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * Only the first row for the position is deleted.
     */
    public void deleteDotByPosition(int position) {
        List<DotEntity> dotList = daoManager.getDotEntityDao().queryBuilder()
                .where(DotEntityDao.Properties.position.eq(position))
                .where(DotEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .build()
                .list();
        DotEntity dot = null;
        if ((dotList != null && dotList.size() > 0)) {
            dot = dotList.get(0);
        }
        if (dot != null) {
            daoManager.getDotEntityDao().delete(dot);
        }
    }

    /**
     * 同步dot
     *
     * @param entityList
     */
    public void syncDots(List<DotEntity> entityList) {
        if (entityList != null && entityList.size() != 0) {
            try {
                // A failure while removing stale dots is printed, and the merge below still runs.
                removeStaleDots(entityList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (DotEntity dot : entityList) {
                DotEntity localDot = findLocalDot(dot.getPosition());
                if (localDot == null) {
                    dot.setUser_id(CurrentUser.getUserId());
                    saveDot(dot);
                } else {//匹配到本地的dot
                    Log.d("DotHelper", "server dot:" + dot.toString() + "  local dot:" + localDot.toString());
                    // Older incoming copies are ignored. Example: the local row has mtime 100 and
                    // is_show 0. An incoming copy with mtime 120 and redisplay 0 is saved with
                    // is_show 0; with redisplay 1 it is saved with is_show 1. An incoming copy
                    // with mtime 90 leaves the local row unchanged.
                    if (dot.mtime >= localDot.mtime) {
                        //复写id,储存
                        if (dot.redisplay == 1) {
                            dot.is_show = 1;
                        } else {
                            dot.is_show = localDot.is_show;
                        }
                        // Copying the local id makes insertOrReplace overwrite the existing row
                        // instead of adding a second row for the position.
                        dot.id = localDot.id;
                        dot.user_id = localDot.user_id;
                        saveDot(dot);
                    }
                }
            }
        } else {
            // A null or empty list deletes every dot of the current user.
            daoManager.getDotEntityDao().deleteInTx(loadUserDots());
        }
    }
    /**
     * Single-dot variant with no mtime check and no is_show carry-over: the incoming dot always
     * replaces the local row at its position.
     */
    public void syncDot(DotEntity dot){
        if(dot == null){
            return;
        }
        dot.setUser_id(CurrentUser.getUserId());
        DotEntity localDot = findLocalDot(dot.getPosition());
        if (localDot == null) {
            dot.setUser_id(CurrentUser.getUserId());
            saveDot(dot);
        } else {//匹配到本地的dot
            Log.d("DotHelper", "server dot:" + dot.toString() + "  local dot:" + localDot.toString());
                dot.id = localDot.id;
                dot.user_id = localDot.user_id;
                saveDot(dot);
        }
    }

    private void removeStaleDots(List<DotEntity> entityList) {
        for (DotEntity entity : entityList) {
            // Stamps the current user id onto the caller's own entities before the contains checks
            // below.
            entity.setUser_id(CurrentUser.getUserId());
        }
        List<DotEntity> localDotList = loadUserDots();
        for (DotEntity dot : localDotList) {
            // Each local dot not found in the incoming list is removed through
            // deleteDotByPosition.
            if (!entityList.contains(dot)) {
                deleteDotByPosition(dot.getPosition());
            }
        }

    }

    /**
     * Never returns null; no matching rows give an empty list.
     */
    private List<DotEntity> loadUserDots() {
        List<DotEntity> dots = daoManager.getDotEntityDao().queryBuilder()
                .where(DotEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .list();
        if (dots == null) {
            dots = new ArrayList<>();
        }
        return dots;
    }

    public void hideDot(DotEntity entity) {
        // Only dots with disappear == 1 can be hidden; null and all other dots are ignored.
        if (entity == null || entity.disappear != 1) {
            return;
        }
        entity.is_show = 0;
        // mtime is in seconds, the same unit as the window. The fresh value makes this row win
        // over incoming copies with an older mtime in syncDots.
        entity.mtime = System.currentTimeMillis() / 1000;
        daoManager.getDotEntityDao().insertOrReplace(entity);
    }

    /**
     * The dot is visible when any of the letter, future or gift flags is set; otherwise it gets
     * is_show 0, style 0 and empty text. The window from 0 to Integer.MAX_VALUE keeps it always
     * current. Position and user id are left for the caller to set.
     */
    public DotEntity buildDotFromEmail(EmailDot emailDot){
        DotEntity dotEntity = new DotEntity();
        boolean visible = emailDot.hasLetter()||emailDot.getHasFuture()||emailDot.getHasGift();
        dotEntity.is_show = visible?1:0;
        dotEntity.style = visible?2:0;
        dotEntity.disappear = 1;
        dotEntity.text = visible?emailDot.getLetterDesc():"";
        dotEntity.begin_time = 0;
        dotEntity.end_time  = Integer.MAX_VALUE;
        return dotEntity;
    }
}
