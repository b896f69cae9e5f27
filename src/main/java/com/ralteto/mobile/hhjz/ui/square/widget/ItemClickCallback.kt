package com.ralteto.mobile.hhjz.ui.square.widget

/**
 * 条目点击回调
 */
typealias ItemClickCallback = () -> Unit
