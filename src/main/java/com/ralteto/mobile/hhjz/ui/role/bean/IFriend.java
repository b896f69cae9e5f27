package com.ralteto.mobile.hhjz.ui.role.bean;

/**
 * Methods a friend-like entry exposes: name, id, avatar and relation flags.
 */
public interface IFriend {

    String getName();

    int getId();

    String getHeadImg();

    boolean isDDAI();

    boolean isFriend();

    boolean isInChat();

    boolean isCreate();
}
