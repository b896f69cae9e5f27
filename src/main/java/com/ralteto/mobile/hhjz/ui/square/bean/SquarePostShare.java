/*
 * Share data for a post; intro carries the cover, summary, share link, title, and read and share
 * counts.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class SquarePostShare {
    public IntroBean intro;

    public static class IntroBean {
        public String cover;//文章封面
        public String intro;//文章简介
        public String share_link;//分享链接
        public String title;//文章标题
        public int read_num;//阅读数量
        public int share_num;//分享数量
    }
}
