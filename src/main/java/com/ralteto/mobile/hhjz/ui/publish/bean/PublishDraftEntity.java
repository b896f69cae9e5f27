/*
 * Draft-box record that wraps a ContentEntity together with the draft id, a timestamp, the user id
 * and platform identity fields. The two factories start a blank draft of image type or article
 * type under a given draft id. Setters for the user and platform fields turn null into 0 or "",
 * and the type checks read the wrapped content's type. The nested PublishContentConverter lets
 * greenDAO store the content as a single JSON string column and rebuild it on load.
 */
package com.ralteto.mobile.hhjz.ui.publish.bean;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 草稿箱的实体类
 */
public class PublishDraftEntity implements Serializable {

    private static final long serialVersionUID = 8078360457835777154L;

    public String collection; // 冒泡集ID
    public ContentEntity content; // 内容
    public String draft_id; // 草稿箱ID
    public long mtime; // 时间戳
    public Integer user_id; // 用户id
    public String yc_oc_avatar;  // 平台头像
    public String yc_oc_id; // 平台id
    public String yc_oc_id_type; // 平台类型

    /**
     * Starts an empty image-type draft: no images, no tags, and "" for both text fields, so
     * getHtml_text on the new content returns "".
     */
    public static PublishDraftEntity generateMixEntity(String draftId) {
        PublishDraftEntity entity = new PublishDraftEntity();
        ContentEntity content = ContentEntity.generateImageContent(new ArrayList<>(), new ArrayList<>(), "", "");
        entity.setContent(content);
        entity.setDraft_id(draftId);
        return entity;
    }

    /**
     * Starts an empty article draft: no blocks or tags, title "" after trimming, and cover "" at 0
     * by 0.
     */
    public static PublishDraftEntity generateNewArticleEntity(String draftId) {
        PublishDraftEntity entity = new PublishDraftEntity();
        ContentEntity content = ContentEntity.generateArticleContent(new ArrayList<>(), new ArrayList<>(), "", "", 0, 0);
        entity.setContent(content);
        entity.setDraft_id(draftId);
        return entity;
    }

    public String getCollection() {
        return collection;
    }

    public ContentEntity getContent() {
        return content;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public long getMtime() {
        return mtime;
    }

    /**
     * Returns 0 when no user id is stored; setUser_id also turns null into 0.
     */
    public Integer getUser_id() {
        return user_id == null ? 0 : user_id;
    }

    public String getYc_oc_avatar() {
        return yc_oc_avatar == null? "" : yc_oc_avatar;
    }

    public String getYc_oc_id() {
        return yc_oc_id == null ? "" : yc_oc_id;
    }

    public String getYc_oc_id_type() {
        return  yc_oc_id_type == null ? "" : yc_oc_id_type;
    }

    /**
     * The type checks need content to be non-null. A content with a null type reports "" and so
     * matches none of them.
     */
    public boolean isArticle() {
        return ContentEntity.TYPE_ARTICLE.equals(content.getType());
    }

    public boolean isImage() {
        return ContentEntity.TYPE_IMAGE.equals(content.getType());
    }

    public boolean isVideo() {
        return ContentEntity.TYPE_VIDEO.equals(content.getType());
    }

    /**
     * True only when both the avatar and the id type are non-empty; yc_oc_id is not checked. For
     * example, avatar "a" with id type "" gives false.
     */
    public boolean isYOCosplay() {
        return yc_oc_avatar != null && !yc_oc_avatar.isEmpty() && yc_oc_id_type != null && !yc_oc_id_type.isEmpty();
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setDraft_id(String draft_id) {
        this.draft_id = draft_id;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id == null ? 0 : user_id;
    }

    public void setYc_oc_avatar(String yc_oc_avatar) {
        this.yc_oc_avatar = yc_oc_avatar == null ? "" : yc_oc_avatar;
    }

    public void setYc_oc_id(String yc_oc_id) {
        this.yc_oc_id = yc_oc_id == null ? "" : yc_oc_id;
    }

    public void setYc_oc_id_type(String yc_oc_id_type) {
        this.yc_oc_id_type = yc_oc_id_type == null ? "" : yc_oc_id_type;
    }

    /**
     * Maps the content column for greenDAO: on save the content is turned into JSON with
     * JsonUtils.toJson, and on load it is parsed back into a ContentEntity with
     * JsonUtils.fromJson.
     */
    public static class PublishContentConverter implements PropertyConverter<ContentEntity, String> {

        @Override
        public String convertToDatabaseValue(ContentEntity entity) {
            return JsonUtils.toJson(entity);
        }

        @Override
        public ContentEntity convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJson(databaseValue,ContentEntity.class);
        }
    }

}
