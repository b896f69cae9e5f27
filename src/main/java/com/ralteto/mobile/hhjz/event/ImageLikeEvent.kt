package com.ralteto.mobile.hhjz.event

import android.widget.ImageView
import com.ralteto.mobile.hhjz.table.ChatLog

/** a picture of a chat log was double-tapped: the like action, the log, the batch's first log and the tapped view */
class ImageLikeEvent(
    val action: String,
    val mainChatLog: ChatLog?,
    val subChatLog: ChatLog? = null,
    val imageView: ImageView? = null
)
