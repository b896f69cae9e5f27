/*
 * Reads and writes theater chapter rows through the greenDAO session captured when the store is
 * created. Lookups filter by theater id, chapter id or both and take the first match, giving null
 * or 0 when nothing matches. The ordered lookups sort by the sort column, so first, last, next and
 * previous chapters all follow that order. Saves go through insertOrReplaceInTx, so a row with an
 * existing key is overwritten rather than duplicated.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterChapterEntityDao;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;

import java.util.ArrayList;
import java.util.List;

public class TheaterChapterStore {
    /**
     * The session is captured once at construction, and the store keeps using this one for its
     * whole life.
     */
    private DaoSession daoSession = AppDatabaseProvider.getInstance().getSession();

    public void clearChapters() {
        daoSession.getTheaterChapterEntityDao().deleteAll();
    }

    public void deleteChapter(long id) {
        daoSession.getTheaterChapterEntityDao().deleteByKey(id);
    }

    /**
     * This lookup matches the chapter id across all theaters, and the query has no ordering, so
     * when two theaters share a chapter id the row returned follows the database's row order.
     */
    public TheaterChapterEntity findByChapterId(int chapterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.chapterId.eq(chapterId))
                .list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * The two where calls are ANDed, so both the theater id and the chapter id must match.
     */
    public TheaterChapterEntity findByGroupAndChapter(String theaterId, int chapterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .where(TheaterChapterEntityDao.Properties.chapterId.eq(chapterId))
                .list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * The result is never null, so callers can iterate it directly; it is empty when the theater
     * has no stored chapters.
     */
    public List<TheaterChapterEntity> listByGroup(String theaterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .orderAsc(TheaterChapterEntityDao.Properties.sort)
                .list();
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Returns the chapter id of the row with the lowest sort value; for example, sorts 3, 1 and 2
     * give the chapter whose sort is 1. A result of 0 also stands for no stored chapters.
     */
    public int getFirstChapterId(String theaterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .orderAsc(TheaterChapterEntityDao.Properties.sort)
                .list();
        return list == null || list.size() == 0 ? 0 : list.get(0).getChapter_id().intValue();
    }

    /**
     * The theater filter is ANDed with (readMore true OR over false), and the lowest sort among
     * those rows wins. For example, if sort 1 is over without readMore and sort 2 is not over, the
     * result is sort 2's chapter.
     */
    public int getFirstUnlockedChapterId(String theaterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .whereOr(TheaterChapterEntityDao.Properties.readMore.eq(true), TheaterChapterEntityDao.Properties.over.eq(false))
                .orderAsc(TheaterChapterEntityDao.Properties.sort)
                .list();
        return list == null || list.size() == 0 ? 0 : list.get(0).getChapter_id().intValue();
    }

    /**
     * Works like getFirstChapterId but sorts descending, so the chapter with the highest sort
     * wins.
     */
    public int getLastChapterId(String theaterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .orderDesc(TheaterChapterEntityDao.Properties.sort)
                .list();
        return list == null || list.size() == 0 ? 0 : list.get(0).getChapter_id().intValue();
    }

    /**
     * Finds the given chapter's position with indexOf, which depends on TheaterChapterEntity's
     * equals, and then steps one forward. With three chapters, a chapter at index 2 gives 3 > 2
     * and returns null; a chapter that is not found gives -1 and also returns null.
     */
    public TheaterChapterEntity getNextChapter(String theaterId, TheaterChapterEntity chapter) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .orderAsc(TheaterChapterEntityDao.Properties.sort)
                .list();
        int index = list.indexOf(chapter);
        if (index < 0 || index + 1 > list.size() - 1) {
            return null;
        }
        return list.get(index + 1);
    }

    public TheaterChapterEntity getPreviousChapter(String theaterId, TheaterChapterEntity chapter) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .orderAsc(TheaterChapterEntityDao.Properties.sort)
                .list();
        int index = list.indexOf(chapter);
        // Both the first chapter (index 0) and a chapter that is not found (-1) return null.
        if (index <= 0) {
            return null;
        }
        return list.get(index - 1);
    }

    /**
     * Wraps the single entity in a list so that single and batch saves share one path; a null
     * entity is ignored.
     */
    public void saveChapter(TheaterChapterEntity chapterEntity) {
        if (chapterEntity == null) {
            return;
        }
        List<TheaterChapterEntity> list = new ArrayList<>();
        list.add(chapterEntity);
        saveChapters(list);
    }

    public void saveChapters(List<TheaterChapterEntity> chapterEntityList) {
        // A null or empty list returns before the database is touched.
        if (chapterEntityList == null || chapterEntityList.size() == 0) {
            return;
        }
        daoSession.getTheaterChapterEntityDao().insertOrReplaceInTx(chapterEntityList);
    }

    public boolean hasDownloadedChapters(String theaterId) {
        List<TheaterChapterEntity> list = daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId))
                .where(TheaterChapterEntityDao.Properties.allowShare.eq(true))
                .list();
        return list != null && list.size() != 0;
    }

    /** Whether a stored chapter of the theater may be shared. */
    public boolean hasAllowShareChapter(String theaterId) {
        // count() avoids loading any rows, and the two conditions passed to one where call are
        // ANDed.
        return daoSession.getTheaterChapterEntityDao().queryBuilder()
                .where(TheaterChapterEntityDao.Properties.theaterId.eq(theaterId),
                        TheaterChapterEntityDao.Properties.allowShare.eq(true))
                .count() > 0;
    }
}
