package com.ralteto.mobile.hhjz.ui.family.widget

/**
 * Receives the item of type T that was clicked.
 */
interface OnItemClickListener<T> {
    fun onItemClick(t :T)
}
