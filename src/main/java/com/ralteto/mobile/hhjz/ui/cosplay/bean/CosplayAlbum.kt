package com.ralteto.mobile.hhjz.ui.cosplay.bean

/**
 * The photos of an OC/YC album.
 */
class CosplayAlbum(val item: List<PhotoItem>? = emptyList())
