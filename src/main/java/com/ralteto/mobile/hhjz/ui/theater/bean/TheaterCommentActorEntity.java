package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

/**
 * A role the user may comment as in a theater; the first entry of the picker is the user.
 */
public class TheaterCommentActorEntity implements Serializable {

    private String actor_id;
    private String headimg;
    private String star_nick;
    /** True for the entry that stands for the user, who replies under their own name. */
    private boolean is_self;

    public TheaterCommentActorEntity() {
    }

    public TheaterCommentActorEntity(String actor_id, String headimg, String star_nick, boolean is_self) {
        this.actor_id = actor_id;
        this.headimg = headimg;
        this.star_nick = star_nick;
        this.is_self = is_self;
    }

    public String getActor_id() {
        return actor_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getStar_nick() {
        return star_nick;
    }

    public boolean isSelf() {
        return is_self;
    }
}
