package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

/**
 * The actors a user can comment on a theater as.
 */
public class TheaterCommentActorsWrapper {
    public List<TheaterCommentActorEntity> list;
}
