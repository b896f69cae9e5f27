package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * One right the VIP service grants: its icon, title and what it does.
 */
class VIPAuthEntity(val icon: String = "", val title: String = "", val desc: String = "")
