/*
 * Draft reference by id and type. Its codes differ from Post: here 1 means video and 2 means
 * article.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class PublishDraft {
    public String id;
    public int type;//草稿箱类型 1-视频，0-图片，2-文章

    public PublishDraft(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public boolean isVideo(){
        return type==1;
    }

    public boolean isArticle(){
        return type==2;
    }

    public boolean isImage(){
        return type==0;
    }

}
