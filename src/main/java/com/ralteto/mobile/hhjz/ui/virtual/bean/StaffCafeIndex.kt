package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The clerk's guest subtitles; the cafe only hands it on.
 */
class StaffCafeIndex
