/*
 * Callback that receives a title index and returns a Boolean.
 */
package com.ralteto.mobile.hhjz.ui.live.a

interface OnTitleViewClick {
    fun onTitleViewClick(index: Int): Boolean
}
