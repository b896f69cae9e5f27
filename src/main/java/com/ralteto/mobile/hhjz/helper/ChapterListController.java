/*
 * Caches theater chapter entities locally, found by guide id or by theater guide id, and deleted
 * by primary key. saveChapter stores a deep copy when one can be made. saveChapters merges an
 * incoming list with the stored rows for one theater, keeping a stored entity when its mtime is
 * newer. It then stamps every entry with the theater id and writes them all in one transaction.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.ChapterListEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity;
import com.ralteto.mobile.hhjz.utils.SerializeUtil;

import java.util.HashMap;
import java.util.List;

public class ChapterListController {

    private DaoSession daoSession;

    public ChapterListController(){
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     *按 key 删除章节
     */
    public void deleteChapter(String key){
        daoSession.getChapterListEntityDao().deleteByKey(key);
    }

    public ChapterListEntity getChapter(String guide_id){
        List<ChapterListEntity> datas = daoSession.getChapterListEntityDao().queryBuilder()
                .where(ChapterListEntityDao.Properties.guideId.eq(guide_id))
                .build()
                .list();
        // Only the first match is returned, or null when there is none.
        return datas==null||datas.isEmpty()?null:datas.get(0);
    }

    public List<ChapterListEntity> getChaptersByTheater(String theaterGuideId){
        return daoSession.getChapterListEntityDao()
                .queryBuilder()
                .where(ChapterListEntityDao.Properties.theaterGuideId.eq(theaterGuideId))
                .orderDesc(ChapterListEntityDao.Properties.mtime)
                .build()
                .list();
    }

    public void saveChapter(ChapterListEntity data){
        /**优先保存深拷贝，拷贝失败时保存原对象 */
        ChapterListEntity clonedData = SerializeUtil.deepCopy(data);
        // A successful copy means the stored entity is a separate object from data. When
        // SerializeUtil returns null, data itself is stored.
        if(clonedData != null){
            daoSession.getChapterListEntityDao().insertOrReplace(clonedData);
        }else{
            daoSession.getChapterListEntityDao().insertOrReplace(data);
        }
    }

    public void saveChapters(String theaterGuideId, List<ChapterListEntity> datas) {
        if (datas == null) {
            return;
        }
        /**本地数据比传入数据更新时保留本地数据 */
        List<ChapterListEntity> localDatas = getChaptersByTheater(theaterGuideId);
        // Maps guide_id to the stored entity. Since the list is newest first and put overwrites, a
        // duplicate guide_id keeps the oldest entry.
        HashMap<String, ChapterListEntity> map = new HashMap<>();
        for (ChapterListEntity data : localDatas) {
            map.put(data.guide_id, data);
        }

        for (int i = 0, size = datas.size(); i < size; i++) {
            ChapterListEntity data = datas.get(i);
            ChapterListEntity temp = map.get(data.getGuide_id());
            if (temp != null) {
                // Example: stored mtime 200 against incoming 150 puts the stored entity, flagged
                // local, into the caller's list in place of the incoming one. An equal or older
                // stored mtime keeps the incoming entity.
                if (temp.getMtime() > data.getMtime()) {
                    temp.setLocalData(true);
                    datas.set(i, temp);
                }
            }
        }

        for (ChapterListEntity data : datas) {
            // Runs after the merge, so entries taken from storage are stamped too. This changes
            // the objects in the caller's list.
            data.setTheater_guide_id(theaterGuideId);
        }

        daoSession.getChapterListEntityDao().insertOrReplaceInTx(datas);
    }
}
