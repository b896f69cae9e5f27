package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The clerk application page; the page only hands it on.
 */
class StaffApplyPageInfo
