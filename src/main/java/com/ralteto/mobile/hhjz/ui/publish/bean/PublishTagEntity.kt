package com.ralteto.mobile.hhjz.ui.publish.bean

/** A tag offered to the publish editor, with its read count (hit) and icon. */
class PublishTagEntity(val tag: String = "", val hit: String? = null, val icon: String? = null)
