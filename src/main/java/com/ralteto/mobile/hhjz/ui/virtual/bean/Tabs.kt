package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A tab of the cafe's guest page: its kind, title and sub-tags.
 */
class Tabs(val kind: Int = 0, val title: String = "", val subtitle: List<ThirdTitle>? = null)
