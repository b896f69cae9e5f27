/*
 * Avatar path with a flag for where the image lives.
 */
package com.ralteto.mobile.hhjz.ui.login.bean;

public class RoleAvatar {
    /**
     * 头像
     */
    public String avatarPath;
    /**
     * true:本地
     */
    public boolean isLocal;
}
