/*
 * One row of an author's chapter list, covering both drafts and published chapters, with status,
 * timestamps, counters, an optional refusal reason and the chapter's guide items in chat. All
 * fields are public and read directly, and unset numbers stay 0.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 剧本章节（包括草稿和已发布的内容）
 */
public class TheaterChapterMasterItemEntity implements Serializable {
    private static final long serialVersionUID = -5223842004081248850L;

    public int chapter_id;
    public long ctime;
    public long mtime;
    public int status;
    public boolean ownered;
    public String name;
    /**
     * Title and text of a rejection; null when the data supplies no reason.
     */
    public RefuseReason refuse_reason;
    public int zan_num;//点赞数
    public int read_total;//阅读数量
    public int comment_num;//评论数量

    public String guide_id;
    public String guider_name;

    public List<TheaterGuideItem> chat;


    public static class RefuseReason implements Serializable {
        private static final long serialVersionUID = -5741906056727305288L;
        public String title;
        public String text;

    }

}
