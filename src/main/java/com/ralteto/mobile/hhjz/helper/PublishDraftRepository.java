/*
 * Stores and reads publish drafts in a greenDAO table through one DaoSession, keyed by draft id.
 * Writes go through deep copies where SerializeUtil can make them, so the stored entities are
 * separate objects from the ones the caller keeps. mergeAndSaveDrafts merges an incoming batch
 * with the stored rows by modification time. listDrafts lists the current user's drafts, leaving
 * out three default draft ids.
 */
package com.ralteto.mobile.hhjz.helper;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.PublishDraftEntityDao;
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;
import com.ralteto.mobile.hhjz.utils.SerializeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishDraftRepository {
    private DaoSession database = AppDatabaseProvider.getInstance().getSession();

    public void clearAll() {
        // Calls clear on the session, not on the draft DAO, so no delete query is issued here.
        database.clear();
    }

    public void deleteByDraftId(String draftId) {
        database.getPublishDraftEntityDao().queryBuilder()
                .where(PublishDraftEntityDao.Properties.draftId.eq(draftId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Nullable
    public PublishDraftEntity findByDraftId(String draftId) {
        List<PublishDraftEntity> entities = database.getPublishDraftEntityDao().queryBuilder()
                .where(PublishDraftEntityDao.Properties.draftId.eq(draftId))
                .build()
                .list();
        // Returns null when nothing matches; if an id occurs more than once, the first row wins.
        if (entities != null && !entities.isEmpty()) {
            return entities.get(0);
        }
        return null;
    }

    public List<PublishDraftEntity> listDrafts() {
        List<PublishDraftEntity> publishDraftEntityList = database.getPublishDraftEntityDao().queryBuilder()
                .where(PublishDraftEntityDao.Properties.userId.eq(CurrentUser.getUserId()),
                        PublishDraftEntityDao.Properties.draftId.notEq(DraftHelper.INSTANCE.getDefaultArticleDraftId()),
                        PublishDraftEntityDao.Properties.draftId.notEq(DraftHelper.INSTANCE.getDefaultImageDraftId()),
                        PublishDraftEntityDao.Properties.draftId.notEq(DraftHelper.INSTANCE.getDefaultVideoDraftId()))
                .orderDesc(PublishDraftEntityDao.Properties.mtime)
                .build().list();
        if (publishDraftEntityList == null) {
            publishDraftEntityList = new ArrayList<>();
        }
        return publishDraftEntityList;
    }

    public void saveDraft(PublishDraftEntity draft) {
        // When copying returns null, the caller's own object is stored instead.
        PublishDraftEntity e = SerializeUtil.deepCopy(draft);
        if (e != null) {
            database.getPublishDraftEntityDao().insertOrReplace(e);
        } else {
            database.getPublishDraftEntityDao().insertOrReplace(draft);
        }
    }

    public void mergeAndSaveDrafts(List<PublishDraftEntity> drafts) {
        try {
            List<PublishDraftEntity> copies = SerializeUtil.deepCopyList(drafts);
            if (copies != null) {
                // Without a copy, the caller's entities are changed in place below.
                drafts = copies;
            }
            for (PublishDraftEntity draft : drafts) {
                draft.setUser_id(CurrentUser.getUserId());
                // All merges read the stored rows before any write, so each draft is compared with
                // what was saved before this call. Example: a stored mtime of 200 against an
                // incoming 150 keeps the stored collection, content and mtime 200, while equal
                // times keep the incoming draft.
                PublishDraftEntity pair = findByDraftId(draft.getDraft_id());
                if (pair != null) {
                    if (pair.getMtime() > draft.getMtime()) {
                        draft.setCollection(pair.getCollection());
                        draft.setContent(pair.getContent());
                        draft.setMtime(pair.getMtime());
                    }
                }
            }
            for (PublishDraftEntity draft : drafts) {
                database.getPublishDraftEntityDao().insertOrReplace(draft);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
