package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A sub-tag of a cafe tab (its sub kind and text); isSelected is kept by the page.
 */
class ThirdTitle(val sub: Int = 0, val title: String = "", var isSelected: Boolean = false)
