/*
 * Describes the content of one post, whose type constant selects which fields carry data: blocks,
 * title and cover for long-form articles, an image list for image posts, video path, size and
 * cover for video posts, and text plus HTML text for all of them. The static generate methods each
 * build a new instance, set the type and fill only the fields that type uses. Getters turn null
 * lists into new empty lists and most null strings into "", and getHtml_text and getVideoCover
 * fall back to another field when theirs is empty. The object is Serializable and is also read and
 * written through its getters and setters.
 */
package com.ralteto.mobile.hhjz.ui.publish.bean;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentEntity implements Serializable {

    private static final long serialVersionUID = -7460889386257816729L;

    public static final String TYPE_ARTICLE = "p_article"; // 冒泡类型 长篇内容
    public static final String TYPE_IMAGE = "p_images"; // 冒泡类型 图文
    public static final String TYPE_TEXT = "p_text"; // 冒泡类型 文本
    public static final String TYPE_REPRINt = "p_reprint";
    public static final String TYPE_VIDEO = "p_video"; // 冒泡类型 视频
    public static final String TYPE_COLLECTION = "p_collection";
    private List<BlockEntity> blocks; // 长篇内容的代码块
    private int cover_height; // 封面高度
    private String cover_src; // 封面地址
    private int cover_width; // 封面宽度
    private String html_text; // 内容原始数据 字符串
    /**
     * Set only by the generate overloads that take an identity; it is read and written through
     * getIdentityId and setIdentityId.
     */
    private String user_identity_id;
    private String user_identity_type;

    /**
     * Image list for image posts, built from PhotoBean entries by Img.generateImgList.
     */
    private List<Img> imgs;
    //图片数组的压缩成功标记
    private boolean isCompressed;
    private List<String> tags; // 话题Tag 标签数组
    private String text; // 文本数据 字符串
    private String title; // 标题 长篇才有
    private String type; // 冒泡类型 p_article: 长篇内容, p_images: 图文内容, p_text: 文本内容

    private String video_src; // 视频地址
    private String video_src_local; // 本地视频地址，封面为空时代替封面
    private long video_size;

    /**
     * title must be non-null because it is trimmed, so "  Hi " is stored as "Hi". The blocks and
     * tags lists are stored as given, not copied, so later changes to them show up in the content.
     */
    public static ContentEntity generateArticleContent(List<BlockEntity> blockEntities, List<String> tags, String title, String cover_src, int width, int height){
        ContentEntity content = new ContentEntity();
        content.setType(TYPE_ARTICLE);
        content.setBlocks(blockEntities);
        content.setTitle(title.trim());
        content.setCover_src(cover_src);
        content.setCover_width(width);
        content.setCover_height(height);
        content.setTags(tags);
        return content;
    }
    
    /**
     * imageSrcs must be non-null, because generateImgList loops over it; an empty list gives an
     * empty image list.
     */
    public static ContentEntity generateImageContent(List<PhotoBean> imageSrcs, List<String> tags, String text, String html_text){
        ContentEntity content = new ContentEntity();
        content.setType(TYPE_IMAGE);
        content.setImgs(Img.generateImgList(imageSrcs));
        content.setTags(tags);
        content.setText(text);
        content.setHtml_text(html_text);
        return content;
    }

    /**
     * Same as the overload above, and also records the identity id and type.
     */
    public static ContentEntity generateImageContent(List<PhotoBean> imageSrcs, List<String> tags, String text, String html_text, String identityId, String identityType) {
        ContentEntity content = new ContentEntity();
        content.setType(TYPE_IMAGE);
        content.setImgs(Img.generateImgList(imageSrcs));
        content.setTags(tags);
        content.setText(text);
        content.setHtml_text(html_text);
        content.setIdentityId(identityId);
        content.setIdentityType(identityType);
        return content;
    }

    /**
     * Text-only content: no images, blocks or video fields are set.
     */
    public static ContentEntity generateMixTextOnlyContent(List<String> tags,String text, String html_text) {
        ContentEntity content = new ContentEntity();
        content.setType(TYPE_TEXT);
        content.setTags(tags);
        content.setText(text);
        content.setHtml_text(html_text);
        return content;
    }

    public static ContentEntity generateMixTextOnlyContent(List<String> tags,String text, String html_text, String identityId, String identityType) {
        ContentEntity content = new ContentEntity();
        content.setType(TYPE_TEXT);
        content.setTags(tags);
        content.setText(text);
        content.setHtml_text(html_text);
        content.setIdentityId(identityId);
        content.setIdentityType(identityType);
        return content;
    }

    //生成保存视频内容
    public static ContentEntity generateVideoContent(VideoRecord videoRecord, List<String> tags, String text, String html_text) {
        // When videoRecord is null, only type, tags and text are set, so the video source and
        // cover read as "" and the size and dimensions stay 0.
        ContentEntity mixEntity = new ContentEntity();
        mixEntity.setType(TYPE_VIDEO);
        if (videoRecord != null) {
            mixEntity.setVideo_src(videoRecord.getVideoPath());
            // The size is stored in bytes, as read from getVideoSizeByByte.
            mixEntity.setVideo_size(videoRecord.getVideoSizeByByte());
            mixEntity.setCover_width(videoRecord.getCoverWidth());
            mixEntity.setCover_height( videoRecord.getCoverHeight());
            mixEntity.setCover_src(videoRecord.getVideoCover());
        }
        mixEntity.setTags(tags);
        mixEntity.setText(text);
        mixEntity.setHtml_text(html_text);
        return mixEntity;
    }

    public List<BlockEntity> getBlocks() {
        // When blocks is null this returns a new empty list on each call, so items added to it are
        // not kept in the entity; call setBlocks to store a list. getImgs and getTags work the
        // same way.
        return blocks == null ? new ArrayList<>() : blocks;
    }

    public int getCover_height() {
        return cover_height;
    }

    public String getCover_src() {
        return cover_src == null ? "" : cover_src;
    }

    public int getCover_width() {
        return cover_width;
    }

    public String getHtml_text() {
        // Falls back to the plain text when html_text is null or empty: html_text "" with text
        // "hi" returns "hi". It reads the raw text field, so it returns null when both are null.
        return html_text == null || html_text.isEmpty()? text : html_text;
    }

    public String getIdentityId() {
        return user_identity_id;
    }

    public String getIdentityType() {
        return user_identity_type;
    }

    public List<Img> getImgs() {
        return imgs == null ? new ArrayList<>() : imgs;
    }

    public List<String> getTags() {
        return tags == null ? new ArrayList<>() : tags;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        return type == null ? "" : type;
    }


    public String getVideoCover() {
        // Uses the local video path when cover_src is null or empty. That path is read raw here,
        // so the result can be null, unlike getVideoSrcLocal.
        return TextUtils.isEmpty(cover_src) ? video_src_local : cover_src;
    }


    public String getVideoSrcLocal() {
        return video_src_local == null ? "" : video_src_local;
    }


    public String getVideo_src() {
        return video_src == null? "": video_src;
    }


    public long getVideo_size() {
        return video_size;
    }

    /**
     * Only stored here; the setter sets it and nothing in this class changes it otherwise.
     */
    public boolean isCompressed() {
        return isCompressed;
    }

    public void setBlocks(List<BlockEntity> blocks) {
        this.blocks = blocks;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public void setCover_height(int cover_height) {
        this.cover_height = cover_height;
    }

    public void setCover_src(String cover_src) {
        this.cover_src = cover_src;
    }

    public void setCover_width(int cover_width) {
        this.cover_width = cover_width;
    }

    public void setHtml_text(String html_text) {
        this.html_text = html_text;
    }

    public void setIdentityId(String user_identity_id) {
        this.user_identity_id = user_identity_id;
    }

    public void setIdentityType(String user_identity_type) {
        this.user_identity_type = user_identity_type;
    }

    public void setImgs(List<Img> imgs) {
        this.imgs = imgs;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setVideoSrcLocal(String video_src_local) {
        this.video_src_local = video_src_local;
    }


    public void setVideo_size(long video_size) {
        this.video_size = video_size;
    }


    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

}
