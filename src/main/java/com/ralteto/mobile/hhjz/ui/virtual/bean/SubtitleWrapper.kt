package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The tabs of the cafe's order page, each with its kind and its own sub-tags.
 */
class SubtitleWrapper(val subtitle: List<Tabs> = listOf())
