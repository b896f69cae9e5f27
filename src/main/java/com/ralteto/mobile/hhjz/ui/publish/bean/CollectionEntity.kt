package com.ralteto.mobile.hhjz.ui.publish.bean

import java.io.Serializable

/** One of the user's article collections, which an article can be published into. */
class CollectionEntity(val post_id: String? = null, val title: String = "") : Serializable {
    override fun toString() = title
}
