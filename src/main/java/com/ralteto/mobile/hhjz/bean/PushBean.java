/*
 * Carries push notification data: action, target and push id strings, a theater id with an
 * optional chapter, a short link and a star id. The convenience constructors set only theater
 * fields. Otherwise chapter_id stays 0 and needDelay stays true, unless the constructor taking a
 * boolean clears it.
 */
package com.ralteto.mobile.hhjz.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    public static final int THEATER_TYPE = 1;//剧场
    public static final int USTAR_TYPE = 2;//星球

    public String ddjz_action;
    public String ddjz_target;
    public String ddjz_push_id;
    public String theater_id;
    public String link;  //普通远程推送的短链
    public String star_autokid;
    public int chapter_id = 0;
    public boolean needDelay = true;

    public PushBean() {
    }

    //短剧推送
    public PushBean(String theater_id, boolean needDelay) {
        this.theater_id = theater_id;
        this.needDelay = needDelay;
    }

    //短剧推送
    public PushBean(String theater_id) {
        this.theater_id = theater_id;
    }


    //剧集推送
    public PushBean(String theater_id, int chapter_id) {
        this.theater_id = theater_id;
        this.chapter_id = chapter_id;
    }
}
