package com.ralteto.mobile.hhjz.ui.train.bean

import java.io.Serializable

/**
 * A chosen video and what the user adds to it: the uploaded url (videoPath) or the local file,
 * title, source link, signature, cover with its size, and the size in bytes.
 */
data class VideoRecord(
    var videoPath: String?,
    var videoLocalPath: String?,
    var videoTitle: String?,
    var videoFrom: String?,
    var videoSign: String?,
    var videoCover: String?,
    var coverWidth: Int,
    var coverHeight: Int,
    var videoSize: Long,
    var hasCompressed: Boolean
) : Serializable {

    fun getVideoSizeByByte(): Long = videoSize
}
