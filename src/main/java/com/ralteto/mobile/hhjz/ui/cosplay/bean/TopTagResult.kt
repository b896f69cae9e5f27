package com.ralteto.mobile.hhjz.ui.cosplay.bean

/**
 * The answer to pinning or unpinning a YC tag: the tag and whether it is pinned now.
 */
class TopTagResult(val tagId: String = "", private val isTop: Boolean = false) {

    fun isTopped(): Boolean {
        return isTop
    }
}
