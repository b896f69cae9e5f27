/*
 * Serializable comment preview on a Post: the commenter's nick, plus text and an optional image
 * with its width and height.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.io.Serializable;

public class SquareCommend implements Serializable {
    public CreateInfo creatorInfo;
    public Content content;

    public static class CreateInfo implements Serializable {
        public String nick;//昵称
    }

    public static class Content implements Serializable{
        public String text;//评论内容
        public String img_src;//评论图片url
        public int img_width;//评论图片宽度
        public int img_height;//评论图片高度
    }
}
