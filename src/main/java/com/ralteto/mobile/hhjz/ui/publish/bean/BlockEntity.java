/*
 * Holds one block of structured content whose type string decides which of its fields matter:
 * theater blocks use name, actors, cover, href and theater id; image blocks use source and size;
 * text blocks use text and HTML text; link blocks use text and href. transformPublishBlockEntity
 * turns the block into a PublishBlockEntity through the matching PublishBlockEntity.Companion
 * factory. Most string getters return "" in place of null, so the factories get empty strings
 * rather than nulls, and width and height default to 0 when never set.
 */
package com.ralteto.mobile.hhjz.ui.publish.bean;

import java.io.Serializable;

public class BlockEntity implements Serializable {

    private static final long serialVersionUID = 2610413342288246367L;

    private String actors;
    private String cover_img;
    private int height;
    private String href;
    private String html_text;
    private String img_src;
    private String name;
    private String text;
    private String theater_id;
    //theater: 戏剧内容, image: 图片内容, text: 文本内容, text_link: 带链接的文本内容
    private String type;
    private int width;

    public String getActors() {
        return actors == null ? "" : actors;
    }

    public String getCover_img() {
        return cover_img == null ? "" : cover_img;
    }

    public int getHeight() {
        return height;
    }

    public String getHref() {
        return href == null ? "" : href;
    }

    public String getHtml_text() {
        // Unlike the other string getters this returns the raw field, so it can return null;
        // getTextBlock receives that value as it is.
        return html_text;
    }

    public String getImg_src() {
        return img_src == null ? "" : img_src;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public String getTheater_id() {
        return theater_id == null ? "" : theater_id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public int getWidth() {
        return width;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Writes the same field as setHtml_text below, so either setter name fills html_text.
     */
    public void setHtmlText(String html_text) {
        this.html_text = html_text;
    }

    public void setHtml_text(String html_text) {
        this.html_text = html_text;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Requires type to be set, because a switch on a null String throws NullPointerException. Any
     * type outside the four cases falls through every branch and returns null, so callers must
     * handle a null result.
     */
    public PublishBlockEntity transformPublishBlockEntity(){
        PublishBlockEntity publishBlockEntity = null;
        switch (type){
            case "theater":
                // Arguments go through the getters, so a theater block with no actors passes ""
                // rather than null.
                publishBlockEntity = PublishBlockEntity.Companion.getTheaterBlock(getName(), getActors(), getCover_img(), getHref(), getTheater_id());
                break;
            case "image":
                // Width and height go through unchanged and are 0 if never set.
                publishBlockEntity = PublishBlockEntity.Companion.getImageBlock(getImg_src(), getWidth(), getHeight());
                break;
            case "text":
                publishBlockEntity = PublishBlockEntity.Companion.getTextBlock(getText(), getHtml_text());
                break;
            case "text_link":
                publishBlockEntity = PublishBlockEntity.Companion.getLinkBlock(getText(), getHref());
                break;

        }
        return publishBlockEntity;
    }
}
