/*
 * A serializable script chapter that holds a title and its ordered guide items.
 * generateTheaterCreateContentList turns those items into the content entities the editor list
 * displays.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 剧本 章节 实体类
 */
public class TheaterChapter implements Serializable {
    public String name;
    public List<TheaterGuideItem> chat;

    /**
     * Builds a blank chapter with the placeholder title and a mutable empty list, so callers can
     * append guide items without a null check.
     */
    public static TheaterChapter generateEmptyTheaterChapter(){
        TheaterChapter theaterChapter = new TheaterChapter();
        theaterChapter.name = "无标题";
        theaterChapter.chat = new ArrayList<>();
        return theaterChapter;
    }

    /**
     * Converts items in order through TheaterGuideItem.transformToTheaterCreateContentEntity. An
     * item whose tpl is null or empty yields null and is skipped, so the result can be shorter
     * than chat. A null or empty chat gives an empty list, never null.
     */
    public List<TheaterCreateContentEntity> generateTheaterCreateContentList(String theaterId){
        List<TheaterCreateContentEntity> contentEntities = new ArrayList<>();
        if(chat!=null && !chat.isEmpty()){
            for (TheaterGuideItem theaterGuideItem : chat) {
                final TheaterCreateContentEntity theaterCreateContentEntity = theaterGuideItem.transformToTheaterCreateContentEntity(theaterId);
                if(theaterCreateContentEntity!=null){
                    contentEntities.add(theaterCreateContentEntity);
                }
            }
        }
        return contentEntities;
    }

    public String getName(){
        // Null or empty names read as the same placeholder used by generateEmptyTheaterChapter.
        // The stored field is left unchanged.
        if(TextUtils.isEmpty(name)){
            return "无标题";
        }else{
            return name;
        }
    }

}
