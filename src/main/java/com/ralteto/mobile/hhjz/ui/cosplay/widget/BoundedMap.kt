package com.ralteto.mobile.hhjz.ui.cosplay.widget

/** an insertion-ordered map that keeps only the last maxSize entries put into it */
class BoundedMap<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) = size > maxSize
}
