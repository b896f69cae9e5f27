package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The tabs of the cafe's order page, each with its kind and its own sub-tags.
 */
class SubtitleWrapper(val subtitle: List<Subtitle> = listOf()) {

    class Subtitle(val kind: Int = 0, val title: String = "", val subtitle: List<Sub>? = null)

    /**
     * A sub-tag (its sub kind); isSelected is kept by the page.
     */
    class Sub(val sub: Int = 0, var isSelected: Boolean = false)
}
