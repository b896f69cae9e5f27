/*
 * A Serializable chapter record holding ids, a name, an edit time, a status, a local-data flag and
 * a list of TheaterGuideItem chat entries. Most getters turn null wrapper fields into defaults (""
 * for strings, 0 for numbers, false for the flag), while getChat and getIsLocalData return the raw
 * value. ChapterConverter lets greenDAO store the chat list as one JSON string column.
 * transformToTheaterChapter copies the name and chat into a TheaterChapter.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ChapterListEntity implements Serializable {

    /**
     * A fixed serialVersionUID, so the serialized form does not depend on a computed one.
     */
    private static final long serialVersionUID = 3060020558181408327L;

    public String guide_id; // 普通内容id
    /**
     * Null means unset, and getLocalData reads null as false. Both accessor pairs below read and
     * write this one field.
     */
    private Boolean isLocalData; //是否为本地数据
    public String theater_guide_id; //内容id
    public String name; //章节名
    public Long mtime; // 编辑时间
    public List<TheaterGuideItem> chat;
    public Integer status;

    public List<TheaterGuideItem> getChat() {
        return chat;
    }

    public String getGuide_id() {
        return guide_id == null ? "" : guide_id;
    }

    /**
     * Returns the raw value, which may be null, while getLocalData below is the null-safe form.
     */
    public Boolean getIsLocalData() {
        return isLocalData;
    }

    public Boolean getLocalData() {
        return isLocalData == null ? false : isLocalData;
    }

    /**
     * Returns 0 when mtime was never set.
     */
    public long getMtime() {
        return mtime == null ? 0 : mtime;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public String getTheater_guide_id() {
        return theater_guide_id == null ? "" : theater_guide_id;
    }

    public void setChat(List<TheaterGuideItem> chat) {
        this.chat = chat;
    }

    public void setGuide_id(String guide_id) {
        this.guide_id = guide_id;
    }

    public void setIsLocalData(Boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    public void setLocalData(Boolean localData) {
        isLocalData = localData;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTheater_guide_id(String theater_guide_id) {
        this.theater_guide_id = theater_guide_id;
    }

    /**
     * Only name and chat are copied, so ids, mtime and status are not carried over. The chat list
     * is shared, not copied.
     */
    public TheaterChapter transformToTheaterChapter() {
        TheaterChapter chapterEntity = new TheaterChapter();
        chapterEntity.name = getName();
        chapterEntity.chat = getChat();
        return chapterEntity;
    }


    /**
     * These boxed overloads accept null, which getMtime and getStatus then report as 0.
     */
    public void setMtime(Long mtime) {
        this.mtime = mtime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Writes the chat list as a JSON string and parses it back into TheaterGuideItem objects when
     * read.
     */
    public static class ChapterConverter implements PropertyConverter<List<TheaterGuideItem>, String> {

        @Override
        public String convertToDatabaseValue(List<TheaterGuideItem> property) {
            return JsonUtils.toJson(property);
        }

        @Override
        public List<TheaterGuideItem> convertToEntityProperty(String databaseValue) {
            return JsonUtils.parseArrayList(databaseValue, TheaterGuideItem.class);
        }
    }
}
