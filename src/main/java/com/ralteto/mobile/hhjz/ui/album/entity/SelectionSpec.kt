/*
 * Reports image-only or video-only display; both need single-media-type mode, and with these fixed
 * values only images is true.
 */
package com.ralteto.mobile.hhjz.ui.album.entity

object SelectionSpec {
    private var showSingleMediaType = true
    private var onlyShowImges = true
    private var onlyShowVideos = false

    fun onlyShowImages(): Boolean {
        return showSingleMediaType && onlyShowImges
    }

    fun onlyShowVideos(): Boolean {
        return showSingleMediaType && onlyShowVideos
    }
}
