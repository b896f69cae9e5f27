package com.ralteto.mobile.hhjz.ui.train.bean

import java.io.Serializable

/**
 * The content of one reply in a trained corpus's tree (SelectTpl): text, narration, picture,
 * audio or video, with the sizes and lengths the player needs.
 */
data class ContentTpl(
    var type: String?,
    var text: String?,
    var title: String?,
    var img_src: String?,
    var video_src: String?,
    var cover_src: String?,
    var audio_src: String?,
    var width: Int,
    var height: Int,
    var length: Long,
    var video_size: Long
) : Serializable
