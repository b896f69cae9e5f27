package com.ralteto.mobile.hhjz.ui.square.bean

import java.io.Serializable

/**
 * What a share sends; entityType picks the kind (share_web_type, share_video_type, share_text_type,
 * share_image_type, share_emoji_type), the other fields are its parts.
 */
class ShareContentEntity : Serializable {
    var entityType: String = ""
    var webUrl: String = ""
    var title: String = ""
    var desc: String = ""
    var text: String = ""
    var thumbUrl: String = ""
    var imageUrl: String = ""
    var videoUrl: String = ""
    var defaultIcon: Int = 0
}
