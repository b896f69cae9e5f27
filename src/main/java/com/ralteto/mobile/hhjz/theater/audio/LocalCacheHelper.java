package com.ralteto.mobile.hhjz.theater.audio;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate;
import com.ralteto.mobile.hhjz.ui.theater.bean.GroupTemplate;
import com.ralteto.mobile.hhjz.ui.theater.bean.Propers;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterMasterItemEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the chapters being written on this device (ChapterListController's table), so an edit
 * survives until it reaches the server and a newer local copy wins over the listed one.
 */
public class LocalCacheHelper {

    /** One line of the editor as the server's chapter holds it. */
    public static TheaterGuideItem toGuideItem(TheaterCreateContentEntity entity) {
        ContTemplate content = new ContTemplate();
        content.type = entity.contentType;
        content.text = entity.text;
        content.img_src = entity.img_src;
        content.video_src = entity.video_src;
        content.cover_src = entity.cover_src;
        content.title = entity.title;
        content.video_size = entity.video_size;
        content.width = entity.width;
        content.height = entity.height;
        content.audio_src = entity.audio_src;
        content.length = entity.length;
        content.link_title = entity.link_name;
        content.link_target = entity.link_src;
        GroupTemplate template = new GroupTemplate();
        template.content = content;
        if (entity.copyright != null || entity.from != null) {
            template.props = new Propers();
            template.props.copyright = entity.copyright;
            template.props.from = entity.from;
        }
        TheaterGuideItem item = new TheaterGuideItem();
        item.content_id = entity.contentId;
        item.star = entity.uStar;
        item.tpl = new ArrayList<>(Collections.singletonList(template));
        item.select_tpl = entity.select_tpl;
        return item;
    }

    public static List<TheaterGuideItem> toGuideItems(List<TheaterCreateContentEntity> entities) {
        List<TheaterGuideItem> items = new ArrayList<>();
        for (TheaterCreateContentEntity entity : entities) {
            items.add(toGuideItem(entity));
        }
        return items;
    }

    /** Puts the line into the local copy of the chapter at its position. */
    public void saveContent(String chapterGuideId, int status, TheaterCreateContentEntity entity, int position) {
        ChapterListEntity chapter = HelperRegistry.getChapterListController().getChapter(chapterGuideId);
        if (chapter == null) {
            chapter = new ChapterListEntity();
            chapter.guide_id = chapterGuideId;
        }
        List<TheaterGuideItem> chat = chapter.chat == null ? new ArrayList<>() : new ArrayList<>(chapter.chat);
        chat.add(Math.max(0, Math.min(position, chat.size())), toGuideItem(entity));
        chapter.chat = chat;
        chapter.status = status;
        chapter.mtime = System.currentTimeMillis() / 1000;
        HelperRegistry.getChapterListController().saveChapter(chapter);
    }

    /** Keeps the listed chapters of a theater, unless the local copy of one is newer. */
    public void cacheChapterList(List<TheaterChapterMasterItemEntity> list, String theaterId) {
        if (list == null) {
            return;
        }
        List<ChapterListEntity> chapters = new ArrayList<>();
        for (TheaterChapterMasterItemEntity item : list) {
            ChapterListEntity chapter = new ChapterListEntity();
            chapter.guide_id = item.guide_id;
            chapter.name = item.name;
            chapter.mtime = item.mtime;
            chapter.status = item.status;
            chapter.chat = item.chat;
            chapters.add(chapter);
        }
        HelperRegistry.getChapterListController().saveChapters(theaterId, chapters);
    }
}
