package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The talent's roles; the cafe only hands it on.
 */
class RolePlayList(val list: List<RolePlayInfo> = listOf())
