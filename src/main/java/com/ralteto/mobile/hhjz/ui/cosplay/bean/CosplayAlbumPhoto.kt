package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** one uploaded photo of a cosplay album, as the album's add and update calls send it */
class CosplayAlbumPhoto(
    val url: String = "",
    val type: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val hash: String = ""
)
