package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The saved state of one filter group: the kids selected and the kids hidden.
 */
class TempFilterRecode(val tTId: Int, val tKid: ArrayList<String>, val notDisplay: ArrayList<String>)
