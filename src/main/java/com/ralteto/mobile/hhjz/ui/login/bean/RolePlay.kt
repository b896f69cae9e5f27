package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The role that was added or updated.
 */
class RolePlay(val list: RolePlayInfo = RolePlayInfo())
