/*
 * Keeps like and reply counts for theater content in greenDAO rows, one row per current user and
 * content id. The setters load that row or build a new one with the other count at zero, change
 * one count, and write the row back. updateLikeCount turns a chat log's like flag into a +1 or -1
 * step on the stored like count.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterCommentCountEntityDao;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountEntity;

import java.util.List;

public class TheaterCommentCountStore {
    private DaoSession session = AppDatabaseProvider.getInstance().getSession();


    public TheaterCommentCountEntity findCommentCount(long contentId) {
        List<TheaterCommentCountEntity> list = session.getTheaterCommentCountEntityDao().queryBuilder()
                .where(TheaterCommentCountEntityDao.Properties.userId.eq(CurrentUser.getUserId()))
                .where(TheaterCommentCountEntityDao.Properties.contentId.eq(contentId))
                .list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * For example, a stored count of 3 with like == 1 becomes 4, and with any other like value
     * becomes 2. A stored 0 followed by an unlike gives -1, which is clamped to 0. Nothing happens
     * when no row exists yet for the reply content id.
     */
    public void updateLikeCount(ChatLog chatLog) {
        if (chatLog == null) {
            return;
        }
        // Both the read and the write go through the registry's shared instance, which is this
        // same object only when this store was itself obtained from HelperRegistry.
        TheaterCommentCountEntity entity = HelperRegistry.getTheaterCommentCountStore().findCommentCount(chatLog.getReply_content_id());
        if (entity == null) {
            return;
        }
        int like_num = entity.getLike_num();
        if (chatLog.getLike() == 1) {
            like_num += 1;
        } else {
            like_num -= 1;
        }
        like_num = Math.max(like_num, 0);
        HelperRegistry.getTheaterCommentCountStore().setLikeCount(chatLog.getReply_content_id(), like_num);
    }

    /**
     * Copying the existing row id onto each incoming entity makes insertOrReplace overwrite that
     * row instead of adding a second one for the same user and content.
     */
    public void saveCommentCounts(List<TheaterCommentCountEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (TheaterCommentCountEntity entity : list) {
            TheaterCommentCountEntity dbEntity = findCommentCount(entity.getContent_id());
            if (dbEntity != null) {
                entity.setId(dbEntity.getId());
            }
            entity.setUser_id(CurrentUser.getUserId());
        }
        session.getTheaterCommentCountEntityDao().insertOrReplaceInTx(list);
    }

    public void setReplyCount(long contentId, int replyCount) {
        TheaterCommentCountEntity entity = findCommentCount(contentId);
        if (entity == null) {
            entity = new TheaterCommentCountEntity();
            entity.setLike_num(0);
            entity.setContent_id(contentId);
            entity.setUser_id(CurrentUser.getUserId());
        }
        entity.setReply_num(replyCount);
        session.getTheaterCommentCountEntityDao().insertOrReplaceInTx(entity);
    }

    public void setLikeCount(long contentId, int likeCount) {
        TheaterCommentCountEntity entity = findCommentCount(contentId);
        if (entity == null) {
            entity = new TheaterCommentCountEntity();
            entity.setReply_num(0);
            entity.setContent_id(contentId);
            entity.setUser_id(CurrentUser.getUserId());
        }
        entity.setLike_num(likeCount);
        session.getTheaterCommentCountEntityDao().insertOrReplaceInTx(entity);
    }
}
